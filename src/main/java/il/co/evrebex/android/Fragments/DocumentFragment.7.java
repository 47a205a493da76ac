package il.co.evrebex.android.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.cyratra.android.TBLClassicPage;
import com.cyratra.android.TBLClassicUnit;
import com.cyratra.android.Taboola;
import il.co.evrebex.android.ArticleCommentsActivity;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Login;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.Tagit;
import il.co.evrebex.android.Objects.UserTagit;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;
import il.co.evrebex.android.SSO_Welcome;
import il.co.evrebex.android.UserCommentSettings;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    int _did;
    private TBLClassicPage mTaboolaWidget;
    SingleDocument document;
    Context ctx;
    RelativeLayout rlTagiot;
    LinearLayout llShowAllTags;
    RelativeLayout rlAdditionalArticlesTitle;
    RelativeLayout additional_articles;
    RelativeLayout llTopMessage;
    TextView txtViewDocumentTitle, txtAuthor, txtModifiedOn, tvTagitTile, tvTagitEventMessage;
    FlowListLayout container_tagiot;
    TextView tvAdditionalArticlesTitle;
    WebView wvSubTitle;
    WebView wvText;
    Typeface tfNormal, tfBold;

    int resizeIndx = 0;
    String RESIZE_INDEX_KEY_PREF = "resizeIndx_v5";

    /**
     * This is the direction of the next font step: true grows and false shrinks.
     */
    boolean enlargeFont = true;
    private String baseArticleUrl = "";
    private long taboolaViewId = 0;

    /**
     * This is true only when the document has both a non-empty master and full text. Any exception
     * yields false.
     */
    private boolean isTemplateArticle() {
        try {
            if (document == null) return false;
            if (TextUtils.isEmpty(document.getMaster()) || TextUtils.isEmpty(document.getFullText()))
                return false;
            return true;
        } catch (Exception ex) {}

        return false;
    }

    /**
     * This matches only when the lowercased master equals templatePostfix exactly, so callers must
     * pass it in lowercase.
     */
    private boolean isTemplateArticle(String templatePostfix) {
        try {
            if (document == null) return false;
            if (TextUtils.isEmpty(document.getMaster())) return false;
            if (document.getMaster().toLowerCase().equals(templatePostfix)) return true;
        } catch (Exception ex) {}

        return false;
    }

    /**
     * A podcast needs the global player flag, the document's podcast flag and non-empty full text.
     */
    private boolean isPodcastArticle() {
        try {
            if (document == null || !Definitions.androidEnableFloatingPodcastPlayer || !document.getIsPodcast() || TextUtils.isEmpty(document.getFullText()))
                return false;
            return true;
        } catch (Exception ex) {}
        return false;
    }

    public void setTagiot() {
        Helper.Log("setTagiot!!!");
        try {
            if (document == null) return;

            if (tvTagitEventMessage != null) tvTagitEventMessage.setTypeface(tfNormal);

            String strPrefix = "+  ";

            // This is a one-element array so the value can stay effectively final. Each non-empty
            // id is appended with a trailing comma, for example "12,34,".
            final String[] tagits = {""};
            String userId = Helper.getUserID(ctx);
            final Hashtable<String, UserTagit> userTagiot = DataStore.getInstance().getUserTagiotExt();
            if (tvTagitTile != null) {
                tvTagitTile.setTypeface(tfBold);
                tvTagitTile.setText(Definitions.myGlobesArticleTagsTitle);
            }

            final List<Tagit> tagit = document.getTagiot();
            int size = tagit.size();
            Helper.Log("setTagiot: " + size);
            // With no tags, the section is hidden and the title background is cleared. The delayed
            // collapse below is not scheduled.
            if (size == 0) { rlTagiot.setVisibility(View.GONE); rlAdditionalArticlesTitle.setBackgroundResource(0); return; }

            rlTagiot.setVisibility(View.VISIBLE);

            // at most 10 tags are shown
            int count = size > 10 ? 10 : size;
            // Only the first button per tag id goes into the container. count is fixed before this
            // check, so duplicate ids leave fewer than 10 tags visible.
            final List<String> addedTagIds = new ArrayList<String>();
            // Clearing first keeps repeated calls from stacking a second set of buttons.
            container_tagiot.removeAllViews();
            // This is 5dp in pixels. With PxByDp 3, tags get 15px vertical and 30px horizontal
            // padding.
            int padding_in_px = 5 * FontManager.PxByDp;
            // Each tag has its own try, so one bad tag skips only its button.
            for (int i=0; i<count; i++) {
                try {
                    Tagit mTagit = tagit.get(i);
                    TextView button = new TextView(ctx);
                    String tagName = mTagit.getTagitName();
                    final String tagID = mTagit.getTagitId();
                    // Underscores become spaces, so "a_b" shows as "a b". This same text is what
                    // the click passes on.
                    final String format = tagName.replaceAll("_", " ");

                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                    button.setTextDirection(View.TEXT_DIRECTION_RTL);
                    int padding_end_in_px = 10 * FontManager.PxByDp;
                    button.setPadding(padding_end_in_px, padding_in_px, padding_end_in_px, padding_in_px);
                    button.setIncludeFontPadding(false);
                    button.setTypeface(tfBold);

                    button.setCompoundDrawablePadding(10);
                    if (!TextUtils.isEmpty(tagID))
                        tagits[0] += tagID + ",";

                    button.setLines(1);
                    button.setGravity(Gravity.CENTER);

                    if (userTagiot != null) {
                        if (userTagiot.containsKey(tagID)) {
                            UserTagit savedTagIt = userTagiot.get(tagID);
                            if (savedTagIt != null && (savedTagIt.isNL() || savedTagIt.isPush())) {
                                button.setText(format);
                                button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                // setDrawableByType returns the button, which is reassigned so
                                // later calls act on the view it gives back.
                                button = setDrawableByType(button, true);
                                button.setTextColor(Color.WHITE);
                            } else {
                                button.setText(strPrefix + format);
                                button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                                button = setDrawableByType(button, false);
                                button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                            }
                        } else {
                            button.setText(strPrefix + format);
                            button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                            button = setDrawableByType(button, false);
                            button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                        }
                    } else {
                        button.setText(strPrefix + format);
                        button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                        button = setDrawableByType(button, false);
                        button.setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                    }

                    if (!addedTagIds.contains(tagID))
                    {
                        container_tagiot.addView(button);
                        addedTagIds.add(tagID);
                    }


                    if(button!=null) {
                        // holder, so the click handler can replace the view returned by setDrawableByType
                        final TextView[] finalButton = {button};
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    Helper.Log("TAGCLICK:" + mTagit.getTagitName() + "===" + tagID + "===" + _did);
                                    // userId was read once when the buttons were built. A login
                                    // after that takes effect only once setTagiot runs again.
                                    if (TextUtils.isEmpty(userId)) {
                                        Intent _i = null;
                                        try {
                                            _i = new Intent(ctx, (Class<?>) Login.class);
                                            _i.putExtra("didToTagit", tagID);
                                            _i.putExtra("didToTagitName", mTagit.getTagitName());
                                            _i.putExtra("didOfParent", String.valueOf(_did));
                                            // The extras carry the tag id, the tag name and the
                                            // parent document id. The result comes back to the
                                            // activity under request code 300.
                                            getActivity().startActivityForResult(_i, Integer.valueOf(300));
                                        } catch (Exception e) {
                                            // This retries the same intent with
                                            // FLAG_ACTIVITY_NEW_TASK after the first start throws.
                                            _i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivityForResult(_i, Integer.valueOf(300));
                                        }
                                    } else {
                                        // The title for the tag call is "article_" plus the
                                        // document title, for example "article_Budget".
                                        String tagTitle = "article_" + document.getTitle();
                                        // The return value is the tag's new state. true shows the
                                        // selected look without a prefix, and false shows the "+"
                                        // look.
                                        boolean isAdded = Helper.SetTagitByType(ctx, tagID, format, tagTitle, 0);
                                        Helper.Log("isAdded: " + isAdded);
                                        if (isAdded) {
                                            finalButton[0].setText(format);
                                            finalButton[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                            finalButton[0] = setDrawableByType(finalButton[0], true);
                                            finalButton[0].setTextColor(Color.WHITE);
                                        } else {
                                            finalButton[0].setText("+ " + format);
                                            finalButton[0].setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty));
                                            finalButton[0] = setDrawableByType(finalButton[0], false);
                                            finalButton[0].setTextColor(ctx.getResources().getColorStateList(R.color.red2));
                                        }



                                        try {
                                            String message = "";
                                            if (isAdded) message = Definitions.addTagitToastMessage;
                                            else message = Definitions.removeTagitToastMessage;

                                            Helper.SlideAnimation(ctx, llTopMessage, tvTagitEventMessage, message, true);
                                        } catch (Exception ex) { Helper.Err("setTagiot animation", ex.toString()); }
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("Tagit Click", ex.toString());
                                }
                            }
                        });
                    }
                } catch(Exception ex){
                    Helper.Err("setTagiot()", ex.toString());
                }
            }

            // The 2000 ms delay gives the container time to be measured. A height over 250px
            // collapses it to two rows and shows the "show all" control.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // collapse the tags to two rows when they take too much height
                    if (llShowAllTags != null) {
                        Helper.Log("GGGHHH: " + container_tagiot.getHeight() + "===" + container_tagiot.getRowSpacing() + "===" + _did + "===" + Definitions.LastShownDid);
                        if (container_tagiot.getHeight() > 250) {
                            container_tagiot.setMaxRows(2);
                            llShowAllTags.setVisibility(View.VISIBLE);
                            Helper.Log("GGGHHH setMaxRows(2)");
                        }
                    }
                }
            }, 2000L);
        } catch (Exception ex) { Helper.Err("setTagiot", ex.toString()); }
    }

    /**
     * Definitions.setTaboolaBySDK chooses between the SDK unit and the script WebView.
     */
    private void setTaboola() {
        try {
            Helper.Log("setTaboola..." + _did + "===" + Definitions.LastShownDid + "===" + Definitions.setTaboolaBySDK);

            if (Definitions.setTaboolaBySDK) setTaboolaBySDK2();
            else setTaboolaByScript();
        } catch (Exception ex) {
            Helper.Err("setTaboola", ex.toString());
        }
    }

    private void setTaboolaByScript() {
        try {
            Helper.Log("setTaboolaByScript() start_: " + Definitions.toUseTaboola + "===" + _did + " advertiserID: " + Definitions.AdvertiserID);

            // With the widget disabled, the title is emptied and padded 50dp left and bottom
            // instead.
            if (Definitions.toUseTaboola == false) {
                if (tvAdditionalArticlesTitle != null) {
                    tvAdditionalArticlesTitle.setText("");
                    tvAdditionalArticlesTitle.setPadding(50 * FontManager.PxByDp, 0, 0, 50 * FontManager.PxByDp);
                }
                return;
            }

            try {
                // An already filled container means the widget was loaded, so it is not reloaded.
                if (additional_articles != null && additional_articles.getChildCount() > 0) return;

                // The placeholders "article_url" and "advertising_id" in the script template are
                // replaced with the article share URL and the advertiser id.
                String taboolas = Definitions.TABOOLA_SCRIPT.replace("article_url", String.format(Definitions.shareArticleTemplate, _did));
                taboolas = taboolas.replace("advertising_id", Definitions.AdvertiserID);

                rlAdditionalArticlesTitle.setVisibility(View.VISIBLE);

                final WebView wv = new WebView(getActivity());
                WebSettings settings = wv.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                // With a null base URL, the page loads with an about:blank origin.
                wv.loadDataWithBaseURL(null, "" + taboolas, "text/html", "UTF-8", null);

                additional_articles.removeAllViews();
                additional_articles.addView(wv);
                additional_articles.setVisibility(View.VISIBLE);
                // The bottom padding is 120dp in pixels, so with PxByDp 3 that is 360px.
                additional_articles.setPadding(0, 0, 0, FontManager.PxByDp * 120);

                // Any non-empty link goes to Helper.onTaboolaClick, and returning true keeps this
                // WebView from navigating. Both overloads are kept, one for the String form and
                // one for the request form.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        if (!TextUtils.isEmpty(url)) {
                            Helper.onTaboolaClick(getActivity(), url, false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Uri url = request.getUrl();
                        if (!TextUtils.isEmpty(url.toString())) {
                            Helper.onTaboolaClick(getActivity(), url.toString(), false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {

                        try {
                            // without the alert an invalid certificate is refused
                            if (!Definitions.enableToShowAndroidWebViewSSLAlert) {
                                handler.cancel();
                                return;
                            }

                            // The page proceeds only if the user picks continue. Cancel refuses
                            // the certificate.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                            builder.setPositiveButton(Helper.getStringFromResources(ctx, "dialog_continue"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { handler.proceed(); }
                            });
                            builder.setNegativeButton(Helper.getStringFromResources(ctx, "dialog_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { handler.cancel(); }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.show();
                        } catch (Exception ex) { Helper.Err("setTaboolaByScript onReceivedSslError", ex.toString());}
                    }
                });
            }
            catch(Exception e) { Helper.Err("setTaboolaByScript", e.toString()); }
        }
        catch(Exception e) { Helper.Err("setTaboolaByScript", e.toString()); }

    }

    private void setTaboolaBySDK2() {
        try {
            // the same view id was already handled
            if (Definitions.savedTaboolaViewID.equals(String.valueOf(taboolaViewId))) return;
            Definitions.savedTaboolaViewID = String.valueOf(taboolaViewId);
            Helper.Log("setTaboolaBySDK2() start: " + _did);

            if (Definitions.toUseTaboola == false) {
                if (tvAdditionalArticlesTitle != null) {
                    tvAdditionalArticlesTitle.setText("");
                    tvAdditionalArticlesTitle.setPadding(50 * FontManager.PxByDp, 0, 0, 50 * FontManager.PxByDp);
                }
                return;
            }

            Helper.Log("TaboolaSettings taboolaPublisher___:" + String.format(Definitions.shareArticleTemplate, _did) );
            String taboolaPlacement;
            String subracriptionStatus = Helper.getUserStatus(ctx);
            String userId = Helper.getUserID(ctx);

            // Subscriber placement applies when there is any user id, or when the status trimmed
            // and lowercased is "lgdin" or "paid". A null status throws here, and the outer catch
            // ends the method.
            if (TextUtils.isEmpty(userId) && !subracriptionStatus.trim().toLowerCase().equals("lgdin") && !subracriptionStatus.trim().toLowerCase().equals("paid"))
                taboolaPlacement = Definitions.taboolaPlacement;
            else
                taboolaPlacement = Definitions.taboolaArticleSubscribersPlacement;


            // The page is keyed by the article share URL built from _did.
            mTaboolaWidget = Taboola.getClassicPage(String.format(Definitions.shareArticleTemplate, _did), Definitions.taboolaPageType);
            TBLClassicUnit mTaboolaUnit = mTaboolaWidget.build(ctx, taboolaPlacement, Definitions.taboolaMode, 1, taboolaEventListener);


            if (additional_articles != null) {
                additional_articles.removeAllViews();
                additional_articles.addView(mTaboolaUnit);
                additional_articles.setVisibility(View.VISIBLE);
                // Content is fetched only after the unit is in the layout. Nothing is fetched when
                // the container is null.
                mTaboolaUnit.fetchContent();
            }

            Helper.Log("TaboolaUserStatusPlacement: " + subracriptionStatus + "===" + taboolaPlacement + "===" + userId);
            Helper.Log("baseUrl__taboola SDK: " + baseArticleUrl + "===" + String.valueOf(taboolaViewId));
        } catch(Exception e) { Helper.Err("setTaboolaBySDK2", e.toString()); }
    }

    /**
     * Without commentSSO, this opens comments for _did directly. With it, the order is: the
     * welcome screen until its pref is set, then login when there is no user, then settings until
     * they are validated, then comments. In that branch the host activity is also finished.
     */
    private void setLandaZoResponses() {
        try {
            Intent _i;
            if (Definitions.commentSSO == false) {
                _i = new Intent(ctx, (Class<?>) ArticleCommentsActivity.class);
                _i.putExtra("didToGetComments", String.valueOf(_did));
                getActivity().startActivity(_i);
            }
            else {
                if (Helper.getPrefBool(ctx, "comment_sso_welcome_screen") == false) {
                    _i = new Intent(ctx, (Class<?>) SSO_Welcome.class);
                    _i.putExtra("didToGetComments", String.valueOf(_did));
                }
                else {
                    if (TextUtils.isEmpty(Helper.getUserID(ctx))) _i = new Intent(ctx, (Class<?>) Login.class);
                    else {
                        if (Helper.getPrefBool(ctx, "comment_user_settings_validated_v_3") == false) _i = new Intent(ctx, (Class<?>) UserCommentSettings.class);
                        else _i = new Intent(ctx, (Class<?>) ArticleCommentsActivity.class);
                    }
                }

                // F22 wins when it parses to a positive number. For example, "5123" gives 5123,
                // while an empty or non-numeric value gives 0 and falls back to _did.
                int iDocIdForComment = 0, f22 = Helper.tryParseToInt(document.getF22(), 0);
                if (f22 > 0) iDocIdForComment = f22;
                else iDocIdForComment = _did;
                String sDocIdForComment = String.valueOf(iDocIdForComment);

                Helper.Log("sDocIdForComment: " + sDocIdForComment);
                _i.putExtra("didToGetComments", sDocIdForComment);

                getActivity().startActivity(_i);
                getActivity().finish();
            }
        } catch(Exception ex) { Helper.Err("LandaZo setLandaZoResponses", ex.toString()); }
    }

    public void setFontSize(int iResizeStep, boolean initialize) {
        int startStep = iResizeStep;
        // A step of 0 or less becomes 1. When initialize is true, resizeIndx and enlargeFont stay
        // as they are, and only the sizes shift.
        iResizeStep = iResizeStep > 0 ? iResizeStep : 1;
        try {
            if (initialize == false)
            {
                // Each non-initializing call moves resizeIndx one step. It climbs to 10, then
                // falls step by step to 0, where enlargeFont turns true again. A shrink step is
                // always -1, whatever was passed in.
                if (resizeIndx >= 10 || enlargeFont == false) {
                    --resizeIndx;
                    enlargeFont = false;
                    iResizeStep = -1;
                }
                else {
                    ++resizeIndx;
                    enlargeFont = true;
                }
            }
            Helper.Log("setFontSize!!! resizeIndx: " + resizeIndx + "=== enlargeFont: " + enlargeFont + "=== iResizeStep: " + iResizeStep + "=== startStep: " + startStep);

            // getTextSize is in pixels, so dividing by scaledDensity gives sp before adding the
            // step. For example, 48px at 3.0 is 16sp, plus 1 gives 17sp.
            float metrics = getResources().getDisplayMetrics().scaledDensity;

            float fTitle = txtViewDocumentTitle.getTextSize() / metrics + iResizeStep;
            float fModifyDate = txtModifiedOn.getTextSize() / metrics + iResizeStep;
            float fAuthor = txtAuthor.getTextSize() / metrics + iResizeStep;
            // The WebView default font size is already a whole sp-like value, so it needs no
            // density conversion.
            int fSubTitle = wvSubTitle.getSettings().getDefaultFontSize() + iResizeStep;
            int fText = wvText.getSettings().getDefaultFontSize() + iResizeStep;

            txtViewDocumentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fTitle);
            txtModifiedOn.setTextSize(TypedValue.COMPLEX_UNIT_SP, fModifyDate);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fAuthor);
            wvSubTitle.getSettings().setDefaultFontSize(fSubTitle);

            wvText.getSettings().setDefaultFontSize(fText);

            // At the bottom of the range the direction resets so the next step grows.
            if (resizeIndx == 0) enlargeFont = true;
            // The index is saved on every call, including initializing ones.
            saveFontPref(RESIZE_INDEX_KEY_PREF, resizeIndx);
        }
        catch(Exception ex) { Helper.Err("setFontSize", ex.toString()); }
    }

}
