/*
 * Gathers the app's shared constants and its process-wide mutable settings into static fields, and
 * does nothing beyond initializing them. Final fields fix identifiers: view-type and request
 * codes, intent and preference key strings, analytics event names, and format templates for server
 * URLs. Non-final fields start with defaults and act as global state that any class can read and
 * overwrite. Initializers run once, in textual order, the first time the class is used, so a field
 * built from another field captures that field's value at that moment. Nothing here reads or
 * writes the fields afterward; when they are used depends entirely on the callers.
 */
package il.co.evrebex.android;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Suppresses every inspection warning for the whole class body. Each public static final field
 * initialized from a literal, or from a concatenation of such literals, is a compile-time
 * constant. Java copies its value into every class that reads it, so changing one requires
 * recompiling those readers, not just this class.
 */
@SuppressWarnings("ALL")
public class Definitions
{
	//J+
	public static final String ADDITIONAL_ARTICLES_TITLE = "כתבות נוספות";
	/**
	 * The value is negative, so it cannot equal any of the positive ids or type codes declared in
	 * this class. It shares -1 with DEBUG_EMPTY_OBJECT_ERROR_CODE, so a bare -1 received elsewhere
	 * does not by itself show which of the two was meant.
	 */
	public static final int ADDITIONAL_ARTICLES_ID = -1;
	/**
	 * Share ends with a space and ShareString begins with one, so either can be joined to
	 * neighbouring text by plain concatenation without the words running together.
	 */
	public static final String Share = "שתף כתבה מחדשון ";
	public static final String ShareString = " נשלח מאפליקציית אנדרואיד של";
    public static final String NY = "ניו יורק";
    public static final String TA = "תל אביב";
	/**
	 * Seven consecutive ids run from 11111 to 11117, and the next value that keeps the run
	 * contiguous is 11118. MY_GLOBES_TYPE_ID below is a key string, not a member of this numeric
	 * sequence.
	 */
	public static final int MY_GLOBES_ID = 11111;
	public static final int MY_GLOBES_TAGS_ID =  11112;
	public static final int MY_GLOBES_FAV_ID =  11113;
    public static final int MY_GLOBES_NL_ID =  11114;
    public static final int MY_GLOBES_HISTORY_ID = 11115;
	public static final int MY_GLOBES_PORTFOLIO_ID = 11116;
	public static final int MY_GLOBES_ABOUT_ID = 11117;
	public static final String MY_GLOBES_TYPE_ID = "myGlobesTypeId";
	public static final String LINK_TO_ALL_STOCKS_TITLE = "לכל מניות";
	public static final String PODCAST_TITLE = "podcast";
	/*J-*/

	/* J+ */
	public static final boolean ENABLE_LOG = false; //[!!!] IMPORTANT!!! Set this flag to false when you release the app.
	/**
	 * The anon, lgdin and paid values are the same strings as STATUS_ANON, STATUS_LGDIN and
	 * STATUS_PAID below. Since all are interned literals, equals and even == report them equal
	 * across the two sets. The two temporary statuses are mixed case, and equals is
	 * case-sensitive.
	 */
	public static final String PAYWALL_ANON_STATUS = "anon";
	public static final String PAYWALL_LGDIN_STATUS = "lgdin";
	public static final String PAYWALL_PAID_STATUS = "paid";
	public static final String PAYWALL_TEMP_GLOCKED_FREE_STATUS = "Blocked_free_article";
	public static final String PAYWALL_TEMP_GUEST_STATUS = "Guest_article";
	/**
	 * This request code shares an int space with FB_SIGN_IN_CODE, GOOGLE_SIGN_IN_CODE and
	 * LI_SIGN_IN_CODE further down. All four values differ, so a result handler can branch on the
	 * code alone.
	 */
	public static final int REQUEST_CLIP_CAPTURE = 1011;
	public static final String STATUS_LGDIN = "lgdin";
	/**
	 * STATUS_NOT_VALID is the only status in this group with no PAYWALL_ twin above.
	 */
	public static final String STATUS_NOT_VALID = "notvalid";
	public static final String STATUS_PAID = "paid";
	public static final String STATUS_ANON = "anon";
	// Application context availability.
	public static Context ctxApp = null;
	public static final String Exit_Splash_Preference = "Exit_Splash_Preference";
	/**
	 * The show count starts at 3 and is not final, so run-time code can replace it; the key string
	 * above it is fixed.
	 */
	public static int Exit_Splash_Max_Show_Count = 3;
	// API AB Test mechanism variables.
	public static final String AB_TEST_GROUP_NUM = "abTestGroupNumber_v1";
	/**
	 * The value is a prefix: appending a suffix such as 2 gives abtest_2.
	 */
	public static final String AB_TEST_REMOTE_CONFIG_PREFIX = "abtest_";
	public static final String ADD_TYPE = "add";
	public static final int ALL_GROUP_ITEM_FORMATS_COUNT = 13;
	public static final String DELETE_TYPE = "delete";
	/**
	 * Like ENABLE_LOG, this is a final false constant, so code guarded by it is compiled out and
	 * enabling it needs a rebuild.
	 */
	public static final boolean SHOW_TOAST_ERROR_MESSAGES = false;
	/**
	 * The field starts as an empty string rather than null. isEmpty() and equals can therefore be
	 * called on it before it is set without first checking for null.
	 */
	public static String AndroidVersionFromMap = "";
	public static final int MENU_FORMATS_COUNT = 3;
	/**
	 * The value matches the five search item codes declared below, 0 through 4, each used once. A
	 * sixth code at 5 would leave this count behind unless it is raised to 6 at the same time.
	 */
	public static final int SEARCH_RESULTS_FORMATS_COUNT = 5;
	/**
	 * Group item codes: across this block and the additions from 16 up, the values 0 through 28
	 * each belong to exactly one TYPE_GROUP_ITEM_ constant, apart from the two TAGIOT_ARTICLES
	 * ones. The next free code is 29.
	 */
	public static final int TYPE_GROUP_ITEM_AD_FORMAT = 5;
	public static final int TYPE_GROUP_ITEM_BIG_IMAGE_FORMAT = 2;
	public static final int TYPE_GROUP_ITEM_BIG_IMAGE_FORMAT_GLOBES_TV = 4;
	public static final int TYPE_GROUP_ITEM_DARK_LINK = 10;
	public static final int TYPE_GROUP_ITEM_DEFAULT_FORMAT = 0;
	public static final int TYPE_GROUP_ITEM_DEOT_FORMAT = 3;
	public static final int TYPE_GROUP_ITEM_EMPTY_FAV_LIST_FORMAT = 11;
	public static final int TYPE_GROUP_ITEM_HEADER_DARK_FORMAT = 9;
	public static final int TYPE_GROUP_ITEM_HEADER_FORMAT = 1;
	public static final int TYPE_GROUP_ITEM_HEADLINE_DRAMA_FORMAT = 14;
	public static final int TYPE_GROUP_ITEM_HEADLINE_FORMAT = 6;
	public static final int TYPE_GROUP_ITEM_LINK = 8;
	public static final int TYPE_GROUP_ITEM_NUMBERED = 7;
	public static final int TYPE_GROUP_ITEM_PIRSUM_SHDERA = 12;
	public static final int TYPE_GROUP_ITEM_TABOOLA_FOLDER_BOTTOM_FORMAT = 15;
	public static final int TYPE_GROUP_ITEM_TAGIT_HEADER_FORMAT = 13;
	/**
	 * These two reuse 1 and 2, already held by TYPE_GROUP_ITEM_HEADER_FORMAT and
	 * TYPE_GROUP_ITEM_BIG_IMAGE_FORMAT. They cannot sit as case labels in the same switch as those
	 * codes, so they form a separate numbering.
	 */
	public static final int TYPE_GROUP_ITEM_TAGIOT_ARTICLES_DOCUMENT_FORMAT = 1;
	public static final int TYPE_GROUP_ITEM_TAGIOT_ARTICLES_HEADER_FORMAT = 2;
	/**
	 * The menu item codes are 0 and 1 and are separate from the group item codes that share those
	 * values.
	 */
	public static final int TYPE_MENU_ITEM_DEFAULT_FORMAT = 0;
	public static final int TYPE_MENU_ITEM_WEB_FORMAT = 1;
	/**
	 * The search item codes are declared out of numeric order. By value they run article 0,
	 * financial 1, writer 2, header 3 and link 4.
	 */
	public static final int TYPE_SEARCH_ITEM_ARTICLE_FORMAT = 0;
	public static final int TYPE_SEARCH_ITEM_FINANCIAL_FORMAT = 1;
	public static final int TYPE_SEARCH_ITEM_HEADER_FORMAT = 3;
	public static final int TYPE_SEARCH_ITEM_LINK_FORMAT = 4;
	public static final int TYPE_SEARCH_ITEM_WRITER_FORMAT = 2;
	/**
	 * This block continues the group item codes from 16, after the 15 used above.
	 */
	public static final int TYPE_GROUP_ITEM_LONELY_EMBED = 16;
	public static final int TYPE_GROUP_ITEM_LONELY_WITH_IMAGE = 17;
	public static final int TYPE_GROUP_ITEM_LONELY_NO_IMAGE = 18;
	public static final int TYPE_GROUP_ITEM_CARROUSEL = 19;
	public static final int TYPE_GROUP_ITEM_HEADER_ADS_FORMAT = 20;
	public static final int TYPE_GROUP_ITEM_PODCAST = 21;
	public static final int TYPE_GROUP_ITEM_LONELY_WITH_IMAGE_COLOR = 22;
	public static final int TYPE_GROUP_ITEM_HEADER_TITLE_FORMAT = 23;
	public static final int TYPE_GROUP_ITEM_KIDUMI = 24;
	public static final int TYPE_GROUP_ITEM_MY_TAGIT_HEADER_FORMAT = 25;
	public static final int TYPE_GROUP_ITEM_HEADLINE_SMALL_FORMAT = 26;
	public static final int TYPE_GROUP_ITEM_HEADLINE_DRAMA_SMALL_FORMAT = 27;
	public static final int TYPE_GROUP_ITEM_MIVZAK_MARQUEE = 28;
	// Group item format names
	public static final String FORMAT_DOCUMENT_AD_UNIT = "ad-unit";
	/**
	 * Format names are lowercase dotted strings, and equals is case-sensitive, so Article.Wide
	 * would not match FORMAT_DOCUMENT_WIDE. The two clip formats differ only by the random suffix:
	 * startsWith on clip.tv accepts both, while equals tells them apart.
	 */
	public static final String FORMAT_DOCUMENT_DEA = "article.dea";
	public static final String FORMAT_DOCUMENT_HEADLINE = "article.headline";
	public static final String FORMAT_DOCUMENT_HEADLINE_SMALL = "article.headline_small";
	public static final String FORMAT_DOCUMENT_NUMBERED = "article.numbered";
	public static final String FORMAT_DOCUMENT_PODCAST = "article.podcast";
	public static final String FORMAT_DOCUMENT_VIDEO_WIDE = "clip.tv";
	public static final String FORMAT_DOCUMENT_VIDEO_WIDE_RANDOM = "clip.tvrandom";
	public static final String FORMAT_DOCUMENT_WIDE = "article.wide";
	public static final String FORMAT_KIDUMI = "kidumi";
	public static final String FORMAT_LONELY_EMBED = "article.lonelyembed";
	public static final String FORMAT_LONELY_NO_IMAGE = "article.lonelynoimage";
	public static final String FORMAT_LONELY_WITH_IMAGE = "article.lonelywithimage";
	public static final String FORMAT_LONELY_WITH_IMAGE_COLOR = "article.lonelywithimagecolor";
	public static final String FORMAT_PIRSUM_SHDERA = "pirsum_shdera";
	public static final String FORMAT_PROMO_WIDE = "promo.wide";
	/**
	 * This field is mutable shared state that starts at 0.
	 */
	public static int SelectedItemID = 0;
	/**
	 * The value is a final 2. INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS further down is a separate
	 * mutable field starting at 0, and assigning one never changes the other.
	 */
	public static final int DEFAULT_INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS = 2;
	// WebView
	public static final String WEBVIEW_URL_PARAM = "WEBVIEW_URL";
	/**
	 * The four WEBVIEW_ key strings all differ. The URL key's value lacks the _PARAM ending the
	 * other three carry, so one key cannot be derived from another by editing the suffix.
	 */
	public static final String WEBVIEW_DID_PARAM = "WEBVIEW_DID_PARAM";
	public static final String WEBVIEW_CONTENT_PARAM = "WEBVIEW_CONTENT_PARAM";
	public static final String WEBVIEW_TITLE_PARAM = "WEBVIEW_TITLE_PARAM";
	/**
	 * The value is the same lowercase text as DID_TO_FAV_LIST_SOURCE_WEBVIEW, so equals reports
	 * the two equal even though they are separate fields.
	 */
	public static final String WEBVIEW = "webview";
	public static final int PassOffset = 280; // slide pass offset in %
	/**
	 * Unlike the final offset above it, this height is mutable and can be replaced at run time.
	 */
	public static int PassMadadimHeight = 45; // slide pass madadim height in DP
	// Default Font Sizes
	public static int Default_Article_Title_Font_Size = 34;
	public static int Default_Article_Subtitle_Font_Size = 23;
	public static int Default_Article_Body_Font_Size = 18;
	public static int Default_Search_Tagit_Font_Size = 19;
	public static int Default_Article_Author_Font_Size = 18;
	public static int Default_Article_ModifiedOn_Font_Size = 15;
	public static final int FONT_SIZE_SP_PER_STEP = 3;
	public static final int MaxFontSizeResizeIndxCount = 10;
	public static final int FONT_ENABLED_STEPS_COUNT = 5;
	/**
	 * The two interstitial timing values both start at 1 and can be changed at run time.
	 */
	public static int InterstitialDelayTime = 1;
	public static int MinimumPauseInSecBetweenInterstitials = 1;
	/**
	 * These ad heights are mutable, unlike the final DFP_ heights further down, which cannot be
	 * reassigned.
	 */
	public static int AD_UNIT_KING_HEIGHT = 210;
	public static int AD_UNIT_STRIP_HEIGHT = 50;
	public static int AD_UNIT_CUBE_HEIGHT = 250;
	public static int AD_UNIT_ARTICLE_HEIGHT = 120;
	/**
	 * The ad unit type names are lowercase strings, and equals compares them case-sensitively.
	 */
	public static final String AD_UNIT_TYPE_KING = "king";
	public static final String AD_UNIT_TYPE_CUBE = "cube";
	public static final String AD_UNIT_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_UNIT_TYPE_FLOATING = "floating";
	/**
	 * The int is packed ARGB: alpha 0xFF makes it fully opaque, and red, green and blue are each
	 * 0xEE, a light grey. With the top bit set the int is negative, -1118482.
	 */
	public static final int AD_BG_COLOR = 0xFFEEEEEE;
	public static final String LAST_SAVED_TIME_PUSH_ALERT = "last_saved_time_push_alert";
	/**
	 * Both keys carry a _v2 suffix, and changing a suffix produces a new key that does not see
	 * data stored under the old one.
	 */
	public static final String USER_PHONE_NOTIFICATIONS_WERE_DISABLED = "user_phone_notifications_were_disabled_v2";
	public static final String LAST_SAVED_APP_VERSION_CODE = "last_saved_app_version_code_v2";
	/**
	 * The field has no initializer, so it reads 0 until assigned. CURRENT_APP_VERSION_NAME, by
	 * contrast, starts as an empty string.
	 */
	public static int CURRENT_APP_VERSION_CODE;
    public static String CURRENT_APP_VERSION_NAME = "";

	public static final int AttemptsToRunApp = 5; // General counter used to decide whether re-run the app or not on different scenarios (set a proper value).
	public static final int Max_Tagiot_In_Article_To_Show = 10; // U.I preferences and definitions.
	public static final int Single_Tagit_In_Article_Padding_Top_Bottom = 15;
	public static final int Single_Tagit_In_Article_Padding = 15;
	/**
	 * The colors are written as signed ints because the 0xFF alpha byte sets the sign bit. In hex
	 * ColorGreen is 0xFF1AAD20 and ColorRed is 0xFFCE0F0F, both fully opaque.
	 */
	public static final int ColorGreen = -15028960;
	public static final int ColorRed = -3272945;
    public static final int MIN_LOG_REG_PASS_LENGTH = 3;
    /**
     * These are two separate caps, 130 and 50, and raising one does not affect the other.
     */
    public static final int MAX_ITEMS_TO_CACHE_IN_HOME_PAGE_RECYCLER_VIEW = 130;
    public static final int MAX_ITEMS_TO_CACHE_IN_NODE_RECYCLER_VIEW = 50;
	/**
	 * This folder id is mutable, unlike the final folder ids such as GlobesMainFolderID.
	 */
	public static int GLOBES_TV_FOLDER_ID = 2007;
	/**
	 * CHOOSE_ATTACHMENT and CLIP_ATTACHMENT are both 0, and PIC_ATTACHMENT and MAKE_ATTACHMENT are
	 * both 1. They form two separate 0/1 pairs that cannot be mixed in one switch.
	 */
	public static final int CHOOSE_ATTACHMENT = 0;
	public static final int PIC_ATTACHMENT = 1;
	public static final int CLIP_ATTACHMENT = 0;
	public static final int MAKE_ATTACHMENT = 1;
	/**
	 * The login action strings are lowercase, and LOGIN_FORGOT_PASS is spelled forgetpassword in
	 * its value, so comparisons must use that exact text.
	 */
	public static final String LOGIN_REG = "register";
	public static final String LOGIN_SIGNIN = "signin";
	public static final String LOGIN_FORGOT_PASS = "forgetpassword";
	public static final String LOGIN_GLOBAL_ACTION = "globalAction";
	public static final String LOGIN_IS_VALIDATE = "isValidate";
	public static final String LOGIN_ID = "loginid";
	public static final String LOGIN_SECRET = "secret";
	public static final String LOGIN_NICK_NAME = "nickname";
	public static final String LOGIN_LAST_NAME = "lastname";
	public static final String LOGIN_FOR_PAYMENT = "login_for_payment";
	public static final String LOGIN_HELP_MESSAGE = "login_help_message";
	public static final String LOGIN_EMAGAZINE_REGISTRATION_MESSAGE = "emagazine_registration_message";
    public static final String LOGIN_SIGN_UP = "login_sign_up";
	public static final String LOGIN_USER_EMAIL = "email";
	public static final String LOGIN_USER_NAME = "username";
	public static final String LOGIN_USER_TYPE = "userType";
	public static final String LOGIN_USER_ATTRIBUTES = "attributes";
	public static final String LOGIN_USER_PAYWALL_COUNTER = "paywallCounter";
    public static final String LOGIN_SIGNIN_METHOD = "signInMethod";
	public static final String LOGIN_TYPE_ID_PREFERENCE_KEY_NAME = "LoginTypeIDPref";
	public static final String LOGIN_RETURN_TYPE = "login_return_type";
	/**
	 * There are nine distinct return-type strings. The numbers 1 to 9 appear only in the field
	 * names, not in the values, so the values carry no order.
	 */
	public static final String LOGIN_RETURN_TYPE_1 = "return_to_fav_items_page";
	public static final String LOGIN_RETURN_TYPE_2 = "return_to_backto_webview_page";
	public static final String LOGIN_RETURN_TYPE_3 = "return_to_backto_search_tagiot_page";
	public static final String LOGIN_RETURN_TYPE_4 = "return_to_backto_news_agent_page";
	public static final String LOGIN_RETURN_TYPE_5 = "return_to_backto_news_agent_manager_page";
	public static final String LOGIN_RETURN_TYPE_6 = "return_to_backto_folders_order_page";
	public static final String LOGIN_RETURN_TYPE_7 = "return_to_backto_my_globes";
	public static final String LOGIN_RETURN_TYPE_8 = "return_to_backto_push_notifications";
	public static final String LOGIN_RETURN_TYPE_9 = "return_to_backto_push_notifications_with_subscription";
	public static boolean ShowFolderTitleOnTopMenu = false;
    public static boolean ShowPassMadadim = true;
	/**
	 * The list is null until assigned, and its element type is Object, so readers must check for
	 * null and cast each element.
	 */
	public static List<Object> arrLastSearch = null;
	// Application constants.
	public static int ArticleIDDefinition = 100000000;
	public static String PACKAGE_NAME = "";
	public static String SUPPORT_EMAIL = "";
	public static final String SAVE_USER_DATA = "SAVE_USER_DATA";
	public static final String TAKE_FROM_CACHE = "TAKE_FROM_CACHE";

	// clouds parameters (LS keys)
	public static final String ARTICLES_SAVE_COUNTER_PREF = "user_articles_save";
	public static final String ARTICLES_REMOVE_COUNTER_PREF = "user_articles_remove";
	public static final String SHARES_COUNTER_PREF = "user_shares";
	public static final String USER_READ_ARTICLES = "user_read_articles";
	/**
	 * LastParsedDid is an int starting at 0, while LastParsedItemID is a String starting empty, so
	 * the two are compared in different ways.
	 */
	public static int LastParsedDid = 0;
	public static String LastParsedItemID = "";
	public static boolean isNewFolderLoading = false;
	// UserInfo
	public static String GlobesUserName = "GlobesUserName_v2";
	public static String GlobesUserEmail = "GlobesUserEmail_v2";
	public static String GlobesUserAttributes = "GlobesUserAttributes_v2";
	public static String GlobesUserStatus = "GlobesUserStatus_v2";
    public static String GlobesChartBeatUserStatus = "GlobesChartBeatUserStatus_v2";
	public static String GlobesUserID = "GlobesUserID_v2";
	public static String GlobesUserSecret = "GlobesUserSecret_v2";
    public static String GlobesAnonUserPopupUserRef = "AnonUserPopupUserRef_v5";
    public static String GlobesPianoUserRef = "GlobesPianoUserRef_v2";
    public static final String TempUserStatusBeforeActivation = "temp_user_status_before_activation";
	public static final String GLOBES_PREVIOUS_USER_ID = "globes_previous_user_id_v_3";
	/**
	 * The delimiter is three at signs. String.split reads its argument as a regex, but @ is not a
	 * regex metacharacter, so splitting on this value splits literally. A field whose own text
	 * contains @@@ would be split apart.
	 */
	public static final String DELIM_GLOBES_API_LOGIN_DATA = "@@@";
	public static boolean isMainFolderParserSucceed = false;
	public static String PushAppTopics = "";
	public static String PushAppSenderID = "";
	public static int LastShownDid = 0;
	public static int LastShownFid = 0;
	/**
	 * The three tagit type codes are 0, 1 and 2, each distinct.
	 */
	public static final int TAGIT_TYPE_NL = 0;
	public static final int TAGIT_TYPE_PUSH = 1;
	public static final int TAGIT_TYPE_REMOVE = 2;
	/**
	 * This final duration of 1200 is fixed at build time; changing it needs a rebuild of every
	 * reader.
	 */
	public static final int SPLASH_ANIMATION_DURATION = 1200;
    public static final String IS_FROM_PAYWALL_TEMPLATE = "isFromPaywallTemplate";
	public static final String IS_LOGGED_IN = "isLoggedIn";
	public static final String IS_VALIDATED = "isValidated";
	public static final String SPLASH_SCREEN_NAME = "splash_v1";
	public static final String INTERSTITIAL_SCREEN_NAME = "interstitial";
	public static final String ARTICLE_SCREEN_NAME = "article";
    /**
     * On Android 8.0 and later a notification channel is identified by this id. Changing the id
     * creates a new channel instead of editing the old one, and the user's settings on the old
     * channel do not carry over.
     */
    public static final String PUSH_WOOSH_NOTIFICATION_CHANNEL_ID = "glb_channel_id_01";
    public static String pianoWS = "";
    public static String pianoWSReadDid = "";
    public static final String IS_MY_GLOBES_HELP_POPUP_SHOWN = "isMyGlobesHelpPopupWasShown";
    public static final String TIME_CAPITAL_MARKET_PUSH_POPUP_SHOWN = "timeCapitalMarketPushHelpPopupWasShown";
    // Push topics preferences
	public static final int TAP_COUNTER_FOR_INFO = 4;
	public static final String PUSH_PREFERENCE_KEY_NAME = "notificationsPref";
	public static final String PUSH_TOPICS_PREFERENCE_KEY_NAME = "push_topics_array_v3";
	public static final String PUSH_TOPIC_FOR_SUBSCRIPTION = "pushTopicForSubscription";
	public static final String PUSH_GENERAL_TOPIC_PREFERENCE_KEY_NAME = "push_general_topic_v1";
	/**
	 * The value ends with an underscore, so it works as a prefix: appending 12 gives
	 * push_saved_topic_data_v5_12.
	 */
	public static final String PUSH_SAVED_TOPIC_DATA = "push_saved_topic_data_v5_";
	public static final String PrefShowPushDialog = "showPushDialog";
	public static final String AWS_ENDPOINT_ARN_PREFERENCE_KEY_NAME = "aws_endpoint_arn";
	public static final String FAV_ITEMS_PREFERENCE_KEY_NAME = "_globesFavItems_";
    /**
     * morefavItem ends with favItem, so an endsWith test on favItem accepts both names, while
     * equals separates them.
     */
    public static final String FAV_ITEMS_FORMAT_NAME = "favItem";
    public static final String FAV_MORE_ITEMS_FORMAT_NAME = "morefavItem";
    public static final String MY_GLOBES_PUSH_PREFERENCE_KEY_NAME = "myglobesnotificationsPref_v2";
	/**
	 * Four nodes are cached here, against the 1 in DocsToCacheOnSwipe and NodesToCacheOnSwipe
	 * further down.
	 */
	public static final int MyGlobesNodesToCacheOnSwipe = 4;
	public static final String TAGIT_ITEMS_PREFERENCE_KEY_NAME = "_globesTagitItems_";
	public static final String TAGIT_PUSH_ITEMS_PREFERENCE_KEY_NAME = "_globesTagitPushItems_";
	/**
	 * This id of 9999999 differs from SEARCH_TYPE_ID at 7777777 and USER_TAGIOT_ARTICLES_TYPE_ID
	 * at 8888888.
	 */
	public static final int FAV_LIST_ID = 9999999;
	public static final String FONT_SCALE_STEP_PREFERENCE_KEY_NAME = "_globesFontScaleStep";
	public static final String PrefRegReadArticles = "prefRegReadArticles_v1";
	public static final String PrefGuestReadArticles = "prefGuestReadArticles_v1";
	public static final String SAVED_PODCAST_PREF_KEY = "savedPodcastPref_v1";
    /**
     * The value is 2, while MainFolderID further down is 0; these are two separate final ids.
     */
    public static final int GlobesMainFolderID = 2;
	public static final String RED_MAIL_MENU_ITEM = "redmail";
	public static final String CONFIG_MENU_ITEM = "config";
	public static final String TABOOLA_FOLDER_ID = "taboola_folder_feed";
	public static final String TABOOLA = "taboola";
	/**
	 * This folder id is mutable shared state.
	 */
	public static int DeotFid = 845;
    public static String ChartBeatPrefix = "";
	/**
	 * The counter starts at 1, not 0.
	 */
	public static int CurrentItemNum = 1;
	/**
	 * The URL templates built on baseURL write os=android as literal text rather than reading this
	 * field, so editing OS would not change them.
	 */
	public static final String OS = "android";
	/**
	 * The value is the four-letter text null, not a null reference. String.valueOf on a null
	 * Object and string concatenation with null both produce this same text, so
	 * equals(NULL_STRING) catches values that went through either.
	 */
	public static final String NULL_STRING = "null";
	/**
	 * This is a charset name of the kind URLEncoder.encode(String, String) and
	 * String.getBytes(String) accept. An unknown name makes those methods throw
	 * UnsupportedEncodingException.
	 */
	public static final String Encoding = "UTF-8";
	public static final String CALLER = "caller";
	public static final String SOURCE_TYPE = "source_type";
	// Search
	public static final int SEARCH_TYPE_ID = 7777777;
	public static final String SEARCH_TYPE_INSTRUMENT = "instrument";
	public static final int SEARCH_TYPE_INSTRUMENT_ID = 1;
	public static final String SEARCH_TYPE_WRITER = "writer";
	public static final int SEARCH_TYPE_WRITER_ID = 2;
	public static final String SEARCH_TYPE_TAGIOT = "tagiot";
	public static final int SEARCH_TYPE_TAGIOT_ID = 3;
	public static final int STOCK_COUNT_TO_SHOW_IN_SEARCH_RESULTS = 5;
	public static final int USER_TAGIOT_ARTICLES_TYPE_ID = 8888888;
	/**
	 * This is a final cap of 500.
	 */
	public static final int MAX_DOCS_SAVE_TO_LS = 500;
	public static final int RESPONSES_Y_OFFSET = 150;
	/**
	 * DOC_TYPE_TV is the int 56, while TAGIT_DOC_TYPE_ID further down is the String 73. Comparing
	 * an int doc type with the latter needs Integer.parseInt or String.valueOf first.
	 */
	public static final int DOC_TYPE_TV = 56;
	// Dialogs
	public static final int RED_EMAIL_DIALOG = 5;
	/**
	 * The dialog ids are 5, 6 and 7, and the first shares 5 with TYPE_GROUP_ITEM_AD_FORMAT in a
	 * separate code space.
	 */
	public static final int SEND_CLIP_DIALOG = 6;
	public static final int SEND_PIC_DIALOG = 7;
	//J-
	/* J+ */
	public static final String GLOBES_ROOT = "http://www.news-site.example/";
	public static final String GLOBES_ROOT_SSL = "https://www.news-site.example/";
	public static final String GLOBES_HOST = "www.news-site.example";
	public static final String GLOBES_HOST2 = "gnet.news-site.example";
	public static final String GLOBES_HOST3 = "stage.news-site.example";
	public static final String GLOBES_APP_DEFINITION = "globesapp";
	public static boolean loadImagesAsHTTPS = false;
	public static boolean isBackFromArticle = false;
	public static boolean isBackFromSingleNode = false;
	/**
	 * %1$s takes a document id, so String.format(shareArticleTemplate, 123) ends in did=123. The
	 * field on the next line has no placeholder and ends in ?, so its argument is appended by
	 * concatenation.
	 */
	public static String shareArticleTemplate = "https://www.news-site.example/news/article.aspx?did=%1$s";
	public static String shareArticleDomainTemplate = "http://short-link.example/?";
	/**
	 * The value is built once at class initialization from the SSL root, and the field itself
	 * stays mutable.
	 */
	public static String passDataURL = GLOBES_ROOT_SSL + "apps/doc_instruments.ashx?ids=mobile&format=withname";
    public static String financePortalURL = "https://m.news-site.example/news/m/finance.aspx?h=3&from=app";
	/**
	 * %1$s takes one instrument id. Like financePortalURL above, the template already carries h=3.
	 */
	public static String instrumentURL = "https://m.news-site.example/portal/m/instrument.aspx?h=3&iid=%1$s";
	public static int DAILY_FOLDER_ID = 9473;
	/**
	 * The field has no initializer, so the array reference is null until assigned, and reading
	 * Folders.length before then throws NullPointerException.
	 */
	public static int Folders[];
	// J+ Ads - DFP
	public static boolean AdsMode = true;
	public static final boolean ENABLE_WEBVIEW_CHROME_DEBUG = false;
	/**
	 * Unlike the many empty-string fields, this one starts null, so calling isEmpty() on it before
	 * assignment throws.
	 */
	public static String AdvertiserID = null;
    /**
     * The three ad unit fields are mutable. The last two start with identical text but are
     * separate fields, so assigning one leaves the other unchanged.
     */
    public static String DFP_INTERSTITIAL_MAIN = "YOUR_DFP_INTERSTITIAL_MAIN_AD_UNIT";
    public static String DFP_INTERSTITIAL_BETWEEN_FOLDERS = "YOUR_DFP_INTERSTITIAL_AD_UNIT";
    public static String DFP_INTERSTITIAL_BETWEEN_ARTICLES = "YOUR_DFP_INTERSTITIAL_AD_UNIT";
	/**
	 * The targeting key names are mutable strings, so any class can rename a key for the whole
	 * process.
	 */
	public static String DFP_Targeting_NodeID = "pageId";
	public static String DFP_Targeting_DocID = "docid";
	public static String DFP_Targeting_UserType = "userType";
	public static String DFP_Targeting_UserProfile = "Audience_Globes";
	// J- Ads - DFP
	public static final String COMMENT_USER_SETTINGS = "comment_user_settings_v_3";
	public static final String COMMENT_USER_SETTINGS_VALIDATED = "comment_user_settings_validated_v_3";
	public static final String COMMENT_SSO_WELCOME_SCREEN = "comment_sso_welcome_screen";
	/**
	 * DOC_EXTRA_IS_FROM_PUSH and DOC_EXTRA_FROM_PUSH hold different strings, is_from_push and
	 * from_push. A value stored under one is not found under the other.
	 */
	public static final String DOC_EXTRA_CREATED_ON = "created_on";
	public static final String DOC_EXTRA_HOMEPAGE_PRESSED = "homepagePressed";
	public static final String DOC_EXTRA_PUSH_TOPICS = "push_topics";
	public static final String DOC_EXTRA_IS_FROM_PUSH = "is_from_push";
	public static final String DOC_EXTRA_IS_FROM_TABOOLA = "is_from_taboola";
	public static final String DOC_EXTRA_FROM_PUSH = "from_push";
	public static final String DOC_EXTRA_QS = "query";
	public static final String DOC_EXTRA_PUSH_SENDER_ID = "push_sender_id";
	public static final String DOC_EXTRA_AUTHOR = "author";
	public static final String DOC_EXTRA_FBDID = "fbdid";
	public static final String DOC_EXTRA_FID = "fid";
	public static final String DOC_EXTRA_DID = "did";
	public static final String DOC_EXTRA_REDIR = "redir";
	public static final String DOC_EXTRA_PAGE = "page";
	public static final String DOC_EXTRA_USE_SWIPE = "use_swipe";
	public static final String DOC_EXTRA_UNKNOWN = "unknown";
	public static final String DOC_EXTRA_OPENER = "opener";
	public static final String DOC_EXTRA_SAVE_TAGIT = "tagit_save";
	public static final String DOC_EXTRA_TAGIT_NAME = "tagit_name";
	public static final String DOC_EXTRA_VIDEO_URL = "video_url";
	public static final String DOC_EXTRA_VIDEO_COUNTER = "video_counter";
	public static final String DOC_EXTRA_URL = "url";
	/**
	 * REFERRER_PAGE_ARTICLE has the same text as ARTICLE_SCREEN_NAME, article; the content is
	 * equal but the fields are separate.
	 */
	public static final String REFERRER_PAGE_ARTICLE = "article";
	public static final String REFERRER_PAGE_FOLDER = "folder";
	public static final String REFERRER_PAGE_FEED = "feed";
	public static final String REFERRER_PAGE_SAVED_ARTICLES = "savedarticles";
	public static final String REFERRER_PAGE_PUSH = "push";
    public static final String REFERRER_PAGE_HOMEPAGE = "homepage";
    public static final String REFERRER_PAGE_MENU = "menu";
    public static final String REFERRER_PAGE_SEARCH = "search_result";
    public static final String REFERRER_PAGE_UTM_CAMPAIGN = "utm_campaign";
	public static final String DID_TO_FAV_LIST = "didToFavList";
	public static final String DID_TO_TAGIT = "didToTagit";
	public static final String DOC_EXTRA_IS_MIVZAK = "is_mivzak";
	public static final String DID_TO_FAV_LIST_SOURCE = "didToFavSource";
	public static final String DID_TO_FOLDER_TAGIT = "didToFolderTagit";
	public static final String DID_TO_TAGIT_NAME = "didToTagitName";
	public static final String DID_OF_PARENT = "didOfParent";
	public static final String DID_TO_GET_COMMENTS = "didToGetComments";
	/**
	 * The value equals WEBVIEW, so a check against either constant gives the same result.
	 */
	public static final String DID_TO_FAV_LIST_SOURCE_WEBVIEW = "webview";
	public static final String DID_TO_BACK_TO_ARTICLE = "didToBackToArticle";
	/**
	 * The value is the String 73, not an int, so it compares by equals with strings only.
	 */
	public static final String TAGIT_DOC_TYPE_ID = "73";
	public static final String TAGIT = "tagit";
	/**
	 * Unlike the AD_UNIT_ heights above, these heights are final and cannot be changed at run
	 * time.
	 */
	public static final int DFP_KING_HEIGHT = 170;
	public static final int DFP_KING_HEIGHT_FLUID = 195;
	public static final int DFP_PADDING_TOP = 10;
	/**
	 * The three types run 1 to 3, so 0 matches none of them.
	 */
	public static final int DFP_TYPE_ARTICLES = 2;
	public static final int DFP_TYPE_FOLDERS = 1;
	public static final int DFP_TYPE_MAIN = 3;
	public static final String DFP_DEFAULT_TYPE = "guest";
	// FROM PUSH
	public static final String HASH_FOR_DUPLICATE_PUSH = "hashForDuplicatePush";
	/**
	 * The value shares -1 with ADDITIONAL_ARTICLES_ID.
	 */
	public static final int DEBUG_EMPTY_OBJECT_ERROR_CODE = -1;
	/**
	 * Like ENABLE_LOG, this flag is final, so code behind if (DEBUG_MODE) is compiled out.
	 */
	public static final boolean DEBUG_MODE = false; // Set this value to FALSE before release the app!
	public static String LAST_LOADED_URL_IN_WEBVIEW = "";
	/**
	 * One document and one node are cached here, against the 4 in MyGlobesNodesToCacheOnSwipe.
	 */
	public static final int DocsToCacheOnSwipe = 1;
	public static final int NodesToCacheOnSwipe = 1;
	// Google Analytics
	public static String GATracker = "";
	//J+ Smartlook Analytics
	public static String SmartlookKey = "";
	public static boolean SmartlookEnabled = true;
	//J-
	// Google Analytics custom parameters
	public static final String GA_CUSTOM_PARAM_SCREEN_ARTICLE = "Article";
	public static final int GA_CUSTOM_PARAM_MADOR = 1;
	public static final int GA_CUSTOM_PARAM_AUTHOR = 2;
	public static final int GA_CUSTOM_PARAM_PUBLISHED_DATE = 3;
	public static final int GA_CUSTOM_PARAM_LOGGED_IN = 4;
	public static final int GA_CUSTOM_PARAM_ID = 5;
	/**
	 * The uppercase %1$S converts its argument to upper case, so String.format(GA_SCREEN_MADOR,
	 * "news") gives Android_MadorPage_NEWS, and digits pass through unchanged. Each _FROM_PUSH
	 * variant only adds _from=push after the argument.
	 */
	public static String GA_SCREEN_MAIN_PAGE = "Android_MainPage";
	public static String GA_SCREEN_MADOR = "Android_MadorPage_%1$S";
	public static String GA_SCREEN_MADOR_FROM_PUSH = "Android_MadorPage_%1$S_from=push";
	public static String GA_SCREEN_ARTICLE_PAGE = "Android_ArticlePage_%1$S";
	public static String GA_SCREEN_ARTICLE_PAGE_FROM_PUSH = "Android_ArticlePage_%1$S_from=push";
	public static String GA_SCREEN_DEOT_PAGE = "Android_ArticleDeotPage_%1$S";
	public static String GA_SCREEN_DEOT_PAGE_FROM_PUSH = "Android_ArticleDeotPage_%1$S_from=push";
	public static String GA_SCREEN_TAGIT_BY_ID = "Android_TagitResultByIdPage_%1$S";
	public static String GA_SCREEN_TAGIT_BY_NAME = "Android_TagitResultByNamePage_%1$S";
	// Firebase Analytics
	public static final String FIREBASE_ANALYTICS_ARTICLE_COMPLETED_EVENT = "article_completed";
	/**
	 * Some names repeat. The article and folder FOLDER_ID constants both hold FolderID, and
	 * ARTICLE_EVENT_DID and PLAY_VIDEO_DID both hold Did, so each pair yields the same parameter
	 * key.
	 */
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_AUTHOR = "Author";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_DID = "Did";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_DOCTYPE_ID = "DocTypeID";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_FOLDER_ID = "FolderID";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_FOLDER_NAME = "FolderName";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_FROM_PUSH = "FromPush";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_NAME = "Article";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_PUBLISHED_DATE = "PublishedDate";
	public static final String FIREBASE_ANALYTICS_ARTICLE_EVENT_TAGS = "Tags";
	public static final String FIREBASE_ANALYTICS_ARTICLE_REMOVE_USER_PROPERTY = "Removes";
	public static final String FIREBASE_ANALYTICS_ARTICLE_SAVES_USER_PROPERTY = "Saves";
	public static final String FIREBASE_ANALYTICS_ARTICLE_SCROLLED_EVENT = "article_scrolled";
	public static final String FIREBASE_ANALYTICS_ARTICLE_SHARES_USER_PROPERTY = "Shares";
	public static final String FIREBASE_ANALYTICS_ARTICLE_SWIPED_EVENT = "article_swiped";
	public static final String FIREBASE_ANALYTICS_FOLDER_EVENT_FOLDER_ID = "FolderID";
	public static final String FIREBASE_ANALYTICS_FOLDER_EVENT_FOLDER_NAME = "FolderName";
	public static final String FIREBASE_ANALYTICS_FOLDER_EVENT_NAME = "Folder";
	public static final String FIREBASE_ANALYTICS_HOMEPAGE_VIEW_EVENT = "homepage_view";
	public static final String FIREBASE_ANALYTICS_LOGIN_EVENT_NAME = "Login";
	/**
	 * The template takes two arguments in order: ("menu", "home") gives navigation_menu_home.
	 * Firebase event names are limited to letters, digits and underscores, so arguments with
	 * spaces or hyphens produce a name outside that set.
	 */
	public static final String FIREBASE_ANALYTICS_NAVIGATION_EVENT_TEMPLATE = "navigation_%1$s_%2$s";
	public static final String FIREBASE_ANALYTICS_OTHERS_EVENT_TAG_NAME = "Others";
	public static final String FIREBASE_ANALYTICS_PERSONAL_FEED_EVENT_TAG_NAME = "Feed";
	public static final String FIREBASE_ANALYTICS_PLAY_VIDEO_DID = "Did";
	public static final String FIREBASE_ANALYTICS_PLAY_VIDEO_EVENT_TAG_NAME = "Play_Video";
	public static final String FIREBASE_ANALYTICS_PLAY_VIDEO_OPENER = "Opener";
	public static final String FIREBASE_ANALYTICS_RED_MAIL_EVENT_TAG_NAME = "RedMail";
	public static final String FIREBASE_ANALYTICS_REMOVE_ARTICLE_EVENT_NAME = "Remove";
	public static final String FIREBASE_ANALYTICS_SAVED_ARTICLES_EVENT_TAG_NAME = "SavedArticles";
	public static final String FIREBASE_ANALYTICS_SAVE_ARTICLE_EVENT_NAME = "Save";
	/**
	 * One argument fills the slot, so 50 gives homepage_scroll_50.
	 */
	public static final String FIREBASE_ANALYTICS_SCROLLING_EVENT_TEMPLATE = "homepage_scroll_%1$s";
	public static final String FIREBASE_ANALYTICS_SEARCH_EVENT_SEARCH_TERM = "search_term";
	public static final String FIREBASE_ANALYTICS_SHARE_ARTICLE_EVENT_NAME = "Share";
	public static final String FIREBASE_ANALYTICS_SHARE_TO_ARTICLE_EVENT_NAME = "SharedTo";
	public static final String FIREBASE_ANALYTICS_SIGN_UP_METHOD_EVENT_NAME = "Signup";
	public static final String FIREBASE_ANALYTICS_TAGIT_FOLLOWING_EVENT_NAME = "Following";
	public static final String FIREBASE_ANALYTICS_TAGIT_FOLLOWING_EVENT_SOUPRCE_NAME = "From";
	public static final String FIREBASE_ANALYTICS_TAGIT_FOLLOWING_EVENT_TAG_NAME = "TagName";
	public static final String FIREBASE_ANALYTICS_TAGIT_FOLLOWING_USER_PROPERTY_TAGS_AMOUNT = "TagsAmount";
	public static final String FIREBASE_ANALYTICS_TAGIT_FOLLOWING_USER_PROPERTY_TAGS_LIST = "TagsList";
	public static final String FIREBASE_ANALYTICS_TAGIT_UNFOLLOWING_EVENT_NAME = "Unfollowing";
	public static final String FIREBASE_ANALYTICS_USER_SIGNED_IN = "SignedIn";
	public static final String FIREBASE_ANALYTICS_USER_SIGNED_IN_METHOD = "SignInMethod";
	public static final String FIREBASE_ANALYTICS_USER_SIGNED_IN_SUCCESSFUL = "Successful";
	public static final String FIREBASE_ANALYTICS_USER_SIGN_UP_METHOD = "SignUpMethod";
	public static final String FIREBASE_ANALYTICS_VIEW_SEARCH_RESULTS_EVENT_TAG_NAME = "View_Search_Results";
	public static final String FIREBASE_ANALYTICS_WEBVIEW_EVENT_TAG_NAME = "WebView";
	public static final String FIREBASE_ANALYTICS_WEBVIEW_URL = "URL";
	// Firebase Remote Config keys
	public static final String FIREBASE_ANDROID_IN_APP_PURCHASE = "android_in_app_purchase";
	public static final String FIREBASE_FORCE_UPDATE_ANDROID_CURRENT_VERSION = "android_force_update_current_version";
	public static final String FIREBASE_FORCE_UPDATE_MESSAGE_BODY = "android_force_update_message_body";
	public static final String FIREBASE_FORCE_UPDATE_MESSAGE_NEGATIVE_BUTTON = "android_force_update_message_negative_button";
	public static final String FIREBASE_FORCE_UPDATE_MESSAGE_POSITIVE_BUTTON = "android_force_update_message_positive_button";
	public static final String FIREBASE_FORCE_UPDATE_MESSAGE_TITLE = "android_force_update_message_title";
	public static final String FIREBASE_FORCE_UPDATE_REQUIRED = "android_force_update_required";
	public static final String FIREBASE_FORCE_UPDATE_REQUIRED_TYPE = "android_force_update_required_type";
	public static final String FIREBASE_FORCE_UPDATE_STORE_URL = "android_force_update_store_url";
	// In-app message links
	public static final String IN_APP_MESSAGE_ADD_TAGIT = "addtagit";
	public static final String IN_APP_MESSAGE_HOST = "app";
	public static final String IN_APP_MESSAGE_LOGIN = "login";
	public static final String IN_APP_MESSAGE_QUERY_PREFIX = "query_";
	public static final String IN_APP_MESSAGE_SAVED_ITEMS = "saveditems";
	public static final String IN_APP_MESSAGE_SOHEN = "sohen";
	public static final String IN_APP_MESSAGE_TAGIT_PREFIX = "tagit_";
	public static final String IN_APP_MESSAGE_TYPE = "inappmessage";
	// SSO error codes
	public static final String ERROR_SSO_EMPTY_USER_SETTINGS = "-317";
	public static final String ERROR_SSO_GET_PRECONVERSATION_FRAGMENT = "-311";
	public static final String ERROR_SSO_GET_USER_STATUS = "-315";
	public static final String ERROR_SSO_STATUS_NOT_REGISTERED = "-313";
	public static final String ERROR_SSO_TYPE = "ErrorSSOType";
	public static final String ERROR_SSO_USER_SETTINGS_NOT_VALIDATED = "-319";
	// API encryption
	public static final String ENCRYPTION_IV = "YOUR_16_CHAR_IV_";
	public static final String ENCRYPTION_PASSWORD = "YOUR_ENCRYPTION_PASSWORD";
	public static final String ENCRYPTION_SALT = "YOUR_ENCRYPTION_SALT";
	/**
	 * This font size is mutable and starts at 23.
	 */
	public static int TOP_SUBMENU_FONT_SIZE = 23;
	/**
	 * The font fields hold file names including their extensions, some .otf and some .ttf. Asset
	 * paths on Android are case-sensitive, so a name differing only in case would not be found.
	 */
	public static String DefaultTypeface = "almoni-dl-aaa-regular.otf";
	public static String OpenSansHebrewCondensedBold = "OpenSansHebrewCondensed-Bold.ttf";
	public static String OpenSansHebrewCondensedRegular = "OpenSansHebrewCondensed-Regular.ttf";
	public static String OpenSansHebrewRegular = "OpenSansHebrew-Regular.ttf";
	public static String AlmoniTzarAAA300 = "almoni-tzar-light-aaa.otf";
	public static String AlmoniTzarAAA400 = "almoni-tzar-regular-aaa.otf";
	public static String AlmoniNeueRegular = "almoni-neue-regular-aaa.otf";
	public static String AlmoniTzarAAABold = "almoni-tzar-aaa-bold.otf";
	public static String AlmoniNeueDemibold = "almoni-neue-demibold-aaa.otf";
	public static String InterFont = "Inter.ttf";

    public static boolean IS_MAIN_SPLASH_SHOWN = false;
    public static final int MainFolderID = 0;

	/**
	 * This default folder name is a final Hebrew string.
	 */
	public static final String defaultFolderName = "חדשון";
	public static String ThemeMainBackgroundColor = "";
    /**
     * 0x000000 is the plain int 0. Read as an Android ARGB color it has a zero alpha byte.
     */
    public static int IThemeMainBackgroundColor = 0x000000;
    /**
     * These feature flags are mutable and all start true, so any class can switch one off for the
     * whole process.
     */
    public static boolean PianoEnabled = true;
    public static boolean PianoIsPaywall = true;
    public static boolean PianoDebug = true;
    public static boolean SekindoEnabled = true;
	public static String PianoKey = "";
	public static String artimediaSiteKey = "YOUR_ARTIMEDIA_SITE_KEY";
	/**
	 * This field is the String true, not a boolean. Boolean.parseBoolean turns it into true, and
	 * any text other than true, ignoring case, into false.
	 */
	public static String artimediaEnablePreroll = "true";
	public static boolean artimediaEnabled = true;
    public static boolean ShowDialogLeaveApplication = true;
	/**
	 * The two side-menu names are distinct lowercase strings.
	 */
	public static final String SideMenuNewsTabNodeName = "newsnodes";
	public static final String SideMenuFinancialTabNodeName = "financelinks";
	public static String TABOOLA_SCRIPT = "";
	/**
	 * baseURL is non-final, so the six templates built from it below are computed once at class
	 * initialization, and assigning baseURL later changes none of them. mapURL, mapURLWithMap and
	 * documentURLPattern are final but not compile-time constants, so they are read at run time
	 * rather than copied into callers.
	 */
	public static String baseURL = "https://www.news-site.example/apps/mf.ashx";
	/**
	 * For example, String.format(mapURL, 2, "5.1") gives baseURL followed by
	 * ?os=android&fid=2&ver=5.1.
	 */
	public final static String mapURL = baseURL + "?os=android&fid=%1$s&ver=%2$s";
	/**
	 * The template takes eight positional arguments in this order: folder id, version, version
	 * code, device, user, secret, A/B group and the in-app purchase value. Fewer arguments throw
	 * MissingFormatArgumentException, and extra ones are ignored.
	 */
	public final static String mapURLWithMap = baseURL + "?os=android&fid=%1$s&ver=%2$s&mm=prod&vercode=%3$s&device=%4$s&user=%5$s&secret=%6$s&abtestgroup=%7$s&android_in_app_purchase=%8$s";
	/**
	 * The uppercase %1$S upper-cases the document id. For digits this changes nothing, so 123
	 * still gives did=123, but letters would arrive upper-case.
	 */
	public final static String documentURLPattern = baseURL + "?os=android&did=%1$S&ver=%2$s&ied=true";
	public static String tagitURL = baseURL + "?os=android&tid=%1$s&ver=%2$s";
	public static String tagitByNameURL = baseURL + "?os=android&tagit=%1$s&ver=%2$s";
	/**
	 * String.format inserts the query as it is and does no URL encoding. A query with spaces or
	 * Hebrew letters must be encoded first, for example with URLEncoder and the Encoding charset.
	 */
	public static String searchArticlesURLTemplate = baseURL + "?os=android&query=%1$s&ver=%2$s";
	public static String PORTAL_URL = "";
	public static String LandaZoID = "YOUR_LANDAZO_ID";
	public static String LandaZoIDNoSSO = "YOUR_LANDAZO_ID_NO_SSO";
	public static boolean LandaZoIsEnabled = true;
	/**
	 * This link takes the text first and the URL second, whereas the LinkedIn link on the next
	 * line takes the URL first and the title second. Passing one call's arguments in the other's
	 * order puts the title where the URL belongs.
	 */
	public static String TWITTER_SHARE_LINK = "https://twitter.com/intent/tweet?text=%1$s&url=%2$s";
	public static String LINKEDIN_SHARE_LINK = "https://www.linkedin.com/shareArticle?mini=true&url=%1$s&title=%2$s&source=http://www.news-site.example";
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String ChartBeatAccountID = "YOUR_CHARTBEAT_ACCOUNT_ID";
	public static String ChartBeatDomain = "news-site.example";
	/**
	 * Both templates are built from the domain field above at class initialization and carry no
	 * scheme. Reassigning the domain later leaves them unchanged.
	 */
	public static String ChartBeatArticleUrlTemplate = ChartBeatDomain + "/news/article.aspx?did=%1$s";
	public static String ChartBeatFolderUrlTemplate = ChartBeatDomain + "/news/home.aspx?fid=%1$s";
	public static String ChartBeatHomePage = "home-page";
    public static String ChartBeatHomePageTitle = "חדשון זירת העסקים של ישראל";

	public static String LOG_EMAIL_LIST = "";
	// LinkedIn
	public static final String LINKEDIN_CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID";
	public static final String LINKEDIN_CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET";
	public static final String LINKEDIN_REDIRECT_URL = "https://www.news-site.example/applinkedin.html";
	/**
	 * Every part of this string is a final String constant, so the whole value is a compile-time
	 * constant, copied into any class that reads it.
	 */
	public static final String LINKEDIN_AUTHORIZATION_URL =
			"https://www.linkedin.com/oauth/v2/authorization?response_type=code&client_id="
					+ LINKEDIN_CLIENT_ID + "&redirect_uri="
					+ LINKEDIN_REDIRECT_URL + "&state=fooobar&scope=r_liteprofile%20r_emailaddress%20w_member_social";
	/**
	 * %1$s takes the authorization code. Everything else is fixed when the class is initialized,
	 * though the field itself stays mutable.
	 */
	public static String LINKEDIN_ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken?grant_type=authorization_code&code=%1$s&redirect_uri=" + LINKEDIN_REDIRECT_URL + "&client_id=" + LINKEDIN_CLIENT_ID + "&client_secret=" + LINKEDIN_CLIENT_SECRET;
	/**
	 * The value ends with the parameter name and =, so the access token is appended by
	 * concatenation. The personal-info URL below has no placeholder at all.
	 */
	public static String LINKEDIN_GET_EMAIL_ADDRESS_URL = "https://api.linkedin.com/v2/emailAddress?q=members&projection=(elements*(handle~))&oauth2_access_token=";
    public static String LINKEDIN_PERSONAL_INFO_URL = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,public-profile-url,picture-url,email-address,picture-urls::(original))";
	public static final String LINKEDIN_RET_EMAIL = "linkedin_user_email";
	public static final String LINKEDIN_RET_ERROR = "linkedin_error";
	// Social sign in
	public static final int FACEBOOK_SOCIAL_ID = 1;
	public static final int GOOGLE_SOCIAL_ID = 2;
	public static final int lINKEDIN_SOCIAL_ID = 3;
	/**
	 * All three sign-in codes are below 65536, the 16-bit limit FragmentActivity places on request
	 * codes. They also differ from REQUEST_CLIP_CAPTURE.
	 */
	public static final int FB_SIGN_IN_CODE = 64206;
	public static final int GOOGLE_SIGN_IN_CODE = 3333;
	public static final int LI_SIGN_IN_CODE = 3672;
	/**
	 * The value equals the action that the Google Play services SMS Retriever broadcasts,
	 * SmsRetriever.SMS_RETRIEVED_ACTION, so a receiver filtered on it gets that broadcast.
	 */
	public static final String SMS_RECEIVER_INTENT_NAME = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
	/**
	 * The template is built from the SSL root at class initialization and takes seven positional
	 * format arguments.
	 */
	public static String GET_GLOBES_USER_ID_URL = GLOBES_ROOT_SSL + "news/ashx_handlers/SocialNetworks/ConnectUserToSocialNetworkApp.ashx?providerId=%1$s&providerUId=%2$s&providerEmail=%3$s&providerUserName=%3$s&providerFirstName=%4$s&providerLastName=%5$s&providerGender=%6$s&providerImage=%7$s";
    public static final String FirebasePushVersionUpdated = "FirebasePushVersionUpdated_v7";
	public static boolean isBackFromTagiotNode = false;

	public static boolean isBackFromCustomFolrdersOrderPage = false;

	public static String LastShownActivity = "";
    public static String PORTFOLIO_PAGE_URL = "";
	public static String RED_MAIL_PAGE_URL = "";
    public static String CLIENT_SERVICE_PAGE_URL = "";
    public static String SUBSCRIBE_PAGE_URL = "";
	public static String SUBSCRIBE_DIGITAL_LOGIN_MESSAGE = "";
    public static String ACCESSIBLE_SERVICE_PAGE_URL = "";
	/**
	 * Reading 120 in the unit its comment gives, the cache time is two hours, or 7,200,000
	 * milliseconds.
	 */
	public static int FolderCacheTime = 120; // in Minute
	public static String RED_ALERT_MAIL_TARGET = "redemail@news-site.example";
	public static String PleaseWaitMessage = "Please wait";
	public static String ErrorLoadJson = "ארעה שגיאה במערכת";
	public static String ErrorInternetConnection = "בעיית חיבור לאינטרנט";
	/**
	 * Each message is ErrorLoadJson's text followed by a colon, a space and the number in the
	 * field's name, so the shown text itself identifies which message it was.
	 */
	public static String ErrorMessage421 = "ארעה שגיאה במערכת: 421";
	public static String ErrorMessage731 = "ארעה שגיאה במערכת: 731";
	public static String ErrorMessage321 = "ארעה שגיאה במערכת: 321";
	public static String ErrorMessage521 = "ארעה שגיאה במערכת: 521";
	public static String ErrorMessage851 = "ארעה שגיאה במערכת: 851";
	public static String ErrorQueryTooShort = "מילת החיפוש צריכה להכיל לפחות 2 תווים";
	public static String ErrorEmptyResult = "אין תוצאות";
	/**
	 * The _v13 suffix is part of the key. The collection key on the next line starts empty and is
	 * mutable.
	 */
	public static final String CUSTOM_FOLDERS_ORDER_PREFERENCE_KEY_NAME = "customFoldersOrder_v13";
	public static String CUSTOM_FOLDERS_ORDER_COLLECTION_PREFERENCE_KEY_NAME = "";
	/**
	 * The three name keys are mutable strings ending in _v1.
	 */
	public static String FIRST_NAME = "first_name_v1";
	public static String LAST_NAME = "last_name_v1";
	public static String NICK_NAME = "nick_name_v1";

    /**
     * This final false flag is compiled into readers, so changing it needs a rebuild.
     */
    public static final boolean DISABLE_ADS = false;
	public static String SPOT_IM_HANDLER = "";

    public static String aboutComment = "";
	public static String commentPolicy = "";
	public static String activateUrl = "";
	public static String contactUrl = "";
    public static String scriptBaseUrl = "";
    public static String paywallBlockScript = "";
    public static String paywallBlockNoPurchaseScript = "";
    public static String blockedPreviewStyle = "";
    public static boolean commentSSO = false;
    public static String globesPaymentWS = "";
    public static String googleDigital = "";
    public static String googlePaywall = "";
    public static boolean androidPurchaseEnable = false;
    public static String androidPurchaseTermsSource = "";
    public static boolean HomePageToastEnable = false;

    public static String PurchaseToastMessage1 = "";
    public static String PurchaseToastMessage2 = "";
    public static String PurchaseToastBtnText = "";
    /**
     * The only non-string in this purchase group, the delay starts at 10000, which read as
     * milliseconds is ten seconds.
     */
    public static int PurchaseToastDelayMs = 10000;
    public static String PurchasePageAndroidMainTitle = "";
    public static String PurchasePageAndroidFirstMonth = "";
	public static String PurchasePagePackage1FirstMonthPrice = "";
	public static String PurchasePagePackage2FirstMonthPrice = "";
    public static String PurchasePagePackage1MonthPrice = "";
    public static String PurchasePagePackage2MonthPrice = "";
    public static String PurchasePagePackage1Bonus = "";
    public static String PurchasePageCancelTitle = "";
    public static String PurchasePageButtonText = "";
    public static String PurchasePageConnectionMessage1 = "";
    public static String PurchasePageConnectionMessage2 = "";
    public static String PurchasePageAndroidTerms = "";
    public static String PurchasePageConditions = "";
    public static String PurchasePagePrivacy = "";
    public static String PurchaseMainMenuTitle = "";
    public static String PurchaseMainMenuId = "";
    public static String PurchaseMainMenuTitleTemplate = "";
    public static String PurchaseMenuTitle = "";
    public static String PurchaseMenuGooglePlayTitle = "";
    /**
     * The product id is an int starting at 0, while the neighbouring purchase fields are strings.
     */
    public static int GooglePlayProductId = 0;
    public static String GooglePlaySubscriptionSettings = "";
    public static String SSOWelcomeTitle = "";
    public static String SSOWelcomeTextAnon = "";
    public static String SSOWelcomeTextLgdinNoNick = "";
    public static String SSOWelcomeTextLgdinWithNick = "";
    public static String SSOWelcomeLink1Text = "";
    public static String SSOWelcomeLink2Text = "";
    public static String SSOErrorMessageNickNameExists = "";
	public static String SSOLoginMessage = "";
	public static String SSORegMessage = "";
	public static boolean shouldDelayDrawIconOnResume = false;
	public static boolean showPurchaseInMenu = false;
	public static boolean showPurchaseInProfile = false;
	public static String personalNewslettersUrl = "";
	public static String savedArticlesUrl = "";
	public static String deleteAllHistoryTitle = "";
	public static String deleteAllHistoryMessage = "";
	public static String suspendHistoryTitle = "";
	public static String suspendHistoryMessage = "";
	public static String unsuspendHistoryTitle = "";
    public static String changeAlertUrl = "";
	public static String setAlertUrl = "";
	public static String userTypeDfp = "";
	public static String logoutNewsAgentTitle = "";
	public static String logoutNewsAgentBtnText = "";
	public static String logoutReadingListTitle = "";
	public static String logoutReadingListBtnText = "";
	public static String logoutHistoryTitle = "";
	public static String logoutHistoryBtnText = "";
	public static String logoutGeneralNoteText = "";
	public static String logoutNLTitle = "";
	public static String logoutNLBtnText = "";
	public static String logoutPrtfolioTitle = "";
	public static String logoutPrtfolioBtnText = "";
	public static boolean myGlobesNotificationEnabled = false;
	public static String myGlobesTagsTitle = "";
	public static String myGlobesTagsBtnText = "";
	public static String myGlobesSavedArticlesTitle = "";
    public static String myGlobesHistoryArticlesTitle = "";
    public static String myGlobesHistoryArticlesBtnDeleteText = "";
    public static String myGlobesArticleTagsTitle = "";
	public static String addTagitToastMessage = "";
	public static String removeTagitToastMessage = "";
	public static String myGlobesTagsTabTitle = "";
	public static String myGlobesSavedArticlesTabTitle = "";
	public static String myGlobesNLTabTitle = "";
	public static String myGlobesHistoryArticlesTabTitle = "";
	public static String myGlobesPortfolioTabTitle = "";
	public static String myGlobesHistoryEmptyTitle = "";
	public static String myGlobesAboutTabTitle = "";
	public static String notificationsPageTitle = "";
	public static String notificationsSubjectColumnName = "";
	public static String notificationsMailColumnName = "";
	public static String notificationsPushColumnName = "";
	public static String notificationsRemoveColumnName = "";
	public static String notificationsPageTitle2 = "";
	public static String notificationsPageLinkText = "";
	public static String notificationsPageNLTitle = "";
	public static String notificationsPageNLSet1 = "";
	public static String notificationsPageNLSet2 = "";
	public static String notificationsPageNLChk = "";
	public static String emptySavedArticlesTitle = "";
	public static String emptySavedArticlesSubTitle1 = "";
	public static String emptySavedArticlesSubTitle2 = "";
	public static String emptySavedTagsTitle = "";
	public static String emptySavedTagsSubTitle1 = "";
	public static String emptySavedTagsSubTitle2 = "";
	public static String notSavedTagitBtnText = "";
	public static String savedTagitBtnText = "";
	public static String notificationSettingsSuccessToastMessage = "";
	public static String onboardingMenuImgLink = "";
	public static String onboardingMenuBtnText = "";
	public static String onboardingMenuLinkText = "";
	public static boolean isAlertOnceADay = false;

	public static String alertSendHour = "";
	public static String abTestGroup = "";
	/**
	 * RC_AppVer and RC_UpdateType are longs starting at 0L, and RC_UpdateRequired starts false, so
	 * code reading them before any assignment sees no update requested.
	 */
	public static boolean RC_UpdateRequired = false;
	public static long RC_AppVer = 0L;
	public static long RC_UpdateType = 0L;
	public static String RC_PathToApp = "";
	public static String RC_MessageTitle = "";
	public static String RC_MessageBody = "";
	public static String RC_MessagePositiveButton = "";
	public static String RC_MessageNegativeButton = "";
	public static String RC_AndroidInAppPurchase = "";

	public static String AWS_COGNITO_POOL_ID = "";
	public static String AWS_APPLICATION_ARN = "";
	public static String AWS_ENDPOINT_ARN = "";
	public static String AWS_Shared_Topics = "";
	public static String AWS_Shared_Topics_Nodes = "";
	/**
	 * Both subscription flags start false and change only when a caller assigns them.
	 */
	public static boolean UnsubscribedFromAllTopics = false;
	public static boolean IsAWSSharedTopicAlreadySubscribed = false;

	public static boolean EnablePianoBlockRegUsersAndroid = true;

	public static String CapitalMarketPopupText1 = "";
	public static String CapitalMarketPopupText2 = "";
	public static String CapitalMarketPopupText3 = "";
	/**
	 * The popup repeats after 7 days here, against 30 in pushMessageAlertDaysToRepeat further
	 * down; the node id and push topic id beside it are mutable.
	 */
	public static int CapitalMarketPopupRepeatDays = 7;
	public static int CapitalMarketNodeId = 585;
	public static int CapitalMarketPushTopicId = 1308;
	public static String androidSaleProductName = "";

	public static boolean PurchasePagePackageInSale = false;
	public static String PurchasePagePackageSalePrice = "";
	public static String PurchasePagePackageRealPrice = "";
	public static String PurchasePagePackageSaleDiscount = "";
	public static String PurchasePagePackageDescriptionTitle = "";
	public static String PurchasePagePackageDescriptionText1 = "";
	public static String PurchasePagePackageDescriptionText2 = "";

	public static String PurchaseToastColor = "";
	public static String PurchaseToastBtnColor = "";
	public static String PurchaseToastTextColor = "";
	public static String PurchaseToastAnonText = "";
	public static String PurchaseToastBtnTextColor = "";
	public static String aboutMyGlobesURL = "";

	public static boolean androidHPCarrousel = false;
	public static int CurrentSectionID = 0;
	public static String emagazineRedirector = "";

	public static boolean enableMaavaronsAndroid = true;
	public static String disableMaavaronsAndroidVersion = "aaa";

	public static boolean loadAndroidImagesWithEncoding = false;
	public static boolean AWS_PUSH_ENABLED = true;

	/**
	 * The value is built from the SSL root at class initialization and is mutable afterward.
	 */
	public static String appErrWS = GLOBES_ROOT_SSL + "news/cache/appErr.ashx";
	/**
	 * The refresh time is a mutable int starting at 240.
	 */
	public static int adsRefreshTime = 240;

	public static String userProfiles = "";

	public static String userDocPercentReadWS = "";

    public static int podcastMinimizeAfterSeconds = 0;
    public static int androidPodcastWebviewBottomOffset = 0;
    /**
     * The map is created once at class initialization and never replaced here. HashMap.get returns
     * null for an absent key, and unboxing that null Boolean in a condition throws
     * NullPointerException, so lookups need containsKey or a comparison with Boolean.TRUE.
     */
    public static Map<String, Boolean> mpNodesFloatingBanners = new HashMap<String, Boolean>();


    public static boolean androidEnableCheckSubscriptionOnStart = false;
	public static boolean SubscriptionStatusChecked = false;
	/**
	 * This map is likewise created once, String to String, and get returns null for any key never
	 * put.
	 */
	public static Map<String, String> mpSubscriptionsData = new HashMap<String, String>();
	public static String jqueryScript = "";
	public static String androidBlackListImagePartsToOpenGallery = "";
	public static boolean androidEnableFloatingPodcastPlayer = true;
    public static String savedTaboolaViewID = "";
    public static int TestVal = 0;
    public static long podcastLastPlayStopTime = 0;
    /**
     * The Date is null until assigned. An elapsed time such as new Date().getTime() -
     * lastScreenStatSendTime.getTime() needs a null check first.
     */
    public static Date lastScreenStatSendTime = null;
    public static String lastScreenStatName = "";
    public static boolean isAuthorTagClicked = false;
    public static boolean androidEnableArticleGallery = true;

	public static String frbQAStat = "";
	public static String frbTermsStat = "";
	public static String frbContactStat = "";
	public static String frbPrivacyStat = "";
	public static String frbHistoryStat = "";
	public static String frbSavedStat = "";

	public static boolean androidEnableWebviewLogin = true;
	public static String webviewLoginUrl = "https://gnet.news-site.example/news/login-2022/applogin.aspx?v=13";

	public static String b2bOrganization = "";

	public static boolean androidEnableFolderWithTopMenu = true;
	/**
	 * The value holds a single id as text, 15008. A comma-separated list here could be read with
	 * split(",").
	 */
	public static String foldersWithTopMenu = "15008";
	public static String androidTestUsersIds = "";

	public static String ChartBeatLastSentData = "";
    public static boolean PushAppEnabled = true;
	public static boolean PushAppIsMivzak = false;
    /**
     * The push key holds did, the same text as DOC_EXTRA_DID.
     */
    public static String PushAppDidKey = "did";
    public static String PushAppDid = "";

    public static String getRedirectIdFromServer = "";
    public static String redirectorWithLoginUrl = "";
    public static boolean LoggedInExternalBrowser = false;
    public static String PurchasePageSaleTopImage = "";
    public static boolean androidEnableReadCodeFromSMS = true;
    public static String IDXAndroidProviderId = "YOUR_IDX_ANDROID_PROVIDER_ID";
    /**
     * The path starts with a slash and ends with did=, so appending 123 gives
     * /news/article.aspx?did=123.
     */
    public static String relativeArticlePath = "/news/article.aspx?did=";
    public static String articleStatLink = "";
    /**
     * The link ends with u=, so the shared URL is appended by concatenation rather than
     * String.format.
     */
    public static String facebookShareLink = "https://www.facebook.com/sharer.php?u=";
    public static String lastInterstitialShownID = "";
    public static boolean SPLASH_INTERSTITIAL_DONE = false;
    public static String homePageAdUnitId = "";
    public static String folderAdUnitId = "";
    public static String documentAdUnitId = "";
    public static boolean isSplashShownAlready = false;
    public static int androidHomePageRedirectDelayOnFreeze = 9000;
    public static String AndroidAppUserAgent = "globes_android";
    /**
     * This flag is a separate field from DISABLE_INTERSTITIAL further down, so setting one leaves
     * the other unchanged.
     */
    public static boolean DISABLE_INTERSTITIALS = false;
    /**
     * The URL is built from the SSL root at class initialization.
     */
    public static String MIVZAKIM_DATA_URL = GLOBES_ROOT_SSL + "news/ashx_handlers/mivzakim.ashx";
    public static boolean isConnectionChecked = false;
    public static boolean enableToShowAndroidWebViewSSLAlert = false;
    public static boolean enableToSaveDisabledPushSettings = false;
    public static boolean androidEnablePushNotificationSettingsAlert = true;
    public static String pushMessageAlertTitle = "";
    public static String pushMessageAlertText1 = "";
    public static String pushMessageAlertText2 = "";
    public static String pushMessageAlertText3 = "";
    public static int pushMessageAlertDaysToRepeat = 30;
    public static boolean isAppTriedToRestart = false;
    public static String mivzakFolderUrl = "";
    public static String SPOT_IM_ANON_EMAIL = "anonymous@mail.example";
    /**
     * This URL is also built from the SSL root at class initialization.
     */
    public static String landaZoUserDataAPIURL = GLOBES_ROOT_SSL + "news/Login/spotSSOdata.ashx";

	// Video player
	public static String JWAndroidLicensKey = "";
	/**
	 * The video keys are distinct camel-case strings, and equals compares them case-sensitively.
	 */
	public static final String KEY_ENABLE_PREROLL = "enablePreRoll";
	public static final String KEY_IS_LIVE = "isLive";
	public static final String KEY_SITE_KEY = "siteKey";
	public static final String KEY_VIDEO_ID = "videoID";
	public static final String KEY_VIDEO_URL = "videoURL";
	public static String TVPlayerMidroll = "";
	public static String TVPlayerMidrollOffsetSec = "";
	public static String TVPlayerPreroll = "";
	public static int TVPlayerType = 1;
	/**
	 * The field has no initializer, so it starts false.
	 */
	public static boolean OpenVideoAsArticle;
	public static boolean EnableArticleInnerLinkAutoOpenInBrowser = true;
	public static String AdsPreRoll = "";
	public static String AdsPreRollUrl = "";
	public static String AdsIMAPreRollUrl = "";
	public static String AdsIMAIOSPreRollUrl = "";
	public static boolean toUseTaboola = true;

	// Interstitials
	public static boolean TRY_LOAD_INTERSTITIAL = false;
	/**
	 * This flag is separate from DISABLE_INTERSTITIALS above.
	 */
	public static boolean DISABLE_INTERSTITIAL = false;
	/**
	 * Both Date fields in this group start null and need a null check before getTime().
	 */
	public static Date LAST_INTERSTITIAL_LOADING_TIME = null;
	public static boolean IS_APP_OPENED = false;
	public static boolean IS_ARTICLES_PAGING_ENABLED = true;
	public static Date LAST_PAYWALL_TEMPLATE_LOADING_TIME = null;
	/**
	 * Unlike most strings here, this one starts null, not empty.
	 */
	public static String LAST_PAYWALL_TEMPLATE_LOADING_DID = null;

	// Server URLs
	public static String GLOBES_LOGIN_PAGE = "https://www.news-site.example/news/m/login/?from=App&backto=/globesapp";
	/**
	 * The first argument fills tagit_ids and the second fills did, so ("5,9", 123) gives
	 * tagit_ids=5,9&did=123.
	 */
	public static String TAG_SUBSRIBE_PAGE_URL = "https://www.news-site.example/news/m/newsagent/newsagent_step2.aspx?tagit_ids=%1$s&did=%2$s";
	/**
	 * The user id comes first and the item id second.
	 */
	public static String SAVE_FAV_ITEM_URL = "https://www.news-site.example/news/cache/userFavoritearticles.ashx?userid=%1$s&itemid=%2$s&setItem=true";
	public static String GET_FAV_ITEMS_URL = "https://www.news-site.example/news/cache/userFavoritearticles.ashx?userid=%1$s&getextenddata=true";
	/**
	 * Both start empty, so a caller that formats them before assignment gets an empty string back.
	 */
	public static String ADD_TAGIT_URL = "";
	public static String FOLDER_TEMPLATE = "";
	/**
	 * The value h=3 matches the parameter already written into instrumentURL and financePortalURL.
	 */
	public static String PORTAL_URL_ADD_PARAM = "h=3";
	public static String BACKTO_PARAM = "backto";

	// Taboola
	public static String taboolaPublisher = "YOUR_TABOOLA_PUBLISHER_ID";
	public static String taboolaMode = "";
	public static String taboolaPlacement = "";
	public static String taboolaPageType = "";
	public static boolean taboolaHomePage = false;
	public static String taboolaHomePageType = "";
	public static String taboolaHomePageURL = "";
	public static String taboolaHomePagePlacement = "";
	public static String taboolaHomePageTargetType = "";
	public static String taboolaCategoryType = "";
	public static String taboolaCategoryPlacement = "";
	public static String taboolaArticleSubscribersPlacement = "";

	public static String GLOBES_SOHEN_HADASHOT_URL = "";
	public static String ALL_INSTRUMENTS_URL = "";
	public static String ALL_WRITERS_URL = "";
	public static String ALL_TAGIOT_URL = "";
	public static String MOST_POPULAR_TAGIOT_URL = "";
	public static String USER_TAGIOT_URL = "";
	public static String USER_TAGIOT_EXTENDED_URL = "";
	public static String USER_TAGIOT_ARTICLES_URL = "";
	public static String APP_LOGIN_URL = "";
	public static String UPDATE_HWID_URL = "";
	/**
	 * The field starts at 0, separate from the final
	 * DEFAULT_INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS of 2.
	 */
	public static int INSTRUMENT_SEARCH_SHOW_DEFAULT_RESULTS = 0;
	public static String splashNotificationTitle = "";
	public static String splashNotificationParagraph1 = "";
	public static String splashNotificationParagraph2 = "";
	public static String splashNotificationParagraph3 = "";
	public static String splashNotificationParagraph4 = "";
	public static String splashNotificationPosButton = "";
	public static String splashNotificationNegButton = "";
	public static String ARTICLE_SUBTITLE_CSS_JS = "";
	public static String ARTICLE_CSS_JS = "";
	public static String AGREEMENT_1_URL = "";
	public static String AGREEMENT_2_URL = "";
	public static String MANDATORY_UPDATE_TITLE = "";
	public static String MANDATORY_UPDATE_MESSAGE = "";
	public static String MANDATORY_UPDATE_POSITIVE_BUTTON = "";
	public static String MANDATORY_UPDATE_NEGATIVE_BUTTON = "";
	public static boolean setTaboolaBySDK = true;
	public static boolean enableCustomFoldersOrder = false;
	public static String userPersonalFoldersOrderUrl = "";
	public static String userStatusUrl = "";
	/**
	 * split(",") yields three entries, 2.0, 2.1 and 2.2. Each contains a dot, so Integer.parseInt
	 * on an entry throws NumberFormatException, while string comparison or Double.parseDouble
	 * works.
	 */
	public static String staticNodesForCustomOrder = "2.0,2.1,2.2";
	public static String HWID = "";
	/**
	 * The field starts as homepage, the same text as REFERRER_PAGE_HOMEPAGE, but it is mutable and
	 * changes independently.
	 */
	public static String REFERRER_PAGE = "homepage";
	public static int HOME_PAGE_SECTION_NUM = 0;
	public static boolean IS_INTERSTITIAL_LOADED_FROM_PUSH = false;
	public static boolean SHOW_INTERNET_CONNECTION_ERROR_MESSAGE = true;
	public static boolean CAME_FROM_DOCUMENT_SINGLE_ACTIVITY = false;
	public static boolean ENABLE_PERSONAL_TAGIT_PUSH_NOTIFICATION = false;
	/**
	 * The id is held as the String 8, not an int.
	 */
	public static String emagazineID = "8";
	public static String emagazineDomain = "emagazine.news-site.example";
	public static String DeviceID = "";

	// Push
	public static String pushFBToken = "";
	public static String pushAllUsersTopic = "";
	public static String pushAllUsersTopicOld = "";
	public static boolean pushEnableToSaveStatToGlobesDB = false;
	public static String pushStatAPIURL = "";
	public static boolean pushEnableToCreatePrivateUserTopic = false;

	// Permutive
	public static boolean permutiveEnabled = true;
	public static String permutiveKey = "";
	public static String permutiveProjectId = "";
	public static String permutivePublisher = "";

	// Paywall
	public static boolean paywallAndroidUseLS = false;
	public static String personalZone = "";
	public static boolean validationEnable = false;
	public static String paywallFloatingMessage = "";
	public static String articleNumForAnonPopup = "";
	public static String pianoArticleViewsLeft = "";
	public static String pianoArticleMaxViews = "";
	public static String pianoGiftArticle = "";
	public static String pianoArticleOneLeft = "";
	public static boolean TRY_REGISTER_FB_PUSH_ON_START = false;
	public static boolean IS_TABLET = false;
	public static boolean IS_PREV_ITEM_EXTERNAL = false;
	/**
	 * The count is a mutable int starting at 10.
	 */
	public static int FreePaywallArticlesEnabled = 10;
	public static int InvisibleDid = 0;
	public static int PaywallLoggedInArticlesLeftCounter = 0;
	public static String LastSavedUserStatus = "";
	public static String TempPaywallUserStatus = "";
	public static int Paywall_Counter_From_DB = 0;
	public static int TimeToShowFloatingMessage = 1500;
	/**
	 * The field starts equal to PAYWALL_TEMP_GUEST_STATUS but is a separate mutable field, so
	 * reassigning it leaves the constant unchanged.
	 */
	public static String PAYWALL_TEMP_STATUS_FOR_FIREBASE = "Guest_article";
	public static boolean IS_PAYWALL_FREE_ARTICLE = false;
	public static boolean IS_FOLDERS_REVERESED_FOR_SWIPE = false;
	public static String OPENER_URL_SCHEME = "";
	public static String paywallFreeSubjects = "";
	public static boolean EnableComments = false;

	/**
	 * The object is null until assigned. On a JSONObject, optString returns an empty string for an
	 * absent key, while getString throws JSONException.
	 */
	public static JSONObject jsABTestRemoteConfig = null;

	/**
	 * The public no-argument constructor does nothing. Every member is static, so an instance
	 * carries no state of its own, and fields read through it are the same shared values.
	 */
	public Definitions()
	{
	}
}
