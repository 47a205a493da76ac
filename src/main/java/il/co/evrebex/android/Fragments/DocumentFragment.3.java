package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.android.material.appbar.AppBarLayout;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.MenuBuilder;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

/**
 * Shows one document (_did) with its tags, authors and responses, and reports read progress as the
 * user scrolls.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

	Context ctx; //this fragment Context
	/**
	 * Static, so all DocumentFragment instances share the drawer from the latest setControls call.
	 */
	private static DrawerLayout drawer;
	int _did;  // Document ID;
	AppBarLayout topPanel; //top section with main logo

	ImageView imageViewBtnHome;
	ImageView imageViewRightIcon;
	Button btnPlayDocumentVideo;

	TextView txtCanonicalFolderName; // Folder name
	TextView txtCanonicalFolderCategory; 
	TextView txtViewDocumentTitle; // Document Tile
	TextView txtModifiedOn; // Date 
	TextView txtAuthor;
	LinearLayout llAuthors; // Authors
	private FlowListLayout flAuthors; // Authors
	ImageView ivArticleImage;
	TextView tvResponsesBottom;
	TextView tvShowResponses;
	TextView tvAdditionalArticlesTitle;
	WebView wvSubTitle;
	WebView wvEmbeddedScript;
	WebView wvText;
	FlowListLayout container_tagiot;
	TextView tvTagitTile;
	TextView tvImgTitle;

	LinearLayout llFloatingPlayer;

	FrameLayout flResponsesHolder; 
	RelativeLayout rlSubTitle;

	Typeface tfOpenSansHebrewCondensedBold;
	Typeface tfOpenSansHebrewRegular;

	private View vvDelim;
	private View vvDel1;
	private View vvDel2;
	LinearLayout llShowAllTags;
	TextView tvShowMoreTagiot;

	RelativeLayout rlText;

	RelativeLayout rlAdditionalArticlesTitle;
	RelativeLayout rlResponses;
	RelativeLayout rlTagiot;
	RelativeLayout rlTopArticleBanner;
	RelativeLayout rlFloatingArticleBanner;
	RelativeLayout rlAuthorAndDateTime;
	RelativeLayout rlArticleVideoImg;
	ImageView ivVideoImg;
	RelativeLayout llTopMessage;
	TextView tvTagitEventMessage;
	NestedScrollView documentScrollView;
	Button btnShareArticle;

	ProgressBar pbLoading;

	SharedPreferences prefs;

	ImageView imgCenterLogo;
	TextView tvHome;
	Typeface tfNormal;
	Typeface tfBold;
	RelativeLayout additional_articles;
	RelativeLayout layoutResponses;


	int resizeIndx = 0;
	String RESIZE_INDEX_KEY_PREF = "resizeIndx_v5";

	boolean isResponseOpened = false;

	SingleDocument document;


	Rect scrollBounds = null;

	boolean isPageScrolled = false;
	boolean isEndOfPage = false;


	private void onScrollListenner() {

		try{

			scrollBounds = new Rect();
			documentScrollView.getHitRect(scrollBounds);

			// let the parent intercept touch events while scrolling
			documentScrollView.setOnTouchListener(new View.OnTouchListener() {
				// Returning false leaves the touch to the scroll view. The call only re-allows the
				// parent to intercept on every touch.
				public boolean onTouch(View v, MotionEvent event) {

					documentScrollView.getParent().requestDisallowInterceptTouchEvent(false);

					return false;
				}
			});


			documentScrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {

				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

					try {

						/**
						 *  Once posY drops below 0 the user has scrolled to the bottom of the rlTagiot view
						 *  */

						int percent = 0;

						// Captures rlTagiot's screen Y once, on the first scroll after the body
						// finished loading. 0 means "not captured yet", so a 0 reading is retried
						// on the next scroll.
						if (rlTagiotOffset == 0 && isBodyLoadingFinish)
						{

							int[] location = new int[2];
							rlTagiot.getLocationOnScreen(location);

							rlTagiotOffset = location[1];
						}


						// Percentage tracking runs only while the captured offset is positive.
						if(rlTagiotOffset > 0) {


							int[] position = new int[2];
							rlTagiot.getLocationOnScreen(position);

							// small offset added to reach and detect the bottom of rlTagiot
							int offset = 250;
							// posY is how far rlTagiot's top sits below the screen bottom, less
							// 250 px of slack. It drops under 0 once the tags block is almost on
							// screen.
							int posY = position[1] - screenSizeY + offset;

							// Thresholds are fractions of the starting distance. For example, an
							// offset of 4000 gives 25% at posY < 3000, 50% below 2000, 75% below
							// 1000 and 100% below 0.
							int delta25 = (int)(rlTagiotOffset * 0.25);
							int delta50 = (int)(rlTagiotOffset * 0.5);
							int delta75 = (int)(rlTagiotOffset * 0.75);


							// A fast scroll can pass several levels in one event; percent then
							// ends at the highest one reached.
							if (!bUserScrolled25Percent && posY < rlTagiotOffset - delta25) {

								bUserScrolled25Percent = true;
								percent = 25;
								FRB.sendArticleScrollPercentageEvent(ctx, 25, document.getTitle());

								Helper.Log("PercentageChange 25: " +  scrollY + "===" + rlTagiotOffset);
							}

							if (!bUserScrolled50Percent && posY < rlTagiotOffset - delta50) {

								bUserScrolled50Percent = true;
								percent = 50;
								FRB.sendArticleScrollPercentageEvent(ctx, 50, document.getTitle());

								Helper.Log("PercentageChange 50: " + scrollY + "===" + rlTagiotOffset);
							}
							if (!bUserScrolled75Percent && posY < rlTagiotOffset - delta75) {

								bUserScrolled75Percent = true;
								percent = 75;
								FRB.sendArticleScrollPercentageEvent(ctx, 75, document.getTitle());
								Helper.Log("PercentageChange 75: " +  scrollY + "===" + rlTagiotOffset);
							}
							if (!bUserScrolled100Percent && posY <0) {

								bUserScrolled100Percent = true;
								percent = 100;
								FRB.sendArticleScrollPercentageEvent(ctx, 100, document.getTitle());
								Helper.Log("PercentageChange 100: " + scrollY + "===" + rlTagiotOffset);
							}


							/**
							 * Send the read percentage to the server: userID, docID, percent
							 */
							if (percent > 0) {

								// Only one server report per scroll event, carrying the highest
								// level reached. It is skipped without a user ID, or when _did is
								// 0 or less.
								String userID = Helper.getUserID(ctx);
								if (TextUtils.isEmpty(userID) == false && _did > 0) {

									String[] params = {userID, String.valueOf(_did), String.valueOf(percent)};
									new SendPercentageReadToServer().execute(params);

								}
							}

						}

						// Event 1 is sent once, on the first scroll event that starts below the
						// top (oldScrollY > 0).
						if(!isPageScrolled && oldScrollY>0) {
							FRB.sendArticlesEvents(ctx, 1);
							isPageScrolled = true;
						}

						// getLocalVisibleRect overwrites scrollBounds with the visible part of
						// additional_articles, so the hit rect taken at setup only serves as the
						// first buffer. Event 2 is sent once, when any part of that block is on
						// screen.
						if(
								additional_articles != null &&
										additional_articles.getLocalVisibleRect(scrollBounds) &&
										isEndOfPage == false){

							FRB.sendArticlesEvents(ctx, 2);
							isEndOfPage = true;

						}

					}catch (Exception e){

						// Exceptions are logged here, so a failing scroll callback does not
						// propagate into the framework.
						Helper.Err("documentScrollView.setOnScrollChangeListener", e.toString());
					}

				}
			});


		}catch(Exception e){
			Helper.Err("onScrollListenner()",e.toString());
		}

	}


	/**
	 * Screen Y of rlTagiot at capture time; 0 until captured.
	 */
	private int rlTagiotOffset = 0;
	private int screenSizeY = 0;
	private boolean isBodyLoadingFinish = false;

	/**
	 * One flag per reported level, so each percentage event is sent at most once while its flag
	 * stays set.
	 */
	private boolean bUserScrolled25Percent = false;
	private boolean bUserScrolled50Percent = false;
	private boolean bUserScrolled75Percent = false;
	private boolean bUserScrolled100Percent = false;

	/**
	 * Binds views and listeners. Must run while the fragment is attached, since ctx,
	 * flResponsesHolder, llFloatingPlayer and drawer come from the activity, not from v.
	 */
	private void setControls(View v) {
		try{

			// Set first: the font, preference and user lookups below all read ctx.
			ctx = getActivity();

			facebookSDKInitialize();

			topPanel = (AppBarLayout) v.findViewById(R.id.topPanel); // top panel with logo

			btnShareArticle = (Button) v.findViewById(R.id.btnShareArticle); // source article  - Share icon.

			imageViewBtnHome = (ImageView) v.findViewById(R.id.btn_home);
			tvHome = (TextView) v.findViewById(R.id.tvHome);
			imageViewRightIcon  = (ImageView) v.findViewById(R.id.imageView_actionBar_right_icon);
			btnPlayDocumentVideo = (Button) v.findViewById(R.id.btnPlayDocumentVideo);

			txtCanonicalFolderName = (TextView) v.findViewById(R.id.txtCanonicalFolderName); // Folder
			txtCanonicalFolderCategory = (TextView) v.findViewById(R.id.txtCanonicalFolderCategory); // Folder
			txtViewDocumentTitle = (TextView) v.findViewById(R.id.txtViewDocumentTitle); // Document Tile
			txtModifiedOn = (TextView) v.findViewById(R.id.txtModifiedOn); // Date
			txtAuthor = (TextView) v.findViewById(R.id.txtAuthor); // Author


			llAuthors = (LinearLayout) v.findViewById(R.id.llAuthors);
			flAuthors = (FlowListLayout) v.findViewById(R.id.flAuthors);

			tvResponsesBottom = (TextView) v.findViewById(R.id.tvResponsesBottom); // Responses Text


			tvShowResponses = (TextView) v.findViewById(R.id.tvShowResponses); // Responses Text
			tvAdditionalArticlesTitle = (TextView) v.findViewById(R.id.tvAdditionalArticlesTitle);


			wvSubTitle     = (WebView) v.findViewById(R.id.wvSubTitle);
			wvEmbeddedScript = (WebView) v.findViewById(R.id.wvEmbeddedScript);
			wvText           = (WebView) v.findViewById(R.id.wvText);

			container_tagiot = (FlowListLayout) v.findViewById(R.id.container_tagiot);

			tvTagitTile = (TextView) v.findViewById(R.id.tvTagitTile);


			pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);

			additional_articles = (RelativeLayout) v.findViewById(R.id.additional_articles);
			layoutResponses = (RelativeLayout) v.findViewById(R.id.layoutResponses);

			documentScrollView   = (NestedScrollView) v.findViewById(R.id.documentScrollView);
			flResponsesHolder    = (FrameLayout) getActivity().findViewById(R.id.flResponsesHolder);
			rlResponses          = (RelativeLayout) v.findViewById(R.id.rlResponses);

			rlAdditionalArticlesTitle = (RelativeLayout) v.findViewById(R.id.rlAdditionalArticlesTitle);

			rlArticleVideoImg = (RelativeLayout) v.findViewById(R.id.rlArticleVideoImg);
			ivVideoImg = (ImageView)v.findViewById(R.id.ivVideoImg);

			rlTopArticleBanner = (RelativeLayout) v.findViewById(R.id.rlTopArticleBanner);
			rlFloatingArticleBanner= (RelativeLayout) v.findViewById(R.id.rlFloatingArticleBanner);

			rlTagiot = (RelativeLayout) v.findViewById(R.id.rlTagiot);

			imgCenterLogo =  (ImageView) v.findViewById(R.id.imageView_actionBar_center_logo);
			tvImgTitle = (TextView) v.findViewById(R.id.tvImgTitle);

			rlText = (RelativeLayout) v.findViewById(R.id.rlText);

			rlSubTitle = (RelativeLayout) v.findViewById(R.id.rlSubTitle);

			rlAuthorAndDateTime = (RelativeLayout) v.findViewById(R.id.rlAuthorAndDateTime);

			drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

			llTopMessage= (RelativeLayout) v.findViewById(R.id.llTopMessage);
			tvTagitEventMessage = (TextView) v.findViewById(R.id.tvTagitEventMessage);

			ivArticleImage = (ImageView) v.findViewById(R.id.ivArticleImage);
			llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);

			vvDelim = (View) v.findViewById(R.id.vvDelim);
			vvDel1 = (View) v.findViewById(R.id.vvDel1);
			vvDel2 = v.findViewById(R.id.delim1);

			llShowAllTags = (LinearLayout) v.findViewById(R.id.llShowAllTags);
			tvShowMoreTagiot= (TextView) v.findViewById(R.id.tvShowMoreTagiot);


			prefs = PreferenceManager.getDefaultSharedPreferences(ctx);


			if(documentScrollView!=null) {
				onScrollListenner();
			}


			if(flResponsesHolder != null) {
				flResponsesHolder.setVisibility(View.GONE);
			}

			tfOpenSansHebrewRegular = Helper.setFontType(ctx, 2);
			tfOpenSansHebrewCondensedBold = Helper.setFontType(ctx, 0);
			tfNormal = Helper.setFontType(ctx, 3);
			tfBold = Helper.setFontType(ctx, 4);
			sResponses = Helper.getStringFromResources(ctx, "responses");
			// There is no null check here. An exception anywhere in this block is logged and ends
			// setControls, so the listeners after it and the drawer listener are left unattached.
			tvAdditionalArticlesTitle.setTypeface(tfNormal);
			tvImgTitle.setTypeface(tfOpenSansHebrewRegular); // image txt title

			resizeIndx = loadFontPref(RESIZE_INDEX_KEY_PREF);
			// A value of 0 or less keeps the default sizes. A stored 10 is clamped to 9, and other
			// values pass unchanged.
			if(resizeIndx>0){

				if(resizeIndx==10)
					resizeIndx = 9; // Current max index

				setFontSize(resizeIndx, true);

			}

			if(btnShareArticle != null) {
				btnShareArticle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							setBtnShareArticle();
						} catch (Exception e) {
							Helper.Err("btnShareArticle click", e.toString());
						}
					}
				});
			}

			if(llShowAllTags != null) {
				llShowAllTags.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (container_tagiot != null) {
							// Expands the tag list to 10 rows and hides the button, so it acts
							// only once.
							int targetRowCount = 10;
							container_tagiot.setMaxRows(targetRowCount);
							llShowAllTags.setVisibility(View.GONE);
						}
					}
				});
			}


			if(tvShowMoreTagiot != null)
				tvShowMoreTagiot.setTypeface(tfBold);

			if(imageViewRightIcon != null) {
				Helper.Log("imageViewRightIcon is not null");
					/* Setup drawer button listenner */
				imageViewRightIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							if (drawer != null) {
								Helper.Log("DocumentFragment imageViewRightIcon click: " + drawer.isDrawerOpen(Gravity.END));

								drawer.clearFocus();

								// Opening also rebuilds the side menu items, closes responses and
								// hides the floating player.
								if (drawer.isDrawerOpen(Gravity.END))
									drawer.closeDrawer(Gravity.END);
								else {

									drawer.openDrawer(Gravity.END);

									MenuBuilder.getInstance(ctx,getActivity()).setSideMenuItems();

									if(flResponsesHolder != null) {
										flResponsesHolder.setVisibility(View.GONE);//Close responses
										isResponseOpened = false;
									}
									if(llFloatingPlayer != null) {
										llFloatingPlayer.setVisibility(View.GONE);
									}
									else{
										// The player may not have been found at setControls time,
										// so it is looked up again here.
										llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);
										llFloatingPlayer.setVisibility(View.GONE);
									}
								}

							}

						} catch (Exception e) {
							Helper.Err("imageViewRightIcon setOnClickListener", e.toString());
						}
					}
				});
			}

			if(this.imageViewBtnHome != null) {

				// The filled person icon is used only when a user ID is stored.
				if(!TextUtils.isEmpty(Helper.getUserID(ctx))) {
					imageViewBtnHome.setImageResource(R.drawable.nav_person_filled);
				}

				imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							Helper.OpenSettingsActivity(ctx);


						} catch (Exception e) {
							Helper.Err("imageViewBtnHome setOnClickListener", e.toString());
						}
					}
				});

			}

			if(this.imgCenterLogo != null) {
				imgCenterLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							redirectToHome();
						} catch (Exception e) {
							Helper.Err("imgCenterLogo setOnClickListener", e.toString());
						}
					}
				});
			}

			if(this.tvHome != null) {

				tvHome.setTypeface(tfBold);
				tvHome.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							redirectToHome();
						} catch (Exception e) {
							Helper.Err("tvHome setOnClickListener", e.toString());
						}
					}
				});

			}

			if(this.rlResponses != null) {
				this.rlResponses.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {

							Helper.Log("rlResponses click");
							// The flag is set before loading responses, so it stays true even if
							// setLandaZoResponses throws.
							isResponseOpened = true;
							setLandaZoResponses();

						} catch (Exception e) {
							Helper.Err("rlResponses click", e.toString());
						}
					}
				});
			}

			// Without the activity's drawer, the drawer listener below is skipped.
			if(drawer==null)
				return;


		}catch(Exception e){
			Helper.Err("DocumentFragment setControls",e.toString());
			return;
		}

		try{

			// Failures in this block are ignored without logging.
			final LinearLayout llSocialSharing = (LinearLayout)getActivity().findViewById(R.id.llSocialSharing);

			drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {}

				@Override
				public void onDrawerOpened(View drawerView) {

					if(llSocialSharing != null)
						llSocialSharing.animate().translationY(llSocialSharing.getHeight()).setDuration(150);

					if(llFloatingPlayer != null) {
						llFloatingPlayer.setVisibility(View.GONE);
					}
					else{
						llFloatingPlayer= (LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer);
						llFloatingPlayer.setVisibility(View.GONE);
					}
				}

				@Override
				public void onDrawerClosed(View drawerView) {

					Helper.Log("onDrawerClosed");

					if(llSocialSharing != null)
						llSocialSharing.animate().translationY(0).setDuration(150);

					// The player is made visible on every close, whatever its state before
					// opening.
					if(llFloatingPlayer != null) {
						llFloatingPlayer.setVisibility(View.VISIBLE);
					}
					else{
						((LinearLayout) getActivity().findViewById(R.id.llFloatingPlayer)).setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onDrawerStateChanged(int newState) {}

			});

		}catch (Exception e){}
	}


	private  String sResponses = null;

}
