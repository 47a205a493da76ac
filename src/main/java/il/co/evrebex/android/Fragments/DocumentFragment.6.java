package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.cyratra.android.Taboola;
import com.cyratra.android.listeners.TBLWebListener;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.GalleryActivityV2;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Login;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    Context ctx;
    SingleDocument document;
    CustomViewPager viewDocPager;
    RelativeLayout rlText, rlSubTitle;
    WebView wvSubTitle, wvText;

    private HashMap<String, String> articleImages;
    private String baseArticleUrl = "";


    private void setDocumentSubtitle() throws UnsupportedEncodingException {
        try {
            String docSubTitle = "";
            boolean isArticleBodyIsTemplate;
            boolean isArticleBodyIsPodcast;
            isArticleBodyIsTemplate = this.isTemplateArticle();
            isArticleBodyIsPodcast = this.isPodcastArticle();

            // Template and podcast articles never show a subtitle. A subtitle that is empty or the
            // literal "null" leaves the views as they were.
            if (!isArticleBodyIsTemplate && !isArticleBodyIsPodcast) {
                docSubTitle = document.getSubTitle();

                if (wvSubTitle != null) {
                    if (!TextUtils.isEmpty(docSubTitle) && !docSubTitle.trim().toLowerCase().equals("null")) {
                        Helper.Log("setDocumentSubtitle: " + docSubTitle);
                        wvSubTitle.setBackgroundColor(getResources().getColor(R.color.mobile));
                        WebSettings wvSubTitleSettings = wvSubTitle.getSettings();
                        wvSubTitleSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        wvSubTitleSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        wvSubTitleSettings.setJavaScriptEnabled(true);
                        wvSubTitleSettings.setDomStorageEnabled(true);
                        wvSubTitle.setWebViewClient(new GlobesWebViewClient(getActivity(), null, viewDocPager, false, null, null, null, 0));

                        String subTitleHtml = "";
                        String CSS = "<style>body{display: inline-block; line-height: 1.4 !important;}  @font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}</style>" + Definitions.ARTICLE_SUBTITLE_CSS_JS;
                        // Mis-encoded bullet sequences are replaced with an HTML bullet
                        subTitleHtml = "<html>" + CSS + "<body>" + docSubTitle.replace("\u00e2\u2014\u008f", "&#8226;") + "</body></html>";

                        // The asset folder is the base URL so relative references in the injected
                        // CSS/JS resolve against the app's assets.
                        wvSubTitle.loadDataWithBaseURL("file:///android_asset/", subTitleHtml, "text/html", "utf-8", null);

                        wvSubTitle.setVisibility(View.VISIBLE);
                        if (rlSubTitle != null) {
                            rlSubTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("setSubtitle()", ex.toString());
            wvSubTitle.setVisibility(View.GONE);
        }
    }

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private void facebookSDKInitialize() {
        try {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(getActivity());
        } catch (Exception ex) {
            Helper.Err("facebookSDKInitialize", ex.toString());
        }
    }

    public void setFavItemInWebView(final String docId) {
        try {
            Helper.Log("DocSetFavItem: " + docId);
            if (wvText != null) {
                if (Helper.ItemIsInFavListAlready(ctx, docId)) {
                    // The page element with id "add_<docId>" carries class "on" exactly when the
                    // doc is in the favourites list. Nothing happens before wvText exists.
                    String jsFunc = "javascript:(function(){document.getElementById('add_" + docId + "').classList.add('on');})()";
                    wvText.loadUrl(jsFunc);
                } else {
                    String jsFunc = "javascript:(function(){document.getElementById('add_" + docId + "').classList.remove('on');})()";
                    wvText.loadUrl(jsFunc);
                }
            }
        } catch (Exception ex) {
            Helper.Err("setFavItemInWebView", ex.toString());
        }
    }
    private void setDocumentText(boolean openInLogin) throws UnsupportedEncodingException {
        Helper.Log("setDocumentText!!!");
        try {
            String docText = "";
            boolean isArticleBodyIsTemplate;
            boolean isArticleBodyIsPodcast;

            isArticleBodyIsTemplate = this.isTemplateArticle();
            isArticleBodyIsPodcast = this.isPodcastArticle();

            if (!isArticleBodyIsTemplate && !isArticleBodyIsPodcast) {
                docText = document.getText();
            } else {
                // Template and podcast articles hide both divider views and load the full text
                // instead of the plain text.
                vvDel1.setVisibility(View.GONE);
                vvDel2.setVisibility(View.GONE);

                docText = document.getFullText();
            }

            Helper.Log("DocumentText: " + docText);

            // The literal text "null" counts as missing, and a body of 10 characters or fewer is
            // treated as empty. In that case the text block is hidden and only setTaboola() runs.
            if (wvText != null && !TextUtils.isEmpty(docText) && !docText.trim().toLowerCase().equals("null") && docText.length() > 10) {
                Helper.Log("TryToLoadBody: " + openInLogin);
                wvText.setVisibility(View.VISIBLE);
                wvText.setBackgroundColor(getResources().getColor(R.color.mobile));
                wvText.setWebViewClient(new GlobesWebViewClient(getActivity(), this, viewDocPager, true, document.getDocId(), document.getTitle(), document.getCanonicalFolderName(), document.getPaywallCounter()));
                WebSettings wvTextSettings = wvText.getSettings();
                wvTextSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wvTextSettings.setSupportZoom(true);
                wvTextSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                wvTextSettings.setJavaScriptEnabled(true);
                wvTextSettings.setDomStorageEnabled(true);
                wvTextSettings.setLoadWithOverviewMode(true);
                wvTextSettings.setUseWideViewPort(true);

                // These methods are callable from page script as window.app. Bridge calls arrive
                // off the UI thread, which is why view work below is posted to wvText.
                wvText.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void performClick(final int docId) {
                        try {
                            Helper.Log("performClick: " + docId);
                            // A signed-out user tapping a positive doc id is sent to Login with
                            // the id and source as extras, using request code 200. Zero or
                            // negative ids do nothing when signed out.
                            if (TextUtils.isEmpty(Helper.getUserID(ctx)) && docId > 0) {
                                Intent oIntent = null;
                                try {
                                    oIntent = new Intent(getActivity(), Login.class);
                                    oIntent.putExtra("didToFavList", String.valueOf(docId));
                                    oIntent.putExtra("didToFavSource", "webview");
                                    getActivity().startActivityForResult(oIntent, 200);
                                } catch (Exception ex) {
                                    // If the first launch throws, it is retried once with
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivityForResult(oIntent, 200);
                                }
                            } else {
                                wvText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The first flag is false when the item is already a
                                            // favourite and true otherwise. The page marker is
                                            // refreshed afterwards so it reflects the saved state.
                                            if (Helper.ItemIsInFavListAlready(ctx, String.valueOf(docId))) {
                                                FRB.sendAddRemoveToFavFromArticles(ctx, false, true);
                                            } else {
                                                FRB.sendAddRemoveToFavFromArticles(ctx, true, true);
                                            }

                                            Helper.SaveFavItem(ctx, String.valueOf(docId), null, false, true);
                                            setFavItemInWebView(String.valueOf(docId));
                                        } catch (Exception ex) {
                                            Helper.Err("performClick inner", ex.toString());
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            Helper.Err("performClick", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void playPodcast(String audioUrl, String audioTitle, String audioArtist) {
                        try {
                            Helper.Log("playPodcast: " + audioUrl);
                            if (!TextUtils.isEmpty(audioUrl)) {
                                if (getActivity() instanceof DocumentSwipeActivity) {
                                    try {
                                        ((DocumentSwipeActivity) getActivity()).startPlay(audioUrl, audioTitle, audioArtist);
                                    } catch (Exception ex) {
                                        Helper.Err("playPodcast DocumentSwipeActivity", ex.toString());
                                    }
                                }
                                if (getActivity() instanceof DocumentSingleActivity) {
                                    try {
                                        ((DocumentSingleActivity) getActivity()).startPlay(audioUrl, audioTitle, audioArtist);
                                    } catch (Exception ex) {
                                        Helper.Err("txtViewDocumentTitle DocumentSingleActivity", ex.toString());
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Helper.Err("playPodcast", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void navigateToPodcast(String url) {
                        try {
                            Helper.Log("navigateToPodcast: " + url);
                            if (!TextUtils.isEmpty(url))
                                Helper.openExtLink(getActivity(), url, false);
                        } catch (Exception ex) {
                            Helper.Err("navigateToPodcast", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void sharePodcast() {
                        try {
                            // The share link is the domain template followed by the doc id as
                            // returned by Helper.removeOneAndZero. share() builds the same link.
                            String sharePodUrl = Definitions.shareArticleDomainTemplate + Helper.removeOneAndZero(document.getDocId());
                            Helper.Log("sharePodcast: " + sharePodUrl);
                            Helper.shareItem(ctx, document.getTitle(), sharePodUrl);
                        } catch (Exception ex) {
                            Helper.Err("sharePodcast", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void share() {
                        try {
                            Helper.Log("share pressed");
                            String shareArticleUrl = Definitions.shareArticleDomainTemplate + Helper.removeOneAndZero(document.getDocId());
                            Helper.shareItem(ctx, document.getTitle(), shareArticleUrl);
                        } catch (Exception ex) {
                            Helper.Err("share", ex.toString());
                        }
                    }

                    @JavascriptInterface
                    public void scrollTo(int distance) {
                        try {
                            Helper.Log("scrollTo: " + distance);
                            // Moves the scroll view by a relative amount; a negative distance
                            // scrolls up. Failures are silently ignored.
                            documentScrollView.scrollBy(0, distance);
                        } catch (Exception ex) {
                        }
                    }
                }
                        , "app");

                // A body containing "maintblwrout" in any case turns off swiping between documents
                // in the pager.
                if (docText.toLowerCase().indexOf("maintblwrout") != -1) {
                    if (viewDocPager != null) {
                        viewDocPager.setPagingEnabled(false);
                    }
                }

                String CSS = "<style>" +
                        "@font-face {font-family: 'OpenSansHebrew'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewRegular + "')}  " +
                        "@font-face {font-family: 'OpenSansHebrewCondensedBold'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedBold + "')}  " +
                        "@font-face {font-family: 'OpenSansHebrewCondensedRegular'; src: url('file:///android_asset/" + Definitions.OpenSansHebrewCondensedRegular + "')}  " +
                        "@font-face {font-family: 'demibold'; src: url('file:///android_asset/" + Definitions.DefaultTypeface + "')} " +

                        Helper.TwitterStyles() + "" +
                        "</style>" + Definitions.ARTICLE_CSS_JS;

                // The paywall script is prepended only when openInLogin is set and both script
                // variants are non-empty.
                if (openInLogin && (!TextUtils.isEmpty(Definitions.paywallBlockScript) && !TextUtils.isEmpty(Definitions.paywallBlockNoPurchaseScript))) {
                    String tempPaywallBlockScript;
                    if (Definitions.androidPurchaseEnable) {
                        tempPaywallBlockScript = Definitions.paywallBlockScript;
                    } else {
                        tempPaywallBlockScript = Definitions.paywallBlockNoPurchaseScript;
                    }
                    // String.replace swaps every occurrence of each placeholder word in the
                    // script. An anonymous user becomes the quoted literal '0', and a signed-in id
                    // is inserted as it stands.
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("userId", TextUtils.isEmpty(Helper.getUserID(ctx)) ? "'0'" : Helper.getUserID(ctx));
                    // Double quotes are stripped from inserted values so they cannot end a quoted
                    // string inside the script.
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("userToken", Helper.getPianoUserRef(ctx).replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("publishTime", document.getCreatedOn().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("authorName", document.getF7().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("madorName", document.getCanonicalFolderName().replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("tagList", Helper.getArticlesTagiot(document.getTagiot()).replace("\"", ""));
                    tempPaywallBlockScript = tempPaywallBlockScript.replace("showFirst", "true");
                    Helper.Log("PaywallBlockScript: " + tempPaywallBlockScript);
                    // The script goes in front of the body, so it ends up inside the template text
                    // or inside <body>. It is also part of what extractAllImagesFromBody scans.
                    docText = tempPaywallBlockScript + docText;
                }

                String htmlText = "";
                // Template and podcast bodies are complete pages with an "article_css"
                // placeholder. Every other body is wrapped in a minimal html/body shell here.
                if (isArticleBodyIsTemplate || isArticleBodyIsPodcast) {
                    htmlText = docText.replace("article_css", CSS);

                    if (rlText != null) {
                        RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lpt.setMargins(0, 0, 0, 0);
                        rlText.setLayoutParams(lpt);
                    }
                } else {
                    htmlText = "<html>" + CSS + "<body>" + docText + "</body></html>";
                }

                Helper.Log("DocText: " + htmlText);

                Helper.Log("baseUrl__: " + baseArticleUrl);
                // The Taboola web page integration is attached to wvText before the content is
                // loaded.
                Taboola.getWebPage().build(wvText, new TBLWebListener() {
                });
                // The body loads against baseArticleUrl, which is an empty string unless it has
                // been set elsewhere.
                wvText.loadDataWithBaseURL(baseArticleUrl, htmlText, "text/html", "UTF-8", null);
                Helper.Log("setWebContentsDebuggingEnabled");

                extractAllImagesFromBody(docText);

                final int[] mActionType = {-1};
                final float maxScaleFacotr = Helper.getMaxFontSize(Definitions.Default_Article_Body_Font_Size);
                final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(ctx, new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        try {
                            float scaleFactor = detector.getScaleFactor();
                            int mFontScale = wvText.getSettings().getDefaultFontSize();
                        } catch (Exception ex) {
                            Helper.Err("setDocumentText onScale", ex.toString());
                        }
                        // Returning false lets the detector keep accumulating the scale relative
                        // to the last accepted event, so getScaleFactor() in onScaleEnd reflects
                        // the whole pinch rather than the last frame.
                        return false;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        try {
                            float scaleFactor = detector.getScaleFactor();
                            int mFontScale = wvText.getSettings().getDefaultFontSize();

                            // Pinch out enlarges by one step of 3, pinch in shrinks down to the default size
                            if (scaleFactor > 1) {
                                // The size grows only while it is below the maximum, so the last
                                // step can pass the maximum by less than 3.
                                if (mFontScale < maxScaleFacotr) {
                                    mFontScale = mFontScale + 3;
                                }
                            } else {
                                // Shrinking stops once the size is at or below the default, so the
                                // step never goes negative from a pinch that starts at or above
                                // the default.
                                if (mFontScale > Definitions.Default_Article_Body_Font_Size) {
                                    mFontScale = mFontScale - 3;
                                }
                            }

                            // Font size is stored as a step count of 3 points above the default. A
                            // size of default + 6 saves step 2, and integer division drops any
                            // remainder.
                            final int mScale = (mFontScale - Definitions.Default_Article_Body_Font_Size) / 3;
                            // The array is a mutable holder the listener can write to. It starts
                            // at -1, which differs from any step computed from a size at or above
                            // the default, so the first finished pinch always saves.
                            if (mActionType[0] != mScale) {
                                mActionType[0] = mScale;
                                Helper.savePref(ctx, "_globesFontScaleStep", String.valueOf(mScale));
                                setFontSizesByPref();
                                Helper.Log("ACTIONTYPE_: " + detector.getScaleFactor() + "===" + mFontScale + "===" + mScale);
                            }
                        } catch (Exception ex) {
                            Helper.Err("setDocumentText() onScaleEnd", ex.toString());
                        }
                    }
                });
                wvText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        // The scale detector sees every event first. The view then gets the event
                        // directly, because returning true below stops normal dispatch and would
                        // otherwise cost the WebView its own scrolling and clicks.
                        mScaleDetector.onTouchEvent(motionEvent);
                        v.onTouchEvent(motionEvent);
                        try {
                            // Images are checked only on finger up. A hit that is not an image, or
                            // whose src contains "icon" in any case, never opens the gallery.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                                String imgSrc = hr.getExtra();
                                int resultType = hr.getType();
                                if (!TextUtils.isEmpty(imgSrc) && resultType == WebView.HitTestResult.IMAGE_TYPE && !(imgSrc.trim().toLowerCase().indexOf("icon") != -1)) {
                                    boolean isDisabled = isDisabledToOpenGalleryOnClick(imgSrc);
                                    Helper.Log("WVTouch: " + imgSrc + "===" + resultType + "===" + isDisabled);
                                    if (!isDisabled)
                                        openImageGallery(imgSrc, "");
                                }
                            }
                        } catch (Exception ex) {
                            Helper.Err("wvText onTouch", ex.toString());
                        }
                        return true;
                    }
                });
            } else {
                if (rlText != null) {
                    rlText.setVisibility(View.GONE);
                }
                setTaboola();
            }
        } catch (Exception ex) {
            Helper.Err("setDocumentText()", ex.toString());
        }
    }

    private boolean isDisabledToOpenGalleryOnClick(String src) {
        try {
            String androidBlackListImagePartsToOpenGallery = Definitions.androidBlackListImagePartsToOpenGallery;
            Helper.Log("androidBlackListImagePartsToOpenGallery: " + androidBlackListImagePartsToOpenGallery + "===" + src);
            if (!TextUtils.isEmpty(androidBlackListImagePartsToOpenGallery)) {
                // Entries are separated by '^' and matched as case-insensitive substrings of the
                // src. An empty or missing list blocks nothing. An empty entry between two
                // separators matches every src.
                String[] apList = androidBlackListImagePartsToOpenGallery.split("\\^");

                if (apList != null) {
                    for (String ap : apList) {
                        if (src.trim().toLowerCase().indexOf(ap.trim().toLowerCase()) != -1) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("isDisabledToOpenGalleryOnClick()", ex.toString());
        }
        return false;
    }

    /**
     * The map is rebuilt on every call and keyed by src, so a repeated image appears once and
     * keeps the last alt found. The document's main image is added first and keeps its title as
     * alt unless the body uses the same src.
     */
    private void extractAllImagesFromBody(String docText) {
        try {
            articleImages = new HashMap<>();
            String docMainImage = document.getDocumentImage();
            String docMainImageAlt = document.getDocumentImageTitle();

            if (!TextUtils.isEmpty(docMainImage) && !articleImages.containsKey(docMainImage)) {
                articleImages.put(docMainImage, docMainImageAlt);
            }

            Matcher mSrc;

            // Only quoted src and alt values are captured, and a value cannot itself contain a
            // quote.
            Pattern imgDataPattern = Pattern.compile("(?i)<img[^>]+?src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            Pattern imgDataAltPattern = Pattern.compile("(?i)<img[^>]+?alt\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");

            final Matcher imgDataMatcher = imgDataPattern.matcher(docText);

            while (imgDataMatcher.find()) {
                try {
                    String imgDataTag = imgDataMatcher.group(0);
                    String imgDataSrc = imgDataMatcher.group(1);
                    String imgDataAltValue = "";

                    if (!TextUtils.isEmpty(imgDataTag) && !TextUtils.isEmpty(imgDataSrc)) {
                        // Single quotes are removed before the alt search. An alt delimited by
                        // single quotes is therefore not found, while an apostrophe inside a
                        // double-quoted alt is kept out of the value.
                        mSrc = imgDataAltPattern.matcher(imgDataTag.replace("'", ""));
                        if (mSrc.find()) {
                            imgDataAltValue = mSrc.group(1);
                        }

                        // The paywall block image is left out of the gallery.
                        if (!(imgDataSrc.toLowerCase().trim().indexOf("blockpaywall.png") != -1)) {
                            articleImages.put(imgDataSrc, imgDataAltValue);
                        }
                    }

                    Helper.Log("extractAllImagesFromBody ImgDataSrc: " + imgDataSrc + "===" + imgDataAltValue);
                } catch (Exception ex) {
                    Helper.Err("extractAllImagesFromBody() inner", ex.toString());
                }
            }
        } catch (Exception ex) {
            Helper.Err("extractAllImagesFromBody()", ex.toString());
        }
    }

    /**
     * The gallery opens only when the feature flag is on and at least one image was collected. The
     * whole map is passed as "collection", with the tapped src as the starting target.
     */
    private void openImageGallery(String imgSrc, String imgAlt) {
        try {
            if (Definitions.androidEnableArticleGallery) {
                if (articleImages != null) {
                    if (articleImages.size() > 0) {
                        Intent mGaleryIntent = new Intent(ctx, GalleryActivityV2.class);
                        mGaleryIntent.putExtra("targetImgSrc", imgSrc);
                        mGaleryIntent.putExtra("targetImgAlt", imgAlt);
                        mGaleryIntent.putExtra("collection", articleImages);
                        ctx.startActivity(mGaleryIntent);

                        Helper.Log("openImageGallery: " + articleImages.size() + "===" + imgSrc);
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("openImageGallery()", ex.toString());
        }
    }

    /**
     * Both branches set the same 8 px drawable padding. The passed view is returned so calls can
     * be chained.
     */
    private TextView setDrawableByType(TextView txtView, boolean addCheckMark) {
        try {
            if (addCheckMark) {
                txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tagit_v_icon, 0);
                txtView.setCompoundDrawablePadding(8);
            } else {
                txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtView.setCompoundDrawablePadding(8);
            }
        } catch (Exception ex) {
            Helper.Err("setDrawableByType", ex.toString());
        }
        return txtView;
    }

    private View vvDel1;
    private View vvDel2;
    NestedScrollView documentScrollView;
}
