/*
 * A RecyclerView adapter that shows one mixed list of saved documents (GroupDocument) and section
 * headers (TagiotArticlesHeader), with a separate row layout for each kind. Tapping a document row
 * opens it in one of several ways: a browser, WebViewActivity, a video player, or
 * DocumentSwipeActivity. A menu icon on each document row slides in that row's own panel
 * (llSlider), which has favourite, delete and close buttons. These buttons report to the
 * MyGlobesInterface through onAction codes 1, 2 and 3, and delete removes the item from the shared
 * list in place.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.Interfaces;
import il.co.evrebex.android.Objects.TagiotArticlesHeader;
import il.co.evrebex.android.R;
import il.co.evrebex.android.WebViewActivity;

import java.util.List;

public class UserSavedArticlesAdapter extends RecyclerView.Adapter<UserSavedArticlesAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference as given, so removals made by the delete button change the
     * caller's list as well. Elements that are neither GroupDocument nor TagiotArticlesHeader get
     * view type -1.
     */
    List<Object> _folderData;
    Context _ctx;
    /**
     * Receives onAction(code, docId, itemCount): 1 for the favourite toggle, 2 after a delete, and
     * 3 when the panel is closed.
     */
    Interfaces.MyGlobesInterface _interface;

    public UserSavedArticlesAdapter(Context ctx, List<Object> data, Interfaces.MyGlobesInterface inter) {
        _ctx = ctx;
        _folderData = data;
        _interface = inter;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps GroupDocument to type 1 and headers to type 2. Any other object gets -1, which is
        // inflated with the header layout but left unbound.
        if (_folderData.get(position) instanceof GroupDocument) {

            return 1;
        }

        if (_folderData.get(position) instanceof TagiotArticlesHeader) {

            return 2;
        }

        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Only type 1 gets the document layout. Types 2 and -1 both fall to default and share the
        // header layout.
        switch (viewType) {

            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_saved_article_item, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tagiot_article_title, parent, false);
                break;
        }

        // The holder looks up every id in either layout. Ids missing from the inflated layout
        // leave null fields, which is why each binding step below checks for null.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Uses the type the holder was created with, so the cast below always matches the
            // layout that was inflated.
            int type = holder.getItemViewType();
            switch (type) {
                case 1:
                    final GroupDocument bi = (GroupDocument) _folderData.get(position);

                    // Rows are recycled, so a panel left open on an earlier document is stopped
                    // and hidden. Without this it would appear over an unrelated row.
                    if (holder.llSlider != null) {
                        holder.llSlider.clearAnimation();
                        holder.llSlider.setElevation(0);
                        holder.llSlider.setVisibility(View.GONE);
                    }

                    if (holder.llTextTile != null) {
                        // The document travels in the tag, so the one shared
                        // OpenDocumentClickListener can read it back without knowing the row
                        // position.
                        holder.llTextTile.setTag(bi);
                        holder.llTextTile.setOnClickListener(OpenDocumentClickListener);
                    }

                    if (holder.ivMenuItem != null) {
                        holder.ivMenuItem.setTag(bi);
                        // Captures the bind-time position. It stays correct after deletions
                        // because the delete handler rebinds every remaining row.
                        holder.ivMenuItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // handle single click
                                showFloatMenu(holder, v, position);
                            }
                        });
                    }

                    if (holder.clusterTagitName != null) {
                        // Hidden when the name is empty, so a recycled row does not keep an
                        // earlier document's cluster name.
                        if (!TextUtils.isEmpty(bi.getClusterTagitName())) {
                            holder.clusterTagitName.setText(bi.getClusterTagitName());
                            holder.clusterTagitName.setTypeface(Helper.setFontType(_ctx, 4));
                            holder.clusterTagitName.setVisibility(View.VISIBLE);
                        } else {
                            holder.clusterTagitName.setVisibility(View.GONE);
                        }
                    }

                    if (holder.title != null) {
                        // The colour is set on every bind so that each recycled row shows the
                        // title in black.
                        holder.title.setTextColor(Color.BLACK);
                        holder.title.setText(bi.getTitle());
                        holder.title.setTypeface(Helper.setFontType(_ctx, 4));
                    }

                    if (holder.tvTagitName != null) {
                        holder.tvTagitName.setText(bi.getMainTagitName());
                        holder.tvTagitName.setTypeface(Helper.setFontType(_ctx, 3));
                    }

                    if (holder.createdOn != null) {
                        holder.createdOn.setText(bi.getCreatedOnTime());
                        holder.createdOn.setTypeface(Helper.setFontType(_ctx, 3));
                    }

                    if (holder.authorName != null) {
                        holder.authorName.setText(bi.getAuthor());
                        holder.authorName.setTypeface(Helper.setFontType(_ctx, 3));
                    }

                    if (holder.image != null) {
                        Helper.loadImageIntoView(_ctx, holder.image, bi.getImage());
                    }
                    break;

                case 2:
                    final TagiotArticlesHeader hi = (TagiotArticlesHeader) _folderData.get(position);

                    if (holder.title != null) {
                        holder.title.setText(hi.getTitle());
                        holder.title.setTypeface(Helper.setFontType(_ctx, 4));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Helper.Err("UserArticlesTagiotAdapter onBindViewHolder", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return _folderData.size();
    }

    /**
     * Holds the views of either row layout. For the header layout, only title is expected to
     * resolve to a view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frMain;
        public LinearLayout llTextTile;
        public LinearLayout llSlider;
        public TextView title;
        public TextView tvTagitName;
        public TextView clusterTagitName;
        public ImageView image;
        public TextView createdOn;
        public TextView authorName;
        public ImageView ivMenuItem;


        public ViewHolder(View v) {
            super(v);

            frMain = (FrameLayout) v.findViewById(R.id.frMain);
            llTextTile = (LinearLayout) v.findViewById(R.id.llParent);
            llSlider = (LinearLayout) v.findViewById(R.id.llSlider);
            clusterTagitName = (TextView) v.findViewById(R.id.clusterTagitName);
            title = (TextView) v.findViewById(R.id.title);
            image = (ImageView) v.findViewById(R.id.image);
            createdOn = (TextView) v.findViewById(R.id.createdOn);
            authorName = (TextView) v.findViewById(R.id.authorName);
            ivMenuItem = (ImageView) v.findViewById(R.id.ivMenuItem);
            tvTagitName = (TextView) v.findViewById(R.id.tvTagitName);
        }
    }

    /**
     * Opens the row's panel and wires its buttons. Every handler captures this call's position and
     * docId, so they act on the item the menu was opened for. Each call adds fresh listeners and
     * replaces the previous ones.
     */
    private void showFloatMenu(ViewHolder holder, final View v, final int position) {
        try {
            Helper.Log("showFloatMenu: " + position);

            final LinearLayout llSlider;
            final RelativeLayout rlBtnClose;
            final LinearLayout llAddToFav;
            final LinearLayout llDel;
            final ImageView ivInFav;
            final TextView tvAddToFav;
            final TextView tvDel;

            if (v != null) {
                FrameLayout frMain = holder.frMain;
                llSlider = holder.llSlider;

                Helper.setFontType(_ctx, 3);
                Typeface tfb = Helper.setFontType(_ctx, 6);

                // The variable url actually holds the document's docId. It is empty when the item
                // at this position is not a GroupDocument, for example a header.
                Object go = _folderData.get(position);
                final String url;

                if (go != null && go instanceof GroupDocument)
                    url = ((GroupDocument) go).getDocId();
                else
                    url = "";


                // Without a panel, nothing is animated and no button gets a listener.
                if (llSlider == null) {
                    Helper.Log("llSlider is null");
                    return;
                } else
                    Helper.Log("llSlider is not null");

                llSlider.setElevation(5);
                llSlider.setVisibility(View.VISIBLE);

                // The listener is set right after startAnimation in the same call. The icon
                // refresh in onAnimationStart therefore runs once the animation begins on the next
                // frame.
                Animation Anim = AnimationUtils.loadAnimation(_ctx, R.anim.slide_down_2);
                llSlider.startAnimation(Anim);

                rlBtnClose = llSlider.findViewById(R.id.rlBtnClose);
                llAddToFav = llSlider.findViewById(R.id.llAddToFav);
                llDel = llSlider.findViewById(R.id.llDel);
                ivInFav = llSlider.findViewById(R.id.ivInFav);
                tvAddToFav = llSlider.findViewById(R.id.txtAddToFav);
                tvDel = llSlider.findViewById(R.id.txtDel);


                Anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        // Reads the favourite state from local storage by docId each time the
                        // panel opens. The drawable id is stored in the tag so the click handler
                        // can tell which icon is showing.
                        if (ivInFav != null) {
                            if (Helper.ItemIsInFavListAlready(_ctx, url)) {
                                ivInFav.setImageResource(R.drawable.bookmark_3_checked);
                                ivInFav.setTag(R.drawable.bookmark_3_checked);
                            } else {
                                ivInFav.setImageResource(R.drawable.bookmark_3);
                                ivInFav.setTag(R.drawable.bookmark_3);
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                    }
                });


                if (llAddToFav != null)
                    llAddToFav.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                // The interface is told first, then the local favourite list is
                                // updated. After that the icon flips according to the tag. For
                                // example, a tag of bookmark_3_checked becomes bookmark_3, and the
                                // reverse.
                                _interface.onAction(1, url, _folderData.size());

                                Helper.UpdateLocalFavList(_ctx, url, Helper.getUserID(_ctx));

                                if (ivInFav != null) {
                                    int icon = (int) ivInFav.getTag();
                                    Helper.Log("llAddToFav drawableId: " + icon + "===" + R.drawable.bookmark_3 + "===" + R.drawable.bookmark_3_checked);
                                    if (icon == R.drawable.bookmark_3_checked) {
                                        ivInFav.setImageResource(R.drawable.bookmark_3);
                                        ivInFav.setTag(R.drawable.bookmark_3);
                                    } else {
                                        ivInFav.setImageResource(R.drawable.bookmark_3_checked);
                                        ivInFav.setTag(R.drawable.bookmark_3_checked);
                                    }
                                }
                            } catch (Exception e) {
                                Helper.Err("UserArticlesTagiotAdapter btnAdd", e.toString());
                            }
                        }
                    });

                if (llDel != null)
                    llDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Closing first reports action 3 with the count before removal,
                                // and it starts the slide-up. Then the item is removed and action
                                // 2 reports the new count. For example, with 5 items and position
                                // 2 deleted, the interface sees (3, "", 5) and then (2, docId, 4).
                                rlBtnClose.performClick();

                                _folderData.remove(position);
                                notifyItemRemoved(position);
                                // Every remaining row is rebound so that each row's captured
                                // position matches its new index. Without this, the menu on a row
                                // after the deleted one would act on the wrong item.
                                notifyItemRangeChanged(0, _folderData.size());
                                Helper.Log("UserArticlesTagiotAdapter_: " + _folderData.size());

                                _interface.onAction(2, url, _folderData.size());
                            } catch (Exception e) {
                                Helper.Err("UserArticlesTagiotAdapter btnDelete", e.toString());
                            }
                        }
                    });

                if (rlBtnClose != null)
                    rlBtnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Always reported with an empty id and the current list size,
                                // whether the close button or a delete triggered it.
                                _interface.onAction(3, "", _folderData.size());

                                // The panel is hidden and its elevation reset only when the
                                // slide-up ends, so it stays visible while it animates out.
                                Animation Anim = AnimationUtils.loadAnimation(_ctx, R.anim.slide_up_2);
                                llSlider.startAnimation(Anim);

                                Anim.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation arg0) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation arg0) {
                                        llSlider.setElevation(0);
                                        llSlider.setVisibility(View.GONE);
                                    }
                                });
                            } catch (Exception e) {
                                Helper.Err("UserArticlesTagiotAdapter btnClose", e.toString());
                            }
                        }
                    });

                // Only the panel labels get the typeface fetched above, which is loaded once per
                // menu opening.
                if (tvAddToFav != null) tvAddToFav.setTypeface(tfb);
                if (tvDel != null) tvDel.setTypeface(tfb);
            }
        } catch (Exception e) {
            Helper.Err("UserArticlesTagiotAdapter showFloatMenu", e.toString());
        }
    }

    /**
     * One listener shared by every document row. It ignores views whose tag is not a
     * GroupDocument, and it reports history before deciding how to open the item.
     */
    private View.OnClickListener OpenDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                if (v == null || !(v.getTag() instanceof GroupDocument))
                    return;

                Helper.Log("DocId clicked start SavedArticles");

                FRB.sendArticleHistoryList(_ctx);

                GroupDocument bi = (GroupDocument) v.getTag();

                if (bi != null)
                {

                    String target = bi.getTarget();

                    Helper.Log("ArticleTarget: " + target);

                    // A non-empty target takes priority over docId. External targets go to
                    // whatever activity handles ACTION_VIEW, and others open in WebViewActivity
                    // under the WEBVIEW_URL extra.
                    if (!TextUtils.isEmpty(target)) {

                        // Each start is wrapped in its own try. A missing activity is therefore
                        // logged without skipping the click report below.
                        if (bi.isExternal())
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                                _ctx.startActivity(i);
                            } catch (Exception e) {
                                Helper.Err("Open External Link in Browser", e.toString());
                            }
                        else
                            try {
                                Intent i = new Intent(_ctx, WebViewActivity.class);
                                i.putExtra("WEBVIEW_URL", target);
                                _ctx.startActivity(i);
                            } catch (Exception e) {
                                Helper.Err("Open External Link in WebViewActivity", e.toString());
                            }

                        // The click is reported only for target-based documents, and only when a
                        // report URL is present.
                        String clickURL = bi.getClickURL();
                        if (!TextUtils.isEmpty(clickURL))
                            Helper.sendReportEventAsync(clickURL);

                    } else // if the target is empty - open article
                    {
                        // With neither a target nor a docId, the tap does nothing beyond the
                        // history report.
                        String docId = bi.getDocId();
                        if (!TextUtils.isEmpty(docId)) {
                            Helper.Log("DocId clicked: " + docId);

                            // play video url link via video player
                            if (bi.isPlayVideoOnClick() && !Definitions.OpenVideoAsArticle) {
                                Helper.playVideo(_ctx, docId, bi.getVideoUrl(), bi.getVideoCounter(), String.valueOf(8888888));
                                Helper.Log("isPlayVideoOnClick!!! fid: " + String.valueOf(8888888));
                            } else // open article view activity
                            {
                                // DocumentSwipeActivity receives the document id as "did" and the
                                // opener value as a string.
                                Intent in = new Intent(_ctx, DocumentSwipeActivity.class);
                                in.putExtra("did", docId);
                                in.putExtra("opener", String.valueOf(8888888));
                                _ctx.startActivity(in);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while opening is only logged, and the tap leaves the list unchanged.
                Helper.Err("OpenDocumentClickListener", e.toString());
            }
        }
    };
}
