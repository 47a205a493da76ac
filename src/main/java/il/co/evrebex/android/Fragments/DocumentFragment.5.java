package il.co.evrebex.android.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import il.co.evrebex.android.Adapters.FullScreenImageAdapter;
import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.Objects.ClusterCategory;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FlowListLayout;
import il.co.evrebex.android.Objects.SingleDocument;
import il.co.evrebex.android.Objects.WriterItem;
import il.co.evrebex.android.R;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fills the header views for one SingleDocument: the folder link, title, authors and time, and the
 * lead image, video or embed. Each setter catches and logs its own exceptions, so if one fails the
 * others still render.
 */
public class DocumentFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

	int _did = 0;
	
	Context ctx;
	SingleDocument document;
	
	Button 		btnPlayDocumentVideo;
	CustomViewPager viewDocPager;
	ViewPager 	imgPager;
	RelativeLayout 	rlAuthorAndDateTime;
	RelativeLayout 	rlArticleVideoImg;
	private FlowListLayout flAuthors;

	ImageView 	ivArticleImage;
	ImageView 	ivVideoImg;
	WebView 	wvEmbeddedScript;

	TextView 	txtCanonicalFolderName, txtCanonicalFolderCategory;
	TextView 	txtModifiedOn;
	TextView 	txtViewDocumentTitle;
	TextView 	tvImgTitle;

	private View vvDelim;
	private View vvDel1;
	private View vvDel2;
	private HashMap<String, String> articleImages;

	Typeface 	tfOpenSansHebrewCondensedBold;
	
	
	private void setCanonicalFolderName() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sClusterTagitName = document.getClusterTagitName();
			final String sClusterTagitID = document.getClusterTagitId();
			final ClusterCategory clusterCategory = document.getClusterCategory();
			txtCanonicalFolderName.setTypeface(tfOpenSansHebrewCondensedBold);
			// Source priority: the tagit name first, then the cluster category (only if it has
			// both a simplified form and a value), then the canonical folder. The first source
			// that is present wins.
			if (!TextUtils.isEmpty(sClusterTagitName)) {
				String folderName = sClusterTagitName;
				if (clusterCategory != null) {
					String sCategoryValue = clusterCategory.getCategory();
					if (!TextUtils.isEmpty(sCategoryValue)) {
						// The trailing "|" separates the folder name from the category text in the
						// next view. It is added only when a category is shown.
						folderName = folderName + "|";
						txtCanonicalFolderCategory.setText(sCategoryValue);
						txtCanonicalFolderCategory.setTypeface(Helper.setFontType(ctx, 1));
						txtCanonicalFolderCategory.setVisibility(View.VISIBLE);
					} else {
						txtCanonicalFolderCategory.setVisibility(View.GONE);
					}
				}
				txtCanonicalFolderName.setText(folderName);
				txtCanonicalFolderName.setVisibility(View.VISIBLE);
				// Without a tagit id the folder name is shown but cannot be clicked.
				if (!TextUtils.isEmpty(sClusterTagitID)) {
					txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    	Helper.Log("CanonicalFolder_ : " + sClusterTagitID);
	                    	Intent intent = null;
	        				try {
	        				    intent = new Intent(ctx, NodeSingleActivity.class);
	        				    intent.putExtra("caller", "tagit");
	        				    intent.putExtra("did", sClusterTagitID);
	                            ctx.startActivity(intent);
	        				} catch(Exception notFound) {
		            	            Helper.Err("txtCanonicalFolderName onClick 1", notFound.toString());
	        					// setFlags replaces any flags already on the intent, so the retry
	        					// runs with FLAG_ACTIVITY_NEW_TASK alone.
	        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        					ctx.startActivity(intent);
	        				}
	                    }
	                });
				}
			}else if (clusterCategory != null){
				final String sClusterCategorySimplified = clusterCategory.getSimplified();
				final String sClusterCategoryValue = clusterCategory.getValue();
				String sClusterCategoryCategory = clusterCategory.getCategory();
				
				if (!TextUtils.isEmpty(sClusterCategorySimplified) && !TextUtils.isEmpty(sClusterCategoryValue)) {
					String folderName = sClusterCategoryValue;
					if (!TextUtils.isEmpty(sClusterCategoryCategory)) {
						folderName = folderName + "|";
					}
					txtCanonicalFolderName.setText(folderName);
					txtCanonicalFolderName.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(sClusterCategoryCategory)) {
						txtCanonicalFolderCategory.setText(sClusterCategoryCategory);
						txtCanonicalFolderCategory.setTypeface(Helper.setFontType(ctx, 1));
						txtCanonicalFolderCategory.setVisibility(View.VISIBLE);
					} else {
						txtCanonicalFolderCategory.setVisibility(View.GONE);
					}
					txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View view) {
	                    	Helper.Log("ClusterCategory_________: " + sClusterCategorySimplified);
	                    	Intent intent = null;
	        				try {
	        				    intent = new Intent(ctx, NodeSingleActivity.class);
	        				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        				    intent.putExtra("caller", "");
	        				    intent.putExtra("did", 0);
	        				    intent.putExtra("tagit_name", sClusterCategorySimplified);
	                            ctx.startActivity(intent);
	        				} catch(Exception notFound) {
		            	            Helper.Err("txtCanonicalFolderName onClick 0", notFound.toString());
	        					// setFlags drops the CLEAR_TOP added above, so the retry runs with
	        					// FLAG_ACTIVITY_NEW_TASK only.
	        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        					ctx.startActivity(intent);
	        				}
	                    }
	                });
				}
			}else {
				final String sCanonicalFolderName = document.getCanonicalFolderName();
				final int iCanonicalFolderID = document.getCanonicalFolderID();
				if (!TextUtils.isEmpty(sCanonicalFolderName)) {
					txtCanonicalFolderName.setText(sCanonicalFolderName);
					txtCanonicalFolderName.setVisibility(View.VISIBLE);
					// Only positive folder ids get a click handler. An id of 0 or below leaves the
					// name as plain text.
					if (iCanonicalFolderID > 0) {
						txtCanonicalFolderName.setOnClickListener(new OnClickListener() {
		                    @Override
		                    public void onClick(View view) {
		                    	Helper.Log("CanonicalFolder_________: " + iCanonicalFolderID);
		                    	Intent intent = null;
		        				try {
		        				    intent = new Intent(ctx, NodeSingleActivity.class);
		        				    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        				    intent.putExtra("caller", "");
		        				    intent.putExtra("did", String.valueOf(iCanonicalFolderID));
		                            ctx.startActivity(intent);
		        				} catch(Exception notFound) {
			            	            Helper.Err("txtCanonicalFolderName onClick 2", notFound.toString());
		        					// setFlags drops the CLEAR_TOP added above, so the retry runs
		        					// with FLAG_ACTIVITY_NEW_TASK only.
		        					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        					ctx.startActivity(intent);
		        				}
		                    }
		                });
					}
				}
			}
		}catch (Exception e) {
			Helper.Err("setCanonicalFolderName()", e.toString());
		}
	}
	
	private void setDocumentTitle() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sTitle = document.getTitle(); 
		
			if (!TextUtils.isEmpty(sTitle)) {
				txtViewDocumentTitle.setText(sTitle);
				txtViewDocumentTitle.setTypeface(tfOpenSansHebrewCondensedBold);
				txtViewDocumentTitle.setVisibility(View.VISIBLE);
				vvDelim.setVisibility(View.VISIBLE);
				vvDel1.setVisibility(View.VISIBLE);
				vvDel2.setVisibility(View.VISIBLE);
			}
			
		}catch(Exception e) {
			Helper.Err("setDocumentTitle()", e.toString());
		}
	}
	
	private void setDocumentAuthorAndTime() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (rlAuthorAndDateTime != null)
				rlAuthorAndDateTime.setVisibility(View.VISIBLE);
			
			// The sub-title is read only for doctype "35". For every other type it is null, so the
			// fallback line at 261 has no text.
			final String sSubTitle = (document.getDoctypId().equals("35") ? document.getF7() : null); 
			final String sExternalAuthor = document.getExternalAuthor();
			final String sCreatedOnTime = document.getCreatedOnTime();
			
			// Clears earlier author views so that calling this again does not add the authors
			// twice.
			flAuthors.removeAllViews();
			
			if (!TextUtils.isEmpty(sCreatedOnTime)) {
				txtModifiedOn.setText(sCreatedOnTime);
				txtModifiedOn.setTypeface(Helper.setFontType(ctx, 1));
			}
			
			final List<WriterItem> writers = document.getWriters();
			// If the writers list is null this throws into the outer catch. The author area then
			// stays empty, because it has already been cleared.
			int size = writers.size();
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			float pxcount = metrics.density;
			// The dimension comes back in pixels and is divided by density so it can be used as an
			// SP size at 279. For example, 27 px at density 1.5 gives 18. The int cast truncates,
			// and a result of 0 falls back to 18 in setAuthorData.
			int authorTitleTxtSize = (int) (getResources().getDimension(R.dimen.fragment_document_txtAuthor_textSize) / pxcount);
			
			if (!TextUtils.isEmpty(sExternalAuthor)) {
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				bottomParams.setMargins((int)(30*pxcount), 0, 0, 0);
				TextView authorTitle = setAuthorData(bottomParams, sExternalAuthor, null, authorTitleTxtSize, false);
				flAuthors.addView(authorTitle);
			}				
			
			if (size > 0) {
				LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 20 dp becomes pixels, for example 40 px at density 2. One params object is
				// shared by every writer view.
				bottomParams.setMargins((int)(20*pxcount), 0, 0, 0);
				for (int i = 0; i < size; i++) {
					try {
						WriterItem w = writers.get(i);
						
						if (w != null) {
							String wTitle = w.getTitle();
							String wName = w.getName();
							// A writer needs both values: the title is the visible text and the
							// name is the tagit opened on click. A writer missing either is
							// skipped.
							if (TextUtils.isEmpty(wTitle) || TextUtils.isEmpty(wName))
								continue;
							
							TextView authorTitle = setAuthorData(bottomParams, wTitle, wName, authorTitleTxtSize, true);
							flAuthors.addView(authorTitle);
						}
						
					}catch (Exception e) {
						Helper.Err("setDocumentAuthorAndTime inner", e.getMessage());
					}
				}
			} else {
				TextView authorTitle = setAuthorData(null, sSubTitle, null, authorTitleTxtSize, false);
				flAuthors.addView(authorTitle);
			}
			
			Helper.Log("setDocumentAuthorAndTime:" + document.getDoctypId() + "===writers: " + size);
			
		}catch(Exception e) {
			Helper.Err("setAuthorAndTime()", e.toString());
		}
	}
	
	private TextView setAuthorData(LinearLayout.LayoutParams bottomParams, final String sTitle, final String tagitName, int authorTitleTxtSize, boolean bTag) {
		TextView authorTitle = new TextView(ctx);
		// A size of 0 means the dimension gave nothing usable, so 18 sp is used instead.
		authorTitleTxtSize = (authorTitleTxtSize == 0 ? 18 : authorTitleTxtSize); 
	
		try {
			authorTitle.setText(sTitle);
			authorTitle.setTypeface(tfOpenSansHebrewCondensedBold);
			authorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, authorTitleTxtSize);
			// Only writer entries get the margin and a click handler. Lines for the external
			// author and the sub-title stay plain.
			if (bTag && bottomParams != null && !TextUtils.isEmpty(tagitName)) {
				Helper.Log(new StringBuilder("setAuthorData: ").append(tagitName).toString());
				authorTitle.setLayoutParams(bottomParams);
				authorTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	try {
                    		// The global referrer and the author-click flag are set before the
                    		// launch, so the started activity can read them.
                    		// FLAG_ACTIVITY_NEW_TASK is always added here, so the launch works
                    		// from any context.
                    		Definitions.REFERRER_PAGE =  "search_result";
                            Definitions.isAuthorTagClicked = true;
                    		Helper.Log(new StringBuilder("setAuthorDataClick: ").append(tagitName).toString());
                    		Intent intent = new Intent(ctx, NodeSingleActivity.class);
		                    intent.putExtra("caller", "tagit");
		                    intent.putExtra("did", 0);
		                    intent.putExtra("tagit_name", tagitName);
		                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    ctx.startActivity(intent);
                    	} catch(Exception notFound) {
                            Helper.Err("setAuthorData onClick", notFound.toString());
                        }
                    }
               });
			}
		}catch (Exception e) {
			Helper.Err("setAuthorData", e.toString());
		}
		return authorTitle;
	}
	
	private void setDocumentImageOrEmbed() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			final String sEmbedded = document.getEmbeddedScript();
			boolean bIsFeatured = document.getF95();
			
			Helper.Log(new StringBuilder("setDocumentImageOrEmbed: ").append(bIsFeatured).append("===").append(sEmbedded).toString());			
			// The embed is used only when the getF95 flag is set and there is a script. Otherwise,
			// if getF94 is set or a video image exists, the still image is hidden and the image
			// caption is cleared. In all other cases the document image is shown.
			if (bIsFeatured && !TextUtils.isEmpty(sEmbedded)) {
				setDocumentEmbed(sEmbedded);
			}else if(document.getF94() || !TextUtils.isEmpty(document.getVideoImage())) {
					ivArticleImage.setVisibility(View.GONE);
					tvImgTitle.setText("");
			}else {
				final String sImg = document.getDocumentImage();
				Helper.Log(new StringBuilder("setDocumentImageOrEmbed img: ").append(sImg).toString());
				if (!TextUtils.isEmpty(sImg) && ivArticleImage != null) {
					Helper.loadImageIntoView(getActivity(), ivArticleImage, sImg);
					ivArticleImage.setVisibility(View.VISIBLE);
					
					ivArticleImage.setOnClickListener(new OnClickListener() {
						@Override
                        public void onClick(View view) {
							try {
								// The gallery opens only when articleImages has entries. Any error
								// on click is ignored.
								if (articleImages != null && articleImages.size() > 0) {
									openImageGallery(sImg, document.getDocumentImageTitle());
								}
							}catch (Exception e) {
								
							}
						}
					});
					
					// The caption is set only alongside a visible image.
					tvImgTitle.setText(Html.fromHtml(document.getDocumentImageTitle(), Html.FROM_HTML_MODE_COMPACT));
					tvImgTitle.setVisibility(View.VISIBLE);
				}else {
					ivArticleImage.setVisibility(View.GONE);
				}
			}
		}catch(Exception e) {
			Helper.Err("setDocumentImage()", e.toString());
		}
	}
	
	private void setDocumentEmbed(final String sEmbedded) {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (wvEmbeddedScript != null && !TextUtils.isEmpty(sEmbedded)) {
				Helper.Log("setDocumentEmbed!!!");
				wvEmbeddedScript.setBackgroundColor(getResources().getColor(R.color.mobile));
				WebSettings settings = wvEmbeddedScript.getSettings();
				// JavaScript and DOM storage are enabled because the embed content is a script.
				// Without them it would not run.
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setJavaScriptEnabled(true);
				settings.setDomStorageEnabled(true);
	
				wvEmbeddedScript.setWebViewClient(new GlobesWebViewClient(getActivity(), null, viewDocPager, false, null, null, null, 0));
				// A null base URL loads the HTML as a standalone page rather than under a site
				// origin.
				wvEmbeddedScript.loadDataWithBaseURL(null, sEmbedded, "text/html", "UTF-8", null);
				wvEmbeddedScript.setVisibility(View.VISIBLE);
			}
		}catch(Exception e) {
			Helper.Err("setDocumentEmbed()", e.toString());
		}
	}
	
	private void setDocumentImageOrGallery() {
		try {
			String sDocImage = document.getDocumentImage();
			if (!TextUtils.isEmpty(sDocImage) && imgPager != null) {
				final ArrayList<String> imageList = new ArrayList<String>();
				// The gallery always gets exactly one entry: the URL extracted from the document
				// image value.
				sDocImage = Helper.extractImageUrl(sDocImage);
				imageList.add(sDocImage);
				buildImageGallery(imageList);
				Helper.Log("setDocumentImageOrGallery: " + document.getDocumentImageTitle());
			}else {
				imgPager.setVisibility(View.GONE);
			}
		}catch(Exception e) {
			Helper.Err("setDocumentImageOrGallery()", e.toString());
		}
	}
	
	/**
	 * Wires the play button to a fixed stream with the current _did, no matter what the document
	 * holds.
	 */
	private void testVideoPlayer() {
		try {
			ivArticleImage.setVisibility(View.GONE);
    		rlArticleVideoImg.setVisibility(View.VISIBLE);
			if (btnPlayDocumentVideo != null) {
				btnPlayDocumentVideo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	Helper.Log("testVideoPlayer btnPlayDocumentVideo: " + _did);
				        Helper.playVideo(getActivity(), String.valueOf(_did), "https://content.jwplatform.com/manifests/yp34SRmf.m3u8", "", "");
                    }
                });
			}
		}catch(Exception e) {
			Helper.Err("testVideoPlayer", e.toString());
        }
		 
	}
	
	private void setVideoImageWithPlayButton() {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			String sVideoImg = document.getVideoImage();
			final String sClipUrl = document.getClipUrl();
			final String sPlayerCounter = document.getPlayerCounter();
			final String sDocImage = document.getDocumentImage(); 
			
			Helper.Log(new StringBuilder("setVideoImageWithPlayButton: ").append(sVideoImg).append("===")
					.append(sClipUrl).append("===")
					.append(sDocImage)
					.toString());
        	
			// If there is no video image, the document image is used as the poster. The play
			// button is wired only when a clip URL also exists.
			if (TextUtils.isEmpty(sVideoImg)) {
				sVideoImg = sDocImage;
			}
			
        	if (!TextUtils.isEmpty(sVideoImg) && !TextUtils.isEmpty(sClipUrl)) {
        		ivArticleImage.setVisibility(View.GONE);
                Helper.loadImageIntoView(getActivity(), ivVideoImg, sVideoImg);
        		rlArticleVideoImg.setVisibility(View.VISIBLE);
        		tvImgTitle.setText(Html.fromHtml(document.getVideoImageTitle(), Html.FROM_HTML_MODE_COMPACT));
				tvImgTitle.setVisibility(View.VISIBLE);
					
				if (btnPlayDocumentVideo != null) {
					btnPlayDocumentVideo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        	Helper.Log("btnPlayDocumentVideo: " + _did + "===" + sClipUrl);
					        Helper.playVideo(getActivity(), String.valueOf(_did), sClipUrl, sPlayerCounter, "");
                        }
                    });
				}
        	} else {
        		// Without a poster or clip, the plain article image is shown and the video block
        		// is hidden.
        		ivArticleImage.setVisibility(View.VISIBLE);
        		rlArticleVideoImg.setVisibility(View.GONE);
        	}
		}catch(Exception e) {
			Helper.Err("setVideoImageWithPlayButton", e.toString());
    	}
	}
	
	private void buildImageGallery(final ArrayList<String> imageList) {
		try {
			if (isTemplateArticle() || isPodcastArticle())
				return;
			
			if (tvImgTitle != null) {
				try {
					tvImgTitle.setText(Html.fromHtml(document.getDocumentImageTitle(), Html.FROM_HTML_MODE_COMPACT));
					tvImgTitle.setVisibility(View.VISIBLE);
				} catch(Exception e) {
					Helper.Err("set document image title", e.toString());
				}
			}
			
			FullScreenImageAdapter imageAdapter = new FullScreenImageAdapter(getActivity(), imageList, String.valueOf(_did), document.getClipUrl(), document.getPlayerCounter());
			
			imgPager.setAdapter(imageAdapter);
			// Keeps one page built on each side of the current page.
			imgPager.setOffscreenPageLimit(1);
			
			// When the pager comes to rest on an edge page, jump to the other end
			imgPager.addOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					// The check runs only once scrolling has settled, so a jump never interrupts a
					// drag. Passing false makes the jump happen without animation.
					if (state == ViewPager.SCROLL_STATE_IDLE) {
						int currentItem = imgPager.getCurrentItem();
			            int count = imgPager.getAdapter().getCount();
			            if (currentItem == 0) {
			              imgPager.setCurrentItem(count, false);
			            } else if (currentItem > count) {
			              imgPager.setCurrentItem(0, false);
			            }
					}	
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
				}
			});
			
		} catch(Exception e) {
			Helper.Err("buildImageGallery", e.toString());
		}
	}
	
}
