package il.co.evrebex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.MenuItemData;
import il.co.evrebex.android.Objects.Tagit;
import java.util.List;
import java.util.Set;

public class Helper {
    public static void buildTopSubmenu(final Context ctx, final Activity act, View tabToc, int sCurrFolder) {
        try {
            if (tabToc != null) {
                String sMenuText;
                String sRef;
                View v;
                LinearLayout llTopMenu = (LinearLayout) tabToc;
                List<MenuItemData> lData = DataStore.getInstance().getTopMenuItems();

                int size = lData.size();

                if (lData != null && size > 0) {
                    // Each item view has weight 1 against a sum equal to the item count, so items
                    // share the width equally. Delimiters carry no weight.
                    llTopMenu.setWeightSum(size);

                    for (int i = 0; i < size; i++) {
                        // Each item has its own try, so one bad entry is logged and skipped while
                        // the rest of the menu is still built.
                        try {
                            MenuItemData data = lData.get(i);
                            if (data != null) {
                                // Ids "0" and "2" both map to folder 0, so both entries are
                                // highlighted when folder 0 is current. Other ids are parsed with
                                // 0 as the fallback.
                                final int iFolderID = TextUtils.isEmpty(data.id) ? 54353534 : (data.id.equals("0") || data.id.equals("2") ? 0 : tryParseToInt(data.id, 0));
                                sMenuText = data.name;
                                // The domain match is case-insensitive and may occur anywhere in
                                // the href, not only in the host.
                                if (data.href.toLowerCase().indexOf("www.news-portal.example") != -1) {
                                    // Joins the extra parameter with "&" when the link already has
                                    // a query, otherwise with "?". For example "/a" becomes "/a?"
                                    // + param and "/a?x=1" becomes "/a?x=1&" + param.
                                    sRef = data.href.indexOf("?") != -1 ? data.href + "&" + Definitions.PORTAL_URL_ADD_PARAM : data.href + "?" + Definitions.PORTAL_URL_ADD_PARAM;
                                } else {
                                    sRef = data.href;
                                }
                                Helper.Log("buildTopSubmenu: " + sCurrFolder + "===" + iFolderID + "===" + sRef);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

                                final TextView txtView = new TextView(ctx);

                                txtView.setLayoutParams(params);
                                txtView.setText(sMenuText);
                                txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.TOP_SUBMENU_FONT_SIZE);
                                // The tag carries the resolved folder id, the same value compared
                                // against sCurrFolder.
                                txtView.setTag(iFolderID);

                                int iTextColor;
                                Typeface tf;
                                // The current folder is marked with the red color and font type 4;
                                // others use the default color and font type 3.
                                if (iFolderID == sCurrFolder) {
                                    iTextColor = ctx.getResources().getColor(R.color.red2);
                                    tf = Helper.setFontType(ctx, 4);
                                } else {
                                    iTextColor = ctx.getResources().getColor(R.color.globes_tv_color_1);
                                    tf = Helper.setFontType(ctx, 3);
                                }
                                txtView.setTextColor(iTextColor);
                                txtView.setTypeface(tf);

                                final String sClickRef = sRef;

                                txtView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // An empty href means folder navigation inside the app;
                                        // any other href opens in WebViewActivity.
                                        if (TextUtils.isEmpty(sClickRef)) {
                                            if (act instanceof MainActivity) {
                                                Helper.Log("MenuClick_2: " + iFolderID);
                                                ((MainActivity) act).loadSingleFolderData(iFolderID);
                                            } else {
                                                Helper.Log("MenuClick_3: " + iFolderID);

                                                Intent intent = null;
                                                try {
                                                    intent = new Intent(ctx, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                } catch (Exception ex) {
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                            }
                                        } else {

                                            Intent intent = null;
                                            try {
                                                intent = new Intent(ctx, WebViewActivity.class);
                                                intent.putExtra("WEBVIEW_URL", sClickRef);
                                                ctx.startActivity(intent);
                                            } catch (Exception e) {
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                ctx.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                llTopMenu.addView(txtView);

                                v = setDelimView(ctx);
                                // A delimiter follows every item, including the last one.
                                llTopMenu.addView(v);
                            }
                        } catch (Exception ex) {
                            Helper.Err("buildTopSubmenu inner", ex.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("buildTopSubmenu", ex.toString());
        }
    }

    /**
     * Shared by PaywallAnimation and SlideAnimation, so only one hide sequence is pending at a
     * time across both. It is cleared just before the delayed slide-up is scheduled. It is set
     * again either 200 ms after the slide-up starts or when that slide-up ends, whichever comes
     * first.
     */
    private static boolean shouldFireSlideUp = true;

    public static View setDelimView(Context ctx) {
        View v = null;
        try {
            // A 1 px wide, full-height separator. It has no weight, so it takes no share of the
            // parent's weightSum.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            v = new View(ctx);
            v.setLayoutParams(params);
            v.setBackground(ContextCompat.getDrawable(ctx, R.color.mobile_dark));
        } catch (Exception ex) {
            Helper.Err("setDelimView", ex.toString());
        }

        return v;
    }

    /**
     * Shows the paywall banner with a message derived from the remaining-article count. It
     * schedules its own slide-up unless a hide is already pending.
     */
    public static void PaywallAnimation(final Context ctx, final View llTopMessage, final TextView tvMessage, final String sLeftArticles, final String did, final String title, final String mador, boolean isFirst) {
        String _sLeftArticles = sLeftArticles;
        try {
            Log("PaywallAnimation_ 0: " + sLeftArticles + "===" + Definitions.androidPurchaseEnable + "===" + Definitions.FreePaywallArticlesEnabled);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (llTopMessage != null) {
                llTopMessage.setVisibility(View.VISIBLE);
                llTopMessage.bringToFront();
                llTopMessage.startAnimation(anim);

                // Defaults to the raw count. It stays that way when both floating and anonymous
                // texts are empty.
                String sMsg = _sLeftArticles;

                // An unparsable color string makes Color.parseColor throw
                // IllegalArgumentException. The outer catch logs it, leaving the panel visible but
                // without the later setup.
                if (!TextUtils.isEmpty(Definitions.PurchaseToastColor)) {
                    llTopMessage.setBackgroundColor(Color.parseColor(Definitions.PurchaseToastColor));
                } else {
                    llTopMessage.setBackground(ContextCompat.getDrawable(ctx, R.color.paywall_notification));
                }

                if (TextUtils.isEmpty(Definitions.paywallFloatingMessage) && TextUtils.isEmpty(Definitions.PurchaseToastAnonText)) {
                } else {
                    // The purchase button appears when purchase is enabled or on the first
                    // showing, even if purchase is disabled.
                    if (Definitions.androidPurchaseEnable || isFirst) {
                        Button buttonText = llTopMessage.findViewById(R.id.btnTopPurchaseMessage);
                        if (buttonText != null) {
                            buttonText.setTypeface(Helper.setFontType(ctx, 3));
                            buttonText.setText(Definitions.PurchaseToastBtnText);
                            buttonText.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(Definitions.PurchaseToastBtnColor)) {
                                buttonText.setBackgroundColor(Color.parseColor(Definitions.PurchaseToastBtnColor));
                            } else {
                                buttonText.setBackground(ContextCompat.getDrawable(ctx, R.color.ocean));
                            }

                            if (!TextUtils.isEmpty(Definitions.PurchaseToastBtnTextColor)) {
                                buttonText.setTextColor(Color.parseColor(Definitions.PurchaseToastBtnTextColor));
                            }
                        }
                    }

                    // Only numeric counts are mapped to configured texts; any other string is
                    // shown as given. With FreePaywallArticlesEnabled = 10: "9" and "8" give the
                    // gift text with viewNum replaced by 10, "0" gives the max-views text, "1" the
                    // one-left text, and "4" the views-left text with viewNum replaced by 4.
                    if (Helper.tryParseInt(_sLeftArticles)) {
                        // This test runs before the switch, so it wins over the fixed cases. With
                        // FreePaywallArticlesEnabled = 2, a count of "1" gives the gift text, not
                        // the one-left text.
                        if (Helper.tryParseToInt(_sLeftArticles, 0) == Definitions.FreePaywallArticlesEnabled - 1) {
                            _sLeftArticles = Definitions.pianoGiftArticle.replace("viewNum", String.valueOf(Definitions.FreePaywallArticlesEnabled));
                        } else {
                            switch (Helper.tryParseToInt(_sLeftArticles, 0)) {
                                case 0:
                                    _sLeftArticles = Definitions.pianoArticleMaxViews;
                                    break;
                                case 1:
                                    _sLeftArticles = Definitions.pianoArticleOneLeft;
                                    break;
                                case 9:
                                    _sLeftArticles = Definitions.pianoGiftArticle.replace("viewNum", String.valueOf(Definitions.FreePaywallArticlesEnabled));
                                    break;
                                default:
                                    _sLeftArticles = Definitions.pianoArticleViewsLeft.replace("viewNum", _sLeftArticles);
                                    break;
                            }
                        }
                    }

                    sMsg = _sLeftArticles;
                }

                Log("PaywallAnimation_ 1: " + sMsg);
                tvMessage.setText(sMsg);

                if (!TextUtils.isEmpty(Definitions.PurchaseToastTextColor)) {
                    tvMessage.setTextColor(Color.parseColor(Definitions.PurchaseToastTextColor));
                } else {
                    tvMessage.setTextColor(ctx.getResources().getColorStateList(R.color.black));
                }
                tvMessage.setTypeface(Helper.setFontType(ctx, 4));
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);

                // Text is right-aligned when the purchase button shares the row, centered
                // otherwise.
                tvMessage.setGravity(Definitions.androidPurchaseEnable || isFirst ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

                // The icon is hidden here and shown by SlideAnimation, so each call resets what
                // the other variant changes.
                ImageView ivNotification = llTopMessage.findViewById(R.id.ivNotification);
                if (ivNotification != null) {
                    ivNotification.setVisibility(View.GONE);
                }

                // The banner is only clickable when purchase is enabled. The click opens the
                // payment page for article did, then reports the click.
                if (Definitions.androidPurchaseEnable) {
                    llTopMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                openPaymentPage(ctx, did);
                                FRB.sendPurchaseArticleTopFloatingBannerClickEvent(ctx, sLeftArticles, title, mador);
                            } catch (Exception ex) {
                                Err("PaywallAnimation Message Click", ex.toString());
                            }
                        }
                    });
                }

                // The hide sequence is only scheduled while no other one is pending. Otherwise
                // this call just slides the panel in, and the pending sequence hides it after its
                // own delay.
                if (shouldFireSlideUp) {
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (!shouldFireSlideUp) return;
                            Log("PaywallAnimation_ onAnimationStart: " + shouldFireSlideUp);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            Log("PaywallAnimation_ onAnimationRepeat");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (!shouldFireSlideUp) return;
                            shouldFireSlideUp = false;

                            // fall back to 5 seconds when no display time is configured
                            Definitions.TimeToShowFloatingMessage = Definitions.TimeToShowFloatingMessage == 0 ? 5000 : Definitions.TimeToShowFloatingMessage;

                            Helper.Log("TimeToShowFloatingMessage: " + Definitions.TimeToShowFloatingMessage);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                    llTopMessage.startAnimation(anim);

                                    // The view is hidden and the flag set again 200 ms after the
                                    // slide-up starts. This does not wait for the animation
                                    // listener below, which only sets the flag again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            llTopMessage.setVisibility(View.GONE);
                                            shouldFireSlideUp = true;
                                        }
                                    }, 200);

                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            shouldFireSlideUp = true;
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }, Definitions.TimeToShowFloatingMessage);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            Err("PaywallAnimation", ex.toString());
        }
    }

    /**
     * Slides the purchase banner in and out after PurchaseToastDelayMs. It does not use
     * shouldFireSlideUp, so it never blocks or is blocked by the other banners.
     */
    public static void SlidePurchaseAnimation(final Context ctx, final FrameLayout frmTopPaymentMessage) {
        try {
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (frmTopPaymentMessage != null) {
                frmTopPaymentMessage.setVisibility(View.VISIBLE);
                frmTopPaymentMessage.bringToFront();
                frmTopPaymentMessage.startAnimation(anim);

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the slide-up when the banner was already hidden during the
                                // delay.
                                if (frmTopPaymentMessage.getVisibility() == View.GONE) return;

                                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                frmTopPaymentMessage.startAnimation(anim);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frmTopPaymentMessage.setVisibility(View.GONE);
                                    }
                                }, 200);

                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }, Definitions.PurchaseToastDelayMs);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception ex) {
            Err("SlidePurchaseAnimation", ex.toString());
        }
    }

    /**
     * Shows a green success or red error banner with a fixed 1500 ms display time before sliding
     * up.
     */
    public static void SlideAnimation(final Context ctx, final View llTopMessage, final TextView tvMessage, final String sMessage, final boolean isAdd) {
        try {
            Log("SlideAnimation: " + isAdd);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_2);
            if (llTopMessage != null) {
                llTopMessage.setVisibility(View.VISIBLE);
                llTopMessage.bringToFront();
                llTopMessage.startAnimation(anim);

                llTopMessage.setBackground(ContextCompat.getDrawable(ctx, isAdd ? R.color.green_notification : R.color.red_notification));

                // The purchase button is hidden here, while PaywallAnimation shows it on the same
                // child id.
                Button buttomText = llTopMessage.findViewById(R.id.btnTopPurchaseMessage);
                if (buttomText != null) {
                    buttomText.setVisibility(View.GONE);
                }

                ImageView ivNotification = llTopMessage.findViewById(R.id.ivNotification);
                if (ivNotification != null) {
                    int resID = isAdd ? R.drawable.notification_success_3 : R.drawable.notification_error_3;
                    Drawable drawable = ctx.getResources().getDrawable(resID, ctx.getApplicationContext().getTheme());
                    ivNotification.setImageDrawable(drawable);
                }

                tvMessage.setText(sMessage);
                tvMessage.setTextColor(ctx.getResources().getColorStateList(R.color.white));

                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When a hide is already pending from an earlier call, none is added here.
                        // The earlier one hides the panel on its own timer, which can cut this
                        // message short.
                        if (!shouldFireSlideUp) return;
                        shouldFireSlideUp = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_2);
                                llTopMessage.startAnimation(anim);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        llTopMessage.setVisibility(View.GONE);
                                        shouldFireSlideUp = true;
                                    }
                                }, 200);

                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        shouldFireSlideUp = true;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        }, 1500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception ex) {
            Err("SlideAnimation", ex.toString());
        }
    }

    /**
     * Rebuilds the tag list from scratch. In search mode each tag opens its tag page; otherwise
     * each tag toggles the user's saved selection.
     */
    public static void drawTagiotSearchResults(final Context ctx, List<Tagit> lResults, FlowListLayout flowTagits, View cardTagytResults, boolean isSearchText, final View llTopMessage, final TextView tvTagitEventMessage) {
        try {
            // Clearing first keeps repeated calls from stacking old tags on top of new ones.
            flowTagits.removeAllViews();
            // An empty result hides the whole results card.
            if (lResults.size() == 0) {
                if (cardTagytResults != null) {
                    cardTagytResults.setVisibility(View.GONE);
                }
            } else {
                if (cardTagytResults != null) {
                    cardTagytResults.setVisibility(View.VISIBLE);
                }

                Set<String> lPrefTagitIds = null;

                // Saved selections are stored per user. Without a user id the set stays null and
                // every tag is drawn unselected.
                String sUserID = getUserID(ctx);
                if (!TextUtils.isEmpty(sUserID)) {
                    String sPrefName = "_globesTagitItems_" + sUserID;
                    lPrefTagitIds = getPrefSet(ctx, sPrefName);
                }

                // PxByDp is cast to int before multiplying. With PxByDp 2.75 the padding is 2 * 5
                // = 10 px, not 13.
                int nDefaultPadding = (int) (1 * FontManager.PxByDp) * 5;

                Typeface tf = Helper.setFontType(ctx, 3);

                for (int i = 0; i < lResults.size(); i++) {
                    Tagit data = lResults.get(i);
                    final String id = data.getTagitId(),
                            name = data.getTagitName();

                    final TextView txtView = new TextView(ctx);

                    if (isSearchText) {
                        txtView.setText(name);
                        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                        txtView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        txtView.setTypeface(tf);
                        txtView.setLines(1);
                        txtView.setIncludeFontPadding(false);
                        txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                        // Search tags get twice the horizontal padding of the vertical one; toggle
                        // tags get equal padding on all sides.
                        txtView.setPadding(nDefaultPadding * 2, nDefaultPadding, nDefaultPadding * 2, nDefaultPadding);

                        txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_empty_white_border));
                        txtView.setTextColor(Color.WHITE);

                        txtView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(name)) {
                                    try {
                                        Helper.Log("TagitClick: " + name);
                                        Definitions.REFERRER_PAGE = "search_result";
                                        Intent intent = new Intent(ctx, NodeSingleActivity.class);
                                        intent.putExtra("caller", "tagit");
                                        intent.putExtra("did", 0);
                                        intent.putExtra("tagit_name", name);
                                        // NEW_TASK lets the start work even when ctx is not an
                                        // Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(intent);
                                    } catch (Exception ex) {
                                        Helper.Err("drawTagiotSearchResults onClick", ex.toString());
                                    }
                                }
                            }
                        });

                    } else {
                        // Underscores are shown as spaces, and that display name is what gets
                        // saved. Selection is still matched by id.
                        final String sClearName = name.replaceAll("_", " ");
                        txtView.setText("+ " + sClearName);
                        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Definitions.Default_Search_Tagit_Font_Size);
                        txtView.setTextDirection(View.TEXT_DIRECTION_RTL);
                        txtView.setTypeface(tf);
                        txtView.setLines(1);
                        txtView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                        txtView.setPadding(nDefaultPadding, nDefaultPadding, nDefaultPadding, nDefaultPadding);

                        txtView.setIncludeFontPadding(false);

                        // Selected tags are white on the selected background; all others are black
                        // on the plain background.
                        if (lPrefTagitIds != null) {
                            if (lPrefTagitIds.contains(id)) {
                                txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                txtView.setTextColor(Color.WHITE);
                            } else {
                                txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                                txtView.setTextColor(Color.BLACK);
                            }
                        } else {
                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                            txtView.setTextColor(Color.BLACK);
                        }

                        txtView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Helper.Log("TAGCLICK:" + sClearName + "===" + id);
                                    Definitions.REFERRER_PAGE = "search_result";
                                    // Without a user the click goes to login with request code
                                    // 300, carrying the tag id to apply afterwards.
                                    if (TextUtils.isEmpty(sUserID)) {
                                        try {
                                            Intent intent = new Intent(ctx, Login.class);
                                            intent.putExtra("didToTagit", id);
                                            ((Activity)ctx).startActivityForResult(intent, 300);
                                        } catch (Exception ex) {
                                            Intent intent = new Intent(ctx, Login.class);
                                            intent.putExtra("didToTagit", id);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ((Activity)ctx).startActivityForResult(intent, 300);
                                        }
                                    } else {
                                        // A true result is treated as added and drawn as selected;
                                        // false is drawn as unselected.
                                        boolean _isAdd = SetTagitByType(ctx, id, sClearName, "Menu", 0);
                                        if (_isAdd) {
                                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit_selected));
                                            txtView.setTextColor(Color.WHITE);
                                        } else {
                                            txtView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.round_corner_tagit));
                                            txtView.setTextColor(Color.BLACK);
                                        }

                                        // A failure showing the toast is logged on its own, so the
                                        // tag change and its styling stay in place.
                                        try {
                                            String _sMsg = "";
                                            boolean _isAddTag = false;
                                            if (_isAdd) {
                                                _isAddTag = true;
                                                _sMsg = Definitions.addTagitToastMessage;
                                            } else {
                                                _sMsg = Definitions.removeTagitToastMessage;
                                            }
                                            // The toast color follows the add or remove result:
                                            // green when added, red when removed.
                                            SlideAnimation(ctx, llTopMessage, tvTagitEventMessage, _sMsg, _isAddTag);
                                        } catch (Exception ex) {
                                            Err("setTagiot animation", ex.toString());
                                        }
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("Tagit Click", ex.toString());
                                }
                            }
                        });

                    }
                    flowTagits.addView(txtView);
                }
            }
        } catch (Exception ex) {
            Err("drawTagiotSearchResults", ex.toString());
        }
    }
}
