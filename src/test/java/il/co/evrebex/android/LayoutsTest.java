/*
 * Inflates screen layouts and view-binding classes under Robolectric and checks them against the
 * views the app expects. The first test walks SCREENS: for each row it inflates the named layout,
 * resolves each simple class name through PACKAGES with viewClass, looks up every listed id and
 * records any view that is missing or of another class. The second test lists the binding sources,
 * skips those named in build-excludes.txt, and calls each class's static inflate by reflection,
 * recording any exception thrown inside it. Both tests gather every fault before asserting once.
 */
package il.co.evrebex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen's main layout holds the views its code looks up, of the classes it casts them to; the SDK's bindings bind. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    // layout, then Class=id,id... (classes by simple name, in PACKAGES' order)
    private static final String[] SCREENS = {
            "activity_splash_screen_2018 ImageView=ivSplashLogo",
            "activity_article_comments DrawerLayout=drawer_layout ProgressBar=pbLoadComments Toolbar=toolbar",
            "activity_single_document ImageView=btnFavItem LinearLayout=llPreload,llSocialSharing View=ParentLayout",
            "activity_document_swipe CustomViewPager=viewDocPager DrawerLayout=drawer_layout ImageView=btnFavItem LinearLayout=llFloatingPlayerContainer,llSocialSharing View=ParentLayout,llPreload",
            "activity_email_activation Button=btnResendEmail,btnResume DrawerLayout=drawer_layout NavigationView=nav_view RelativeLayout=llTopMessage TextView=txtActivationErrorMessage,txtEmail,txtTitle,txtTopSlideMessage Toolbar=toolbar",
            "activity_folders_order ImageView=btn_back RecyclerView=rvFolrdersOrder Switch=swEnableFoldersOrder TextView=tvFoldersOrderTitle,tvTopFoldersOrderTitle",
            "activity_font_size ImageView=btn_back SeekBar=sbFontSize TextView=tvBigChar,tvFontSizeSubtitle,tvFontSizeTestText,tvFontSizeTitle,tvIncrease,tvSmallChar",
            "activity_gallery Button=btnCloseGallery ImageView=arrowLeft,arrowRight ViewPager=imgGalleryPager",
            "activity_gallery_v2 Button=btnCloseGallery FrameLayout=frmBg ImageView=arrowLeft,arrowRight NonSwipeableViewPager=imgPager RelativeLayout=rlGalleryTop TextView=tvCurrentImage",
            "activity_jwplayer JWPlayerView=jwplayer",
            "activity_login Button=btnBackToLogin,btnFacebookLoginParent,btnForgotPass,btnGoogleLoginParent,btnLinkedLoginParent,btnLogReg CheckBox=chkLogin,chkRegAds DrawerLayout=drawer_layout EditText=etEmail,etPassword,etRemindEmail FrameLayout=frmNativeLogin,frmWebviewLogin ImageView=ivEye LinearLayout=llDelim,llLoginRegister,llPassReminder,llSocialParent,llSocialTitle,rlLinkToRegLogin LoginButton=btnFacebookLogin ProgressBar=pbLoading RelativeLayout=llTopMessage,rlPass,rlPassEye,rlRegAds,rlRegCheck TextView=tvAgreement2,tvAgreement3,tvAgreementLink1,tvAgreementLink2,tvErrorMessage,tvForgotPassErrorMessage,tvHelpMessage1,tvLoginAgreement,tvLoginBtn,tvLoginEventMessage,tvMustAgree,tvOR,tvPassReminder,tvPassReminderTitle,tvRegAds,tvRegLoginMessage,tvRegisrationBtn,tvScialTitle,tvTitle Toolbar=toolbar WebView=wvLogin",
            "activity_main Button=btnTopPurchaseMessage DrawerLayout=drawer_layout FrameLayout=frmTopPaymentMessage HorizontalScrollView=hsPass LinearLayout=llFloatingPlayerContainer,llPreload NavigationView=nav_view2 RelativeLayout=llTopMessage TextView=tvEventMessage,tvEventMessage2 Toolbar=toolbar View=mainFrame ViewPager2=viewpager",
            "activity_my_globes CustomViewPager=viewpager DrawerLayout=drawer_layout NavigationView=nav_view2 ProgressBar=pbLoader TabLayout=tabLayoutTopMenu Toolbar=toolbar",
            "activity_news_agent DrawerLayout=drawer_layout FrameLayout=llSingleNodeContent ImageView=ivAddTagit,ivAddTagit2 ProgressBar=pbSearchUserArticles RecyclerView=rvUserArticles RelativeLayout=rlEmptyPage,rlUserTagiotArticles SwipeRefreshLayout=swipeRefreshTagitArticles TextView=tvEmptyAlertTitle1,tvEmptyAlertTitle2,tvEmptyAlertTitle3 Toolbar=toolbar",
            "activity_news_agent_manager DrawerLayout=drawer_layout ImageView=btn_back,imageView_actionBar_right_icon,ivAddTagit LinearLayout=llToAllNotifications ProgressBar=pbLoading RadioButton=rb0,rb1 RadioGroup=rbGroup RecyclerView=rvItems RelativeLayout=llManagerTagitTopMessage Spinner=spnHours TextView=tvDeleteFromList,tvManagerTagitEventMessage,tvManagerTagitTitle,tvNotifications,tvPushNotifications,tvSubject,txtNLTitle,txtSpinnerPrefix,txtTagTitle,txtTitle",
            "activity_node_single DrawerLayout=drawer_layout LinearLayout=llPreload NavigationView=nav_view2 Toolbar=toolbar",
            "activity_node_single_with_top_menu DrawerLayout=drawer_layout NavigationView=nav_view2 TabLayout=tabLayoutTopMenu TextView=tvIsNew,tvTopTitle Toolbar=toolbar ViewPager=viewpager",
            "activity_notifications DrawerLayout=drawer_layout ImageView=btn_back,btn_person,imageView_actionBar_right_icon NonScrollListView=lstPushlMenuItems RelativeLayout=rlMain ScrollView=svMain Switch=swEnableNotification TextView=tvMainSectiontitle,tvNotificationsTitle,tvTopNotificationsTitle",
            "activity_payment Button=btnPayment DrawerLayout=drawer_layout NavigationView=nav_view ProgressBar=pbLoading RelativeLayout=rlGD,rlGDP TextView=lblCancelTitle,lblGDPHeader,lblGDPPrice,lblGDPPriceDesc,lblGDPSign,lblGDPTitle2,lblGDPTitle3,lblGDPrice,lblGDPriceDesc,lblGDSign,lblGDTitle2,lblGoogleBottomLink,lblGoogleBottomLink2,lblGoogleBottomTitle,lblRegUserLink,lblRegUserTitle,lblTopTitle Toolbar=toolbar",
            "activity_payment_sale Button=btnPayment DrawerLayout=drawer_layout ImageView=imgTop NavigationView=nav_view ProgressBar=pbLoading TextView=lblGoogleBottomLink,lblGoogleBottomLink2,txtCancelTitle,txtGPSettings,txtPurchasePagePackageDescriptionText1,txtPurchasePagePackageDescriptionText2,txtPurchasePagePackageDescriptionTitle,txtPurchasePagePackageRealPrice,txtPurchasePagePackageSaleDiscount,txtSalePrice,txtSalePriceCur Toolbar=toolbar",
            "activity_payment_terms DrawerLayout=drawer_layout NavigationView=nav_view TextView=txtTerms,txtTermsTitle Toolbar=toolbar",
            "activity_red_mail Button=btnSendPicture,btnSendVideo,btnWriteUs DrawerLayout=drawer_layout NavigationView=nav_view",
            "activity_sso__welcome Button=btnSave DrawerLayout=drawer_layout TextView=txtLink1,txtLink2,txtText,txtTitle Toolbar=toolbar",
            "activity_search_tagit Button=btnToTagsArticles DrawerLayout=drawer_layout EditText=etTagitSearchQuery FlowListLayout=flSearchTagiot ImageView=btn_back,imageView_actionBar_right_icon LinearLayout=llSearchTagiot ProgressBar=pbLoading RelativeLayout=llSearchTagitTopMessage,rlClearTagitSearch ScrollView=svSearchtTagiot TextView=tvMainTagitTitle,tvSearchTagitEventMessage,tvSearchTagitTitle View=txtTagSettings",
            "activity_settings ImageView=btn_back,ivPerson LinearLayout=llTopDataMessage NonScrollListView=lstPersonalMenuItems RelativeLayout=llTopMessage TextView=tvEventMessage,tvMessage,tvProfileSettings,tvUserName,tvVersion,txtTopDataMessage",
            "activity_test LinearLayout=llDDParent WebView=wvTest",
            "activity_user_comment_settings Button=btnSave DrawerLayout=drawer_layout EditText=etFirstName,etLastName LinearLayout=llMain ProgressBar=pbLoadComments TextView=txtLink1,txtLink2,txtSubTitle,txtTitle Toolbar=toolbar View=etNickName",
            "activity_web_view DrawerLayout=drawer_layout NavigationView=nav_view ProgressBar=pbLoading Toolbar=toolbar WebView=wvMain",
            "activity_web_view_full_screen AppBarLayout=topPanel Button=btnShareArticle DrawerLayout=drawer_layout ImageView=btnFavItem,btn_home,imageView_actionBar_center_logo,imageView_actionBar_right_icon LinearLayout=llSocialSharing ProgressBar=pBar TextView=tvHome WebView=wvFullScreen",
            "fragment_document AppBarLayout=topPanel Button=btnPlayDocumentVideo,btnShareArticle FlowListLayout=container_tagiot,flAuthors ImageView=btn_home,imageView_actionBar_center_logo,imageView_actionBar_right_icon,ivArticleImage,ivVideoImg LinearLayout=llAuthors,llShowAllTags NestedScrollView=documentScrollView ProgressBar=pbLoading RelativeLayout=additional_articles,layoutResponses,llTopMessage,rlAdditionalArticlesTitle,rlArticleVideoImg,rlAuthorAndDateTime,rlFloatingArticleBanner,rlResponses,rlSubTitle,rlTagiot,rlText,rlTopArticleBanner TextView=tvAdditionalArticlesTitle,tvHome,tvImgTitle,tvResponsesBottom,tvShowMoreTagiot,tvShowResponses,tvTagitEventMessage,tvTagitTile,txtAuthor,txtCanonicalFolderCategory,txtCanonicalFolderName,txtModifiedOn,txtViewDocumentTitle View=delim1,vvDel1,vvDelim WebView=wvEmbeddedScript,wvSubTitle,wvText",
            "mivzak_swipe_single TextView=tvToArticle,txtTime,txtTitle WebView=webView",
            "fragment_my_globes_about ProgressBar=pbMyGlobesAbout SwipeRefreshLayout=swipeRefreshAbout WebView=wvAbout",
            "fragment_my_globes_articles Button=btnAnonUser LinearLayout=llAnon,llMyGlobesArticles TextView=txtAnonGeneralTitle,txtAnonTitle",
            "fragment_my_globes_newsletters Button=btnAnonUser LinearLayout=llAnon,llNL ProgressBar=pbSearchUserArticles SwipeRefreshLayout=swipeRefreshNewsletters TextView=tvTitle,txtAnonGeneralTitle,txtAnonTitle WebView=wvNL",
            "fragment_my_globes_portfolio Button=btnAnonUser LinearLayout=llAnon NestedScrollView=nsMain ProgressBar=pbSearchUserArticles SwipeRefreshLayout=swipeRefreshNewsletters TextView=txtAnonGeneralTitle,txtAnonTitle View=tvTitle WebView=wvPortfolio",
            "fragment_my_globes_saved_articles Button=btnAnonUser LinearLayout=llAnon NestedScrollView=documentScrollView ProgressBar=pbSearchUserArticles RecyclerView=rvUserArticles SwipeRefreshLayout=swipeRefreshSavedArticles TextView=tvTitle,txtAnonGeneralTitle,txtAnonTitle,txtDeleteAll,txtEmptyTitle,txtStopAll",
            "fragment_my_globes_tags Button=btnAnonUser ImageView=ivAddTagit,ivAddTagit2 LinearLayout=llAnon ProgressBar=pbSearchUserArticles RecyclerView=rvUserArticles RelativeLayout=rlEmptyPage,rlUserTagiotArticles SwipeRefreshLayout=swipeRefreshTagitArticles TextView=tvEmptyAlertTitle1,tvEmptyAlertTitle2,tvEmptyAlertTitle3,tvTitle,txtAddTag,txtAnonGeneralTitle,txtAnonTitle",
            "node_fragment_2018 ProgressBar=pbLoading RecyclerView=rvItems RelativeLayout=rlBottomFloatingBanner SwipeRefreshLayout=swiperefresh",
            "fragment_podcast_player ImageView=ivPlayPause,ivReverse,ivRewind LinearLayout=llPlayPause,llRewind RelativeLayout=rlPlayerActionButtons SeekBar=sb_progress TextView=tvPlayCurrentTimer,tvPlayTitle View=ivPlayerClose,ivPlayerCollapse,llFloatingPlayer,llPlayTitle,llReverse,playerClose,rlPlayerCollapse,tvPlayDurationTimer",
    };
    /**
     * Prefixes are tried in this order by viewClass, and the first one under which Class.forName
     * finds the simple name wins. So Toolbar resolves to androidx.appcompat.widget.Toolbar, never
     * android.widget.Toolbar. ImageView is absent under the first prefix and falls through to
     * android.widget. A row that names a view class found under no prefix makes viewClass throw,
     * so a new class may need a new prefix here.
     */
    private static final String[] PACKAGES = {"androidx.appcompat.widget.", "android.widget.", "android.view.", "android.webkit.",
            "androidx.drawerlayout.widget.", "androidx.recyclerview.widget.", "androidx.viewpager.widget.", "androidx.viewpager2.widget.",
            "androidx.swiperefreshlayout.widget.", "androidx.core.widget.", "com.google.android.material.navigation.",
            "com.google.android.material.tabs.", "com.google.android.material.appbar.", "com.facebook.login.widget.",
            "com.jwplayer.pub.view.", "il.co.evrebex.android.Objects."};

    /**
     * Wrapping the Robolectric application in R.style.AppTheme gives every inflated layout the
     * app's theme, so attributes read from the theme resolve; both tests and every getIdentifier
     * lookup use this context.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void screenLayoutsHoldTheViewsTheirCodeLooksUp() {
        // Faults read layout/id: cause, e.g. activity_login/etEmail: missing, or the found class
        // name when the view exists but is not an instance of the listed class.
        List<String> faults = new ArrayList<>();
        for (String row : SCREENS) {
            // Tokens are split on single spaces, so p[0] is the layout name and each later token
            // is Class=id,id; neither a class nor an id may contain a space.
            String[] p = row.split(" ");
            // getIdentifier returns 0 for an unknown layout name, and inflating 0 throws, which
            // ends the test at once instead of adding a fault; the null root inflates the layout
            // standalone.
            View root = LayoutInflater.from(ctx).inflate(ctx.getResources().getIdentifier(p[0], "layout", ctx.getPackageName()), null);
            // Starts at 1 to skip the layout name.
            for (int i = 1; i < p.length; i++) {
                // The class is resolved once per token and applies to all its ids, e.g.
                // LinearLayout=llPreload,llSocialSharing checks both ids against
                // android.widget.LinearLayout.
                Class<?> cls = viewClass(p[i].split("=")[0]);
                for (String id : p[i].split("=")[1].split(",")) {
                    // Only the inflated tree is searched, so a view the screen's code adds later
                    // counts as missing.
                    View v = root.findViewById(ctx.getResources().getIdentifier(id, "id", ctx.getPackageName()));
                    // isInstance is false for null, so a missing view and a wrong class fail the
                    // same check; it also accepts subclasses, so a View= entry only proves the id
                    // exists.
                    if (!cls.isInstance(v)) faults.add(p[0] + "/" + id + ": " + (v == null ? "missing" : v.getClass().getName()));
                }
            }
        }
        // The message is the whole fault list, so one run reports every mismatch across all
        // screens.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void everySdkBindingInflatesWithAllItsViews() throws Exception {
        // Searched by substring below, so a binding is skipped whenever this text contains
        // databinding/ followed by its file name; both paths here resolve against the working
        // directory.
        String excluded = new String(Files.readAllBytes(new File("build-excludes.txt").toPath()));
        List<String> faults = new ArrayList<>();
        // File.list gives bare file names, or null if the directory is absent, in which case the
        // next line throws.
        String[] names = new File("src/main/java/landaZo/core/databinding").list();
        // Requires more than 30 names, so a wrong or nearly empty directory cannot let the loop
        // pass with nothing checked.
        assertTrue(names.length > 30);
        for (String f : names) {
            if (excluded.contains("databinding/" + f)) continue;
            // Each file name minus .java is taken as the class name; an entry with no such class
            // throws ClassNotFoundException and fails the test outright.
            Class<?> b = Class.forName("landaZo.core.databinding." + f.replace(".java", ""));
            // A fresh parent per binding, so no binding's views remain in the parent the next one
            // uses.
            ViewGroup parent = new FrameLayout(ctx);
            try {
                Method m;
                try {
                    // View binding generates this three-argument inflate for layouts with an
                    // ordinary root; false inflates against the parent's layout params without
                    // adding the view to it.
                    m = b.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    // The target is null because inflate is static; a non-null binding is the pass
                    // condition.
                    assertNotNull(m.invoke(null, LayoutInflater.from(ctx), parent, false));
                } catch (NoSuchMethodException e) {
                    // A layout whose root is a merge tag gets only this two-argument form, which
                    // attaches to the parent, so it is tried when the three-argument one is
                    // absent.
                    m = b.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    assertNotNull(m.invoke(null, LayoutInflater.from(ctx), parent));
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside inflate arrives wrapped, such as view binding's
                // NullPointerException for a required view id the layout lacks; its cause is
                // recorded and the loop goes on. Other reflection errors are not caught and fail
                // the test.
                faults.add(b.getSimpleName() + ": " + e.getCause());
            }
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /**
     * Returns the first class found for the name along PACKAGES; ClassNotFoundException only moves
     * on to the next prefix, and the IllegalArgumentException carrying the name comes after every
     * prefix failed.
     */
    private static Class<?> viewClass(String name) {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) { }
        }
        throw new IllegalArgumentException(name);
    }
}
