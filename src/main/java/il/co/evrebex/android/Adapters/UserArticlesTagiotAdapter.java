/*
 * Shows a flat `RecyclerView` list that mixes article entries (`GroupDocument`) with section
 * headers (`TagiotArticlesHeader`). The view type from `getItemViewType` picks the row layout in
 * `onCreateViewHolder` and the binding branch in `onBindViewHolder`. Each article row keeps its
 * document in the tile's tag. The shared click listener reads that tag to open either a link or an
 * article screen. Each bind also wires a bookmark icon whose image follows the stored favourites.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.TagiotArticlesHeader;
import il.co.evrebex.android.R;
import il.co.evrebex.android.WebViewActivity;

import java.util.List;

public class UserArticlesTagiotAdapter extends RecyclerView.Adapter<UserArticlesTagiotAdapter.ViewHolder> {

    /**
     * Used for fonts, favourites lookups and starting activities from the click handlers.
     */
    Context _ctx;
    /**
     * Mixed list of documents and headers; positions index directly into it.
     */
    List<Object> _folderData;

    public UserArticlesTagiotAdapter(Context applicationContext, List<Object> source) {

        _ctx = applicationContext;
        _folderData = source;
    }

    /**
     * The types are 1 for a document, 2 for a header and -1 for anything else. A -1 item gets the
     * header layout but is left unbound.
     */
    @Override
    public int getItemViewType(int position) {
        // specify the item type as article item or title of group
        Object obj = _folderData.get(position);

        int viewType;
        if (obj instanceof GroupDocument) {
            viewType = 1;
        } else if (obj instanceof TagiotArticlesHeader) {
            viewType = 2;
        } else {
            viewType = -1;
        }
        return viewType;
    }

    /**
     * One listener is shared by every article tile; it finds which document was tapped from the
     * view's tag, set during binding.
     */
    private View.OnClickListener OpenDocumentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (view != null && view.getTag() instanceof GroupDocument) {

                    Helper.Log("OpenDocumentClickListener DocId clicked start Tags");
                    FRB.sendClickOnArticleAlertList(_ctx);

                    GroupDocument currentModelDocument = (GroupDocument) view.getTag();

                    if (currentModelDocument != null) {
                        // A non-empty target link takes priority over the document id. Only when
                        // the target is empty does the code try to open the article by id.
                        String itemInternalLink = currentModelDocument.getTarget();
                        Helper.Log("ArticleTarget: " + itemInternalLink);

                        if (!TextUtils.isEmpty(itemInternalLink)) {

                            // open the target link
                            if (currentModelDocument.isExternal()) {
                                // External links go to whatever app handles `ACTION_VIEW` for the
                                // URL. If none can be started, the error is logged.
                                try {
                                    // open external url
                                    _ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemInternalLink)));
                                } catch (Exception e) {
                                    Helper.Err("Open External Link in Browser", e.toString());
                                }
                            } else {
                                // Internal links open in the app's `WebViewActivity`, which
                                // receives the URL under the `"WEBVIEW_URL"` extra.
                                try {
                                    Intent webViewIntent = new Intent(_ctx, WebViewActivity.class);
                                    webViewIntent.putExtra("WEBVIEW_URL", itemInternalLink);
                                    _ctx.startActivity(webViewIntent);
                                } catch (Exception e) {
                                    Helper.Err("Open External Link in WebViewActivity", e.toString());
                                }
                            }

                            // After a link is opened, the item's click-tracking URL, if any, is
                            // requested asynchronously. This happens only on the target-link path,
                            // not when opening by document id.
                            String clickURL = currentModelDocument.getClickURL();

                            // click url report
                            if (!TextUtils.isEmpty(clickURL)) {
                                Helper.sendReportEventAsync(clickURL);
                            }

                        } else {

                            String docId = currentModelDocument.getDocId();

                            if (!TextUtils.isEmpty(docId)) {

                                Helper.Log("DocId clicked: " + docId);

                                // Video documents play directly unless
                                // `Definitions.OpenVideoAsArticle` forces them to open as
                                // articles. The early return skips the article screen.
                                if (currentModelDocument.isPlayVideoOnClick() && !Definitions.OpenVideoAsArticle) {
                                    Helper.playVideo(_ctx, docId, currentModelDocument.getVideoUrl(), currentModelDocument.getVideoCounter(), String.valueOf(8888888));
                                    Helper.Log("isPlayVideoOnClick!!! fid: " + String.valueOf(8888888));
                                    return;
                                }

                                // The article screen receives the document id as `"did"` and the
                                // same fixed `"opener"` value passed to the video player.
                                Intent article = new Intent(_ctx, DocumentSwipeActivity.class);
                                article.putExtra("did", docId);
                                article.putExtra("opener", String.valueOf(8888888));
                                _ctx.startActivity(article);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Helper.Err("OpenDocumentClickListener", e.toString());
            }
        }
    };

    @Override
    public UserArticlesTagiotAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        int layoutID;

        // Any view type other than 1, including -1, gets the header layout.
        if (viewType == 1)
            layoutID = R.layout.row_tagiot_article_item;
        else
            layoutID = R.layout.row_tagiot_article_title;

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // Branches on the holder's own view type rather than recomputing it, so the cast below
            // matches the layout this holder was built for.
            int itemType = holder.getItemViewType();

            if (itemType == 1) {

                // Final so the bookmark click listener created below can read it later.
                final GroupDocument doc = (GroupDocument) _folderData.get(position);

                // The document goes into the tile's tag for `OpenDocumentClickListener` to read on
                // tap.
                if (holder.llTextTile != null) {
                    holder.llTextTile.setTag(doc);
                    holder.llTextTile.setOnClickListener(OpenDocumentClickListener);
                }

                // The cluster label is hidden when empty, so a recycled row does not keep the
                // previous article's label.
                if (holder.clusterTagitName != null) {
                    if (!TextUtils.isEmpty(doc.getClusterTagitName())) {
                        holder.clusterTagitName.setText(doc.getClusterTagitName());
                        holder.clusterTagitName.setTypeface(Helper.setFontType(_ctx, 4));
                        holder.clusterTagitName.setVisibility(View.VISIBLE);
                    } else
                        holder.clusterTagitName.setVisibility(View.GONE);
                }

                if (holder.title != null) {
                    holder.title.setTextColor(Color.BLACK);
                    holder.title.setText(doc.getTitle());
                    holder.title.setTypeface(Helper.setFontType(_ctx, 4));
                }

                if (holder.tvTagitName != null) {
                    holder.tvTagitName.setText(doc.getMainTagitName());
                    holder.tvTagitName.setTypeface(Helper.setFontType(_ctx, 3));
                }

                if (holder.image != null)
                    Helper.loadImageIntoView(_ctx, holder.image, doc.getImage());

                // The icon's tag and image are reset on every bind. Filled means the document id
                // is already in the saved favourites; empty means it is not.
                if (holder.imgSpecialIcon != null) {
                    holder.imgSpecialIcon.setVisibility(View.VISIBLE);
                    holder.imgSpecialIcon.setTag(doc.getDocId());

                    if (Helper.ItemIsInFavListAlready(_ctx, doc.getDocId()))
                        holder.imgSpecialIcon.setImageResource(R.drawable.icn_save_item_filled_3);
                    else
                        holder.imgSpecialIcon.setImageResource(R.drawable.icn_save_item_empty_3);

                    // Each bind attaches a fresh listener bound to this row's document, replacing
                    // the one from any earlier bind of a recycled holder.
                    holder.imgSpecialIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String docId = doc.getDocId();

                            Helper.Log("imgSpecialIcon___: " + docId);

                            if (!TextUtils.isEmpty(docId))
                                Helper.SaveFavItem(_ctx, docId, holder.imgSpecialIcon, true, true);
                        }
                    });
                }
            } else if (itemType == 2) {

                // Headers only set the title; fields of the item layout are not present here.
                TagiotArticlesHeader headerObj = (TagiotArticlesHeader) _folderData.get(position);

                if (holder.title != null) {
                    holder.title.setText(headerObj.getTitle());
                    holder.title.setTypeface(Helper.setFontType(_ctx, 4));
                }
            }
        } catch (Exception e) {
            // A binding failure is logged, and the row keeps whatever was bound before the error.
            Helper.Err("UserArticlesTagiotAdapter onBindViewHolder", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // The source list is not null-checked; the adapter expects a list, even an empty one.
        return _folderData.size();
    }

    /**
     * Serves both row layouts. Ids that are missing from the inflated layout leave their field
     * null, which is why every binding step checks for null first.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llTextTile;
        public TextView clusterTagitName;
        public TextView title;
        public ImageView image;
        public TextView createdOn;
        public TextView authorName;
        public ImageView imgSpecialIcon;
        public TextView tvTagitName;

        public ViewHolder(View v) {
            super(v);
            llTextTile = v.findViewById(R.id.llParent);
            clusterTagitName = v.findViewById(R.id.clusterTagitName);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.image);
            createdOn = v.findViewById(R.id.createdOn);
            authorName = v.findViewById(R.id.authorName);
            imgSpecialIcon = v.findViewById(R.id.ivFavItem);
            tvTagitName = v.findViewById(R.id.tvTagitName);
        }
    }
}
