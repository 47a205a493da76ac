/*
 * Turns one folder's mixed list of content objects, fetched from DataStore by folder id, into
 * RecyclerView rows, with one row layout for each kind of content. getItemViewType maps each
 * object's exact class, and for documents its trimmed lowercase format and drama flag, to an
 * integer code. onCreateViewHolder inflates the layout for that code, ViewHolder looks up only the
 * views that layout carries and attaches the adapter-wide click listeners, and onBindViewHolder
 * fills those views from the object at the position. Each listener reads its target object back
 * from the clicked view's tag, so every bind must tag the clickable views. Clicks start
 * activities, ask the hosting MainActivity to load a folder, open links, toggle tagit
 * subscriptions, send stats, and through removeItem shrink the list itself.
 */
package il.co.evrebex.android.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.squareup.picasso.Picasso;
import com.cyratra.android.TBLClassicPage;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSingleActivity;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Login;
import il.co.evrebex.android.MainActivity;
import il.co.evrebex.android.MarqueeTickerView;
import il.co.evrebex.android.MyGlobes;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.Dfp;
import il.co.evrebex.android.Objects.EmptyFavList;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.FolderTagit;
import il.co.evrebex.android.Objects.FontManager;
import il.co.evrebex.android.Objects.GroupCarrousel;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;
import il.co.evrebex.android.Objects.GroupHeaderAds;
import il.co.evrebex.android.Objects.GroupHeaderTitle;
import il.co.evrebex.android.Objects.GroupLink;
import il.co.evrebex.android.Objects.GroupMivzakim;
import il.co.evrebex.android.Objects.GroupMyGlobesTagitHeader;
import il.co.evrebex.android.Objects.GroupTagitHeader;
import il.co.evrebex.android.Objects.TaboolaFolderFeed;
import il.co.evrebex.android.R;
import il.co.evrebex.android.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

// RecyclerView adapter for folder nodes
public class NodeLazyAdapter2018 extends RecyclerView.Adapter<NodeLazyAdapter2018.ViewHolder> {
	/**
	 * Context given to the constructor. Listeners use it to start activities, and instanceof
	 * checks on it decide whether calls that exist only on MainActivity or NodeSingleActivity are
	 * made; with any other context those calls are skipped.
	 */
	private Context ctx;
	/**
	 * Id of the folder being shown, kept as a string. It is compared with "0" and "9999999" to
	 * switch on special handling, passed as the opener and referrer when documents or folders
	 * open, and parsed to an int for ad requests.
	 */
	private String itemID;
	/**
	 * Typefaces loaded once here through Helper.setFontType with indexes 0, 3, 4 and 7, then
	 * reused by every bind so rows never reload fonts while scrolling.
	 */
	private Typeface tf0, tf3, tf4, tf7;
	private int pageNum;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	/**
	 * Set only when ctx is a MainActivity or a NodeSingleActivity; for any other context it stays
	 * null.
	 */
	private Activity act;
	/**
	 * The list every row is built from, as returned by DataStore for this folder; removeItem
	 * removes entries from this same reference. It stays null when the constructor returns early,
	 * and getItemCount then reports zero rows.
	 */
	private List<Object> items = null;
	/**
	 * Read only when an ad-unit row (code 5) is bound; rows bound earlier keep the state they were
	 * bound with.
	 */
	private boolean isAdsVisible = true;
	/**
	 * Feed page handed to Helper.DrawFolderTaboolaFeed when a code-15 row is bound.
	 */
	private TBLClassicPage mTaboolaWidget;

	// constructor
	public NodeLazyAdapter2018(Context a, int pageNumber, String currentItemID, TBLClassicPage pTaboolaWidget) {
		// With a null context every field keeps its default, including items as null, so the list
		// shows nothing rather than failing on the Helper and DataStore calls below.
		if (a == null)
		{
			return;
		}

		// Loaded first because the log at the end of the constructor reads its size.
		items = DataStore.getInstance().getFolderData(currentItemID);
		pageNum = pageNumber;
		itemID = currentItemID;
		ctx = a;

		// The four typefaces depend on ctx, so they can only be fetched after ctx is set on the
		// line above.
		tf0 = Helper.setFontType(ctx, 0);
		tf3 = Helper.setFontType(ctx, 3);
		tf4 = Helper.setFontType(ctx, 4);
		tf7 = Helper.setFontType(ctx, 7);
		mTaboolaWidget = pTaboolaWidget;

		// Runs after ctx is assigned because it checks the context's type to decide which activity
		// the share dialog attaches to.
		facebookSDKInitialize();

		Helper.Log("NodeLazyAdapter2018 constructor: " + currentItemID + "===" + items.size());
	}

	/**
	 * Only stores the flag; nothing is re-notified here, so the caller must refresh the list for
	 * ad rows already on screen to show or hide.
	 */
	public void updateAdsVisibility(boolean pIsAdsVisible) {
		isAdsVisible = pIsAdsVisible;
	}

	/**
	 * Creates the callback manager, then binds a ShareDialog to the host activity when the context
	 * is one of the two known host activities; other contexts leave shareDialog and act null. Any
	 * exception is logged and swallowed so the constructor still finishes.
	 */
	private void facebookSDKInitialize() {
		try {
			callbackManager = CallbackManager.Factory.create();

			if (ctx instanceof MainActivity) {
				shareDialog = new ShareDialog((MainActivity)ctx);
				act = (MainActivity) ctx;
			}
			else if (ctx instanceof NodeSingleActivity) {
				shareDialog = new ShareDialog((NodeSingleActivity)ctx);
				act = (NodeSingleActivity) ctx;
			}

		} catch (Exception e) {
			Helper.Err("facebookSDKInitialize", e.toString());
		}
	}

	/**
	 * The integers returned here are also the case labels in onCreateViewHolder, ViewHolder and
	 * onBindViewHolder, so a new kind of row must be added to all four. Classes are compared with
	 * ==, not instanceof, so a subclass of any of these types matches nothing and gets code 0. Any
	 * exception, for example a null format, also ends in 0, the default row.
	 */
	@Override
	public int getItemViewType(int position) {
		try
		{
			// getClass() is exact, so only objects whose runtime class is exactly one of the
			// listed types reach their branch.
			Class type = items.get(position).getClass();

			if (type == GroupDocument.class)
			{
				GroupDocument group = (GroupDocument)items.get(position);
				// The format is trimmed and lowercased before the switch, so " Article.Wide "
				// matches "article.wide" and returns 2. A null format throws here, and the outer
				// catch returns 0.
				String format = group.getFormat().trim().toLowerCase();

				// Two formats depend on the drama flag as well: "article.headline" gives 14 when
				// isDrama() is true and 6 otherwise, and "article.headline_small" gives 27 or 26
				// in the same way.
				switch (format) {
					case "article.wide":
					case "promo.wide":
						//Big Image Format
						return 2;
					case "clip.tv":
					case "clip.tvrandom":
						//Globes TV Big Image Format
						return 4;
					case "article.lonelywithimage":
						//Lonely Item With Image Format
						return 17;
					case "article.lonelywithimagecolor":
						//Lonely Item With Image Color Format
						return 22;
					case "article.dea":
						//Deot Format
						return 3;
					case "ad-unit":
						//Ad Format
						return 5;
					case "article.headline":
						//Headline Format
						if (group.isDrama()) {
							return 14;
						}
						else {
							return 6;
						}
					case "article.headline_small":
						//Headline small Format
						if (group.isDrama()) {
							return 27;
						}
						else {
							return 26;
						}
					case "article.numbered":
						//NUMBERED Format
						return 7;
					case "pirsum_shdera":
						//Pirsum Shdera Format
						return 12;
					case "article.lonelyembed":
						//Lonely Embed Format
						return 16;
					case "kidumi":
						//Kidumi Format
						return 24;
					case "article.lonelynoimage":
						//Lonely Item With No Image Format
						return 18;
					case "article.podcast":
						//Simple Podcast Item Format
						return 21;
					// Unmatched formats fall here. A document whose format is "favItem" lowercases
					// to "favitem", matches no case and gets 0, the one layout whose bind checks
					// for that raw format and shows the favourite icon.
					default:
						//Default Format
						return 0;
				}
			}
			else if (items.get(position).getClass() == GroupHeader.class)
			{
				try {
					GroupHeader group = (GroupHeader)items.get(position);

					if (group != null) {
						// A header whose node id equals the string form of GLOBES_TV_FOLDER_ID
						// gets the dark header layout (9); all others get 1. A null node id
						// throws, is logged by the catch and also falls through to 1.
						if (group.getNodeId().equals(String.valueOf(Definitions.GLOBES_TV_FOLDER_ID))) {
							return 9;
						}
					}
				} catch (Exception e) {
					Helper.Log("IsDarkFormat error: " + e);
				}

				return 1;
			}
			else if (items.get(position).getClass() == GroupMyGlobesTagitHeader.class)
			{
				return 25;
			}
			else if (items.get(position).getClass() == GroupHeaderAds.class)
			{
				try {
					Helper.Log("GroupHeaderAds");
					return 20;
				} catch (Exception e) {
					Helper.Log("GroupHeaderAds error: " + e);
				}

				return 0;
			}
			else if (items.get(position).getClass() == GroupTagitHeader.class)
			{
				return 13;
			}
			else if (items.get(position).getClass() == GroupLink.class)
			{
				try {
					GroupLink group = (GroupLink)items.get(position);

					if (group != null) {
						// Same test as for headers: a link to the TV folder gets the dark link
						// layout (10), any other link 8. Exceptions are ignored here and also end
						// in 8.
						if (group.getNodeId().equals(String.valueOf(Definitions.GLOBES_TV_FOLDER_ID))) {
							return 10;
						}
					}
				} catch (Exception e) {
				}

				return 8;
			}
			else if (items.get(position).getClass() == EmptyFavList.class)
			{
				return 11;
			}
			else if (items.get(position).getClass() == TaboolaFolderFeed.class)
			{
				return 15;
			}
			else if (items.get(position).getClass() == GroupCarrousel.class)
			{
				return 19;
			}
			else if (items.get(position).getClass() == GroupHeaderTitle.class)
			{
				return 23;
			}
			else if (items.get(position).getClass() == GroupMivzakim.class)
			{
				try {
					Helper.Log("GroupMivzakim format");
					return 28;
				} catch (Exception e) {
					Helper.Log("GroupMivzakim error: " + e);
				}

				return 0;
			}

			// Any object whose class is not listed above is drawn with the default document
			// layout.
			return 0;
		}
		catch (Exception ex)
		{
			Helper.Err("NodeLazyAdapter2018 getItemViewType", ex.toString());
		}

		return 0;
	}

	/**
	 * Each layout is inflated with attachToRoot false because RecyclerView attaches the row
	 * itself; inflating with true would add the view to the parent twice. Codes with no case of
	 * their own fall back to the default document layout, and inflation errors are logged.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		try {
			Helper.Log("NodeLazyAdapter2018 onCreateViewHolder: " + viewType);

			View itemLayoutView = null;

			// view types are the values returned by getItemViewType
			switch (viewType) {
				case 0:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_default_item_2018, parent, false);
					break;
				case 21:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_default_podcast_item, parent, false);
					break;
				case 2:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_big_image_item_2018, parent, false);
					break;
				case 3:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_deot_item_2018, parent, false);
					break;
				case 1:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_header_2018, parent, false);
					break;
				case 9:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_header_dark_2018, parent, false);
					break;
				case 10:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_bottom_link_dark_2018, parent, false);
					break;
				case 4:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_big_image_item_globes_tv_2018, parent, false);
					break;
				case 8:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_bottom_link_2018, parent, false);
					break;
				case 6:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_main_headline_2018, parent, false);
					break;
				case 26:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_main_headline_small, parent, false);
					break;
				case 7:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_numbered_item_2018, parent, false);
					break;
				case 5:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_ad_unit, parent, false);
					break;
				case 12:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_pirsum_shdera, parent, false);
					break;
				case 13:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_tagit_header_2020, parent, false);
					break;
				case 25:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_my_globes_tagit_header_2018, parent, false);
					break;
				case 14:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_main_headline_drama, parent, false);
					break;
				case 27:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_main_headline_drama_small, parent, false);
					break;
				case 15:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_taboola_feed, parent, false);
					break;
				case 19:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_carrousel, parent, false);
					break;
				case 16:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_lonely_embed, parent, false);
					break;
				case 17:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_lonely_with_image, parent, false);
					break;
				case 22:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_lonely_with_image_color, parent, false);
					break;
				case 18:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_lonely_no_image, parent, false);
					break;
				case 11:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.empty_fav_list, parent, false);
					break;
				case 23:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_header_title, parent, false);
					break;
				case 24:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_kidumi, parent, false);
					break;
				case 20:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.layout_group_header_ads, parent, false);
					break;
				case 28:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_group_ticker, parent, false);
					break;
				default:
					itemLayoutView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.row_layout_default_item_2018, parent, false);
					break;
			}

			// create ViewHolder
			if (itemLayoutView != null) {
				// The view type is passed on so the holder looks up only the views that this
				// layout contains.
				return new ViewHolder(itemLayoutView, viewType);
			}

			return null;
		} catch (Exception e) {
			Helper.Err("NodeLazyAdapter2018 onCreateViewHolder", e.toString());
			return null;
		}
	}

	/**
	 * Holds the union of every view any row layout needs; each view type fills only its own subset
	 * and leaves the rest null, which is why binds guard most fields with null checks. Click
	 * listeners are attached once here, when the holder is created, and the object they act on
	 * comes from tags set at every bind, so one holder can serve many items as it is recycled.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout llParent;
		TextView title;
		ImageView image;
		ImageView imgSpecialIcon;
		RelativeLayout rlContent;
		ImageView imageBig;
		TextView titleBigArticle;
		TextView headerTitle;
		TextView authorName;
		TextView createdOn;
		TextView clusterTagitName;
		TextView clusterTagitCategory;
		TextView folderTagit;
		TextView itemTagit;
		TextView docTagit;
		View del;
		ImageView typeImg;
		ImageView imagePlay;
		ImageView imgShare;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		TextView subTitle;
		LinearLayout llTextTile;
		LinearLayout llImgtTile;
		ImageView imgTitle;
		HorizontalScrollView hs;
		WebView wvEmbed;
		TextView mador;
		TextView number;
		Button btnPlayVideo;
		/**
		 * Title size in raw pixels, read from the layout before any bind changes it, so header
		 * binds can restore it for short titles after a long title has forced a larger size.
		 */
		float titleTextSize;

		public ViewHolder(@NonNull View itemView, int viewType) {
			super(itemView);

			// Only views that exist in the layout inflated for this code are looked up;
			// findViewById returns null for ids a layout lacks, and the null checks below keep
			// listeners off absent views.
			switch (viewType) {
				case 0: {
					llParent = itemView.findViewById(R.id.llParent);
					llTextTile = itemView.findViewById(R.id.llTextTile);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					typeImg = itemView.findViewById(R.id.typeImg);
					title = itemView.findViewById(R.id.title);
					image = itemView.findViewById(R.id.image);
					createdOn = itemView.findViewById(R.id.createdOn);
					authorName = itemView.findViewById(R.id.authorName);
					// The favourite icon has the id ivFavItem in the layout; bind case 0 shows it
					// and wires its own listener only for "favItem" documents.
					imgSpecialIcon = itemView.findViewById(R.id.ivFavItem);
					folderTagit = itemView.findViewById(R.id.folderTagit);
					itemTagit = itemView.findViewById(R.id.itemTagit);
					docTagit = itemView.findViewById(R.id.docTagit);
					del = itemView.findViewById(R.id.del);

					if (llTextTile != null) {
						// The whole text tile opens the document; OpenDocumentClickListener gets
						// the GroupDocument from the tag that bind case 0 sets on this view.
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					if (folderTagit != null) {
						// Folder and item tagit labels open a tagit or folder page; bind sets a
						// FolderTagit as their tag, which OpenTagitClickListener requires.
						folderTagit.setOnClickListener(OpenTagitClickListener);
					}
					if (itemTagit != null) {
						itemTagit.setOnClickListener(OpenTagitClickListener);
					}
					break;
				}
				case 9:
				case 1: {
					llParent = itemView.findViewById(R.id.llParent);
					title = itemView.findViewById(R.id.title);
					headerTitle = itemView.findViewById(R.id.headerTitle);
					if (title != null) {
						title.setOnClickListener(OpenFolderClickListener);
						// Captured at creation, before any bind has changed the size, so it holds
						// the layout's own value.
						titleTextSize = title.getTextSize();
					}
					llTextTile = itemView.findViewById(R.id.llTextTile);
					llImgtTile = itemView.findViewById(R.id.llImgtTile);
					imgTitle = itemView.findViewById(R.id.imgTitle);
					del = itemView.findViewById(R.id.del);

					// Counts header holders created while folder "0" is shown. RecyclerView
					// creates holders only as it needs them and reuses them after, so the count
					// follows holder creation, not the number of headers bound.
					if (itemID.equals(String.valueOf(0))) {
						Definitions.HOME_PAGE_SECTION_NUM++;
					}
					break;
				}
				case 23: {
					llParent = itemView.findViewById(R.id.llParent);
					title = itemView.findViewById(R.id.title);
					headerTitle = itemView.findViewById(R.id.headerTitle);
					break;
				}
				case 20: {
				    // In the ads header layout the view with id title is kept in headerTitle,
				    // which is where bind case 20 puts the text and the GroupHeaderAds tag, so
				    // OpenFolderClickListener receives that object.
				    headerTitle = itemView.findViewById(R.id.title);
					subTitle = itemView.findViewById(R.id.titleAds);
					if (headerTitle != null)
					{
						headerTitle.setOnClickListener(OpenFolderClickListener);
					}

					llTextTile = itemView.findViewById(R.id.llTextTile);
					llImgtTile = itemView.findViewById(R.id.llImgtTile);
					imgTitle = itemView.findViewById(R.id.imgTitle);

					break;
				}
				case 2: {
					// The layout's root with id llParent is a RelativeLayout here, so it is kept
					// in rlContent; bind case 2 paints the folder background colour on it.
					rlContent = itemView.findViewById(R.id.llParent);
					llTextTile = itemView.findViewById(R.id.llMain);
					titleBigArticle = itemView.findViewById(R.id.title);
					imageBig = itemView.findViewById(R.id.image);
					authorName = itemView.findViewById(R.id.authorName);
					createdOn = itemView.findViewById(R.id.createdOn);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					typeImg = itemView.findViewById(R.id.typeImg);
					del = itemView.findViewById(R.id.del);
					folderTagit = itemView.findViewById(R.id.folderTagit);
					itemTagit = itemView.findViewById(R.id.itemTagit);
					docTagit = itemView.findViewById(R.id.docTagit);

					if (folderTagit != null) {
						folderTagit.setOnClickListener(OpenTagitClickListener);
					}
					if (itemTagit != null) {
						itemTagit.setOnClickListener(OpenTagitClickListener);
					}
					if (llTextTile != null) {
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 4: {
					// The TV variant looks up a play button and no tagit views, so the folder
					// tagit code in the shared bind finds those fields null.
					llTextTile = itemView.findViewById(R.id.llMain);
					titleBigArticle = itemView.findViewById(R.id.title);
					imageBig = itemView.findViewById(R.id.image);
					authorName = itemView.findViewById(R.id.authorName);
					createdOn = itemView.findViewById(R.id.createdOn);
					btnPlayVideo = itemView.findViewById(R.id.btnPlayVideo);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);

					if (llTextTile != null) {
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 3: {
					llTextTile = itemView.findViewById(R.id.llMain);
					title = itemView.findViewById(R.id.title);
					image = itemView.findViewById(R.id.image);
					authorName = itemView.findViewById(R.id.author);

					if (llTextTile != null) {
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 5: {
					// Container for the banner; bind case 5 clears it and adds a freshly requested
					// ad view on each bind.
					rlContent = itemView.findViewById(R.id.rlAdUnit);
					break;
				}
				case 13: {
					llImgtTile = itemView.findViewById(R.id.llImgtTile);
					llTextTile = itemView.findViewById(R.id.llTextTile);
					rlContent = itemView.findViewById(R.id.rlContent);
					image = itemView.findViewById(R.id.image);
					title = itemView.findViewById(R.id.title);
					typeImg = itemView.findViewById(R.id.typeImg);

					if (llImgtTile != null) {
						// The image tile is the only clickable part. OnHeaderTagitClick casts the
						// clicked view to LinearLayout and searches it for title and typeImg, so
						// both must sit inside llImgtTile for the label and icon to flip.
						llImgtTile.setOnClickListener(OnHeaderTagitClick);
					}
					break;
				}
				case 25: {
					rlContent = itemView.findViewById(R.id.rlContainer);
					title = itemView.findViewById(R.id.title);
					// This image acts as the subscribe button; bind case 25 sets the header as its
					// tag, which AddMyGlobesTagitClickListener requires.
					image = itemView.findViewById(R.id.addTagitImg);
					if (image != null) {
						image.setOnClickListener(AddMyGlobesTagitClickListener);
					}
					break;
				}
				case 22: {
					llParent = itemView.findViewById(R.id.llParent);
					llTextTile = itemView.findViewById(R.id.llMain);
					titleBigArticle = itemView.findViewById(R.id.title);
					imageBig = itemView.findViewById(R.id.image);
					authorName = itemView.findViewById(R.id.authorName);
					createdOn = itemView.findViewById(R.id.createdOn);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					folderTagit = itemView.findViewById(R.id.folderTagit);
					itemTagit = itemView.findViewById(R.id.itemTagit);
					docTagit = itemView.findViewById(R.id.docTagit);
					del = itemView.findViewById(R.id.del);

					// In the colour variant the title and image open the document directly instead
					// of a surrounding container, and bind tags both with the document.
					if (titleBigArticle != null) {
						titleBigArticle.setOnClickListener(OpenDocumentClickListener);
					}
					if (imageBig != null) {
						imageBig.setOnClickListener(OpenDocumentClickListener);
					}
					if (folderTagit != null) {
						folderTagit.setOnClickListener(OpenTagitClickListener);
					}
					if (itemTagit != null) {
						itemTagit.setOnClickListener(OpenTagitClickListener);
					}
					break;
				}
				case 17:
				case 18: {
					llTextTile = itemView.findViewById(R.id.llMain);
					titleBigArticle = itemView.findViewById(R.id.title);
					imageBig = itemView.findViewById(R.id.image);
					authorName = itemView.findViewById(R.id.authorName);
					createdOn = itemView.findViewById(R.id.createdOn);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					del = itemView.findViewById(R.id.del);

					if (llTextTile != null) {
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 8:
				case 10: {
					title = itemView.findViewById(R.id.title);
					llParent = itemView.findViewById(R.id.llParent);
					if (title != null) {
						// Link rows open a folder or page; bind tags this title with its GroupLink
						// for OpenLinkClickListener.
						title.setOnClickListener(OpenLinkClickListener);
					}
					break;
				}
				case 12: {
					llTextTile = itemView.findViewById(R.id.llMain);
					// The advert image itself is the click target; bind case 12 tags it with its
					// document.
					image = itemView.findViewById(R.id.ivMain);
					if (image != null) {
						image.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 11: {
					title = itemView.findViewById(R.id.title);
					// The empty-list layout reuses headerTitle and mador for its two subtitle
					// lines, which bind case 11 fills from Definitions.
					headerTitle = itemView.findViewById(R.id.tvSubtitle1);
					mador = itemView.findViewById(R.id.tvSubtitle2);
					break;
				}
				case 16: {
					llTextTile = itemView.findViewById(R.id.llMain);
					title = itemView.findViewById(R.id.title);
					// The web view renders the document's embed code; bind case 16 builds the page
					// and sets listeners at bind time.
					wvEmbed = itemView.findViewById(R.id.wvMain);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					break;
				}
				case 15: {
					llTextTile = itemView.findViewById(R.id.llMain);
					break;
				}
				case 6:
				case 26: {
					// Plain and small headlines share one set of lookups; the image and title both
					// open the document through the tag bind sets on each.
					imageBig = itemView.findViewById(R.id.imHeadline);
					mador = itemView.findViewById(R.id.mador);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					title = itemView.findViewById(R.id.title);

					if (imageBig != null) {
						imageBig.setOnClickListener(OpenDocumentClickListener);
					}
					if (title != null) {
						title.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 14:
				case 27: {
					// Drama headlines also carry a subtitle, and it opens the document as well.
					imageBig = itemView.findViewById(R.id.imHeadline);
					mador = itemView.findViewById(R.id.mador);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					title = itemView.findViewById(R.id.title);
					subTitle = itemView.findViewById(R.id.subTitle);

					if (imageBig != null) {
						imageBig.setOnClickListener(OpenDocumentClickListener);
					}
					if (title != null) {
						title.setOnClickListener(OpenDocumentClickListener);
					}
					if (subTitle != null) {
						subTitle.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 7: {
					llTextTile = itemView.findViewById(R.id.llMain);
					number = itemView.findViewById(R.id.tvNumber);
					mador = itemView.findViewById(R.id.mador);
					title = itemView.findViewById(R.id.title);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);

					if (llTextTile != null) {
						llTextTile.setOnClickListener(OpenDocumentClickListener);
					}
					break;
				}
				case 19: {
					// The carousel keeps its scroll view and the inner container; bind case 19
					// fills llTextTile with one inflated child per carousel item.
					hs = itemView.findViewById(R.id.hsCarrousel);
					llTextTile = itemView.findViewById(R.id.llContainer);
					break;
				}
				case 24: {
					llParent = itemView.findViewById(R.id.llParent);
					llTextTile = itemView.findViewById(R.id.llMain);
					imageBig = itemView.findViewById(R.id.image);
					titleBigArticle = itemView.findViewById(R.id.title);
					if (llTextTile != null) {
						// Promoted items open an external link through OpenKidumiClickListener
						// instead of opening a document.
						llTextTile.setOnClickListener(OpenKidumiClickListener);
					}
					break;
				}
				case 21: {
					// In the podcast layout the root llParent is kept as llTextTile; only the
					// title, image and icons get listeners, not the whole row.
					llTextTile = itemView.findViewById(R.id.llParent);
					clusterTagitName = itemView.findViewById(R.id.clusterTagitName);
					clusterTagitCategory = itemView.findViewById(R.id.clusterTagitCategory);
					typeImg = itemView.findViewById(R.id.typeImg);
					title = itemView.findViewById(R.id.title);
					image = itemView.findViewById(R.id.image);
					createdOn = itemView.findViewById(R.id.createdOn);
					del = itemView.findViewById(R.id.del);

					imagePlay = itemView.findViewById(R.id.imagePlay);
					imgShare = itemView.findViewById(R.id.imageShare);
					img1 = itemView.findViewById(R.id.imageApplePodcast);
					img2 = itemView.findViewById(R.id.imageGooglePodcast);
					img3 = itemView.findViewById(R.id.imageSpotify);

					// set listeners
					if (title != null) {
						title.setOnClickListener(OpenDocumentClickListener);
					}
					if (image != null) {
						image.setOnClickListener(OpenDocumentClickListener);
					}
					if (clusterTagitCategory != null) {
						clusterTagitCategory.setOnClickListener(OnPodcastTagitClick);
					}
					if (imgShare != null) {
						imgShare.setOnClickListener(ShareItemClickListener);
					}
					if (img1 != null) {
						img1.setOnClickListener(OpenExternalClickListener);
					}
					if (img2 != null) {
						img2.setOnClickListener(OpenExternalClickListener);
					}
					if (img3 != null) {
						img3.setOnClickListener(OpenExternalClickListener);
					}
					if (imagePlay != null) {
						// The play action is chosen when the holder is created, so a later change
						// to androidEnableFloatingPodcastPlayer affects only holders created after
						// it.
						if (Definitions.androidEnableFloatingPodcastPlayer) {
							imagePlay.setOnClickListener(PlayPodcastClickListener);
						} else {
							imagePlay.setOnClickListener(OpenDocumentClickListener);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * The type comes from the holder, fixed when it was created, so each case casts
	 * items[position] to the class that code was built for; a mismatch throws ClassCastException
	 * inside that case's own try and leaves the row partly bound. Holders are recycled, so a view
	 * a previous bind made visible or recoloured keeps that state unless this bind resets it.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int pPosition) {
		int viewType = 0;
		try {
			viewType = holder.getItemViewType();

			Helper.Log("NodeLazyAdapter2018 onBindViewHolder: " + viewType + "===" + pPosition);

			switch(viewType) {
				case 11: {
					try {
						if (holder.title != null) {
							holder.title.setTypeface(tf4);
							// The empty-list texts come from static strings in Definitions, not
							// from the item list.
							holder.title.setText(Definitions.emptySavedArticlesTitle);
						}

						if (holder.headerTitle != null) {
							holder.headerTitle.setTypeface(tf4);
							holder.headerTitle.setText(Definitions.emptySavedArticlesSubTitle1);
						}

						if (holder.mador != null) {
							holder.mador.setTypeface(tf4);
							holder.mador.setText(Definitions.emptySavedArticlesSubTitle2);
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_EMPTY_FAV_LIST_FORMAT Type", e.toString());
					}
					break;
				}
				case 9:
				case 1: {
					try {
						GroupHeader header = (GroupHeader) items.get(pPosition);
						String title = header.getTitle().trim();
						String color = header.getTitleColor();
						String bgColor = header.getBgColor();
						Helper.Log("GroupHeaderTitle: " + header.getTitle() + "===isLink: " + Helper.isLink(title) + "===NodeId: " + header.getNodeId() + "===bgColor: " + bgColor);

						if (holder.llParent != null) {
							if (!TextUtils.isEmpty(bgColor)) {
								// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB",
								// so "#ffeeee" gives a pale pink background. An unparsable value
								// throws IllegalArgumentException, and the catch at the end of
								// this case skips the rest of the bind.
								holder.llParent.setBackgroundColor(Color.parseColor(bgColor));
							} else {
								// With no background from the data, each header kind gets its own
								// colour resource: the normal header 1 one colour and the TV
								// header 9 another.
								if (viewType == 1) {
									holder.llParent.setBackgroundColor(ctx.getResources().getColor(R.color.mobile));
								} else if (viewType == 9) {
									holder.llParent.setBackgroundColor(ctx.getResources().getColor(R.color.globes_tv_color_1));
								}
							}
						}

						if (holder.headerTitle != null) {
							if (header.getIsNew()) {
								holder.headerTitle.setVisibility(View.VISIBLE);
								holder.headerTitle.setTypeface(tf0);
							}
						}

						// A title that Helper.isLink accepts is treated as an image address:
						// Picasso loads it into imgTitle and the text tile is hidden. These three
						// views are used without null checks, so both header layouts must contain
						// them.
						if (Helper.isLink(title)) {
							Picasso.get().load(title).into(holder.imgTitle);
							holder.llImgtTile.setVisibility(View.VISIBLE);
							holder.llTextTile.setVisibility(View.GONE);
						} else {
							if (holder.llImgtTile != null) {
								holder.llImgtTile.setVisibility(View.GONE);
							}

							if (holder.llTextTile != null) {
								holder.llTextTile.setVisibility(View.VISIBLE);
							}

							// long titles (more than 4 words) get a fixed text size
							int textSize = 0;
							// Words are counted by splitting the trimmed title on single spaces.
							// "A B C D E" gives 5 parts, more than 4, so 34 sp is used; "A B C"
							// gives 3 and keeps the layout size. Two spaces in a row add an empty
							// part, so "A  B" counts as 3.
							if (title.trim().split(" ").length > 4) {
								textSize = 34;
							}

							if (holder.title != null) {
								holder.title.setText(title);
								holder.title.setTypeface(tf3);
								// The header is stored as the tag so OpenFolderClickListener can
								// find its node id, link and external flag when the title is
								// tapped.
								holder.title.setTag(header);
								// For four words or fewer, the layout's text size is restored.
								if (textSize > 0) {
									holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
								} else {
									holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleTextSize);
								}

								if (!TextUtils.isEmpty(color)) {
									holder.title.setTextColor(Color.parseColor(color));
								}
							}

							// The divider takes the same colour as the title text, when a title
							// colour is given.
							if (holder.del != null && !TextUtils.isEmpty(color)) {
								holder.del.setBackgroundColor(Color.parseColor(color));
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_HEADER_FORMAT Type", e.toString());
					}
					break;
				}
				case 20: {
					try {
						GroupHeaderAds header = (GroupHeaderAds) items.get(pPosition);
						String title = header.getTitle().trim();
						Helper.Log("GroupHeaderAdsTitle: " + header.getTitle() + "===isLink: " + Helper.isLink(title) + "===NodeId: " + header.getNodeId() + "===" + header.getLink());

						// Image titles are handled as in the folder headers: Picasso fills
						// imgTitle and the text tile is hidden.
						if (Helper.isLink(title)) {
							Picasso.get().load(title).into(holder.imgTitle);
							holder.llImgtTile.setVisibility(View.VISIBLE);
							holder.llTextTile.setVisibility(View.GONE);
						} else {
							if (holder.llImgtTile != null) {
								holder.llImgtTile.setVisibility(View.GONE);
							}

							if (holder.llTextTile != null) {
								holder.llTextTile.setVisibility(View.VISIBLE);
							}

							if (holder.headerTitle != null) {
								holder.headerTitle.setText(title);
								holder.headerTitle.setTypeface(tf3);
								// Tagged with the GroupHeaderAds object, so
								// OpenFolderClickListener takes its ads-header branch for this
								// view.
								holder.headerTitle.setTag(header);
							}

							if (holder.subTitle != null) {
								holder.subTitle.setTypeface(tf3);
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_HEADER_ADS_FORMAT Type", e.toString());
					}
					break;
				}
				case 23: {
					try {
						// Title-only headers have no click listener; this case sets text, an
						// optional "new" badge and colours only.
						GroupHeaderTitle header = (GroupHeaderTitle) items.get(pPosition);
						String title = header.getTitle().trim();
						String titleColor = header.getTitleColor();
						String bgColor = header.getBgColor();

						Helper.Log("GroupHeaderTitle___: " + title + "===" + bgColor);

						if (holder.title != null) {
							holder.title.setText(title);
							holder.title.setTypeface(tf4);

							if (!TextUtils.isEmpty(titleColor)) {
								// The title colour is applied only when given, so otherwise the
								// layout's default text colour stays.
								holder.title.setTextColor(Color.parseColor(titleColor));
							}
						}

						if (holder.headerTitle != null) {
							if (header.getIsNew()) {
								holder.headerTitle.setVisibility(View.VISIBLE);
								holder.headerTitle.setTypeface(tf0);
							}
						}

						if (holder.llParent != null) {
							if (!TextUtils.isEmpty(bgColor)) {
								holder.llParent.setBackgroundColor(Color.parseColor(bgColor));
							} else {
								holder.llParent.setBackgroundColor(ctx.getResources().getColor(R.color.mobile));
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_HEADER_FORMAT Type", e.toString());
					}
					break;
				}
				case 13: {
					try {
						GroupTagitHeader header = (GroupTagitHeader) items.get(pPosition);
						boolean isRegistered = false;
						if (header != null) {
							// Subscription state comes from header.isRegistered for the header's
							// own tagit id; with a null header it stays false and the row shows
							// the not-saved text and icon.
							isRegistered = header.isRegistered(header.getTagitId());
						}

						Helper.Log("GroupTagitHeader registered: " + isRegistered);

						if (holder.rlContent != null) {
							holder.rlContent.setTag(header);
						}
						if (holder.llImgtTile != null) {
							// OnHeaderTagitClick is attached to llImgtTile, so the header must be
							// this view's tag for a tap to toggle the subscription.
							holder.llImgtTile.setTag(header);
						}
						if (holder.title != null) {
							holder.title.setTypeface(tf4);

							if (isRegistered) {
								holder.title.setText(Definitions.savedTagitBtnText);
								if (holder.typeImg != null) {
									holder.typeImg.setImageResource(R.drawable.saved_tagit);
								}
							} else {
								holder.title.setText(Definitions.notSavedTagitBtnText);
								if (holder.typeImg != null) {
									holder.typeImg.setImageResource(R.drawable.add_tagit);
								}
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_TAGIT_HEADER_FORMAT Type", e.toString());
					}
					break;
				}
				case 25: {
					try {
						GroupMyGlobesTagitHeader header = (GroupMyGlobesTagitHeader) items.get(pPosition);

						if (header != null) {
							// A null title or tagit id throws on trim() and skips the rest of this
							// case through the catch below.
							String title = header.getTitle().trim();
							String tagitId = header.getTagitId().trim();

							Helper.Log("GroupMyGlobesTagitHeader: " + title + "===" + tagitId);

							if (!TextUtils.isEmpty(title) && holder.title != null) {
								holder.title.setText(title);
								holder.title.setTypeface(tf3);
								// rlContent is used without a null check, so the layout must
								// contain it. A title that is only spaces trims to empty and hides
								// the whole container.
								holder.rlContent.setVisibility(View.VISIBLE);
							} else {
								holder.rlContent.setVisibility(View.GONE);
							}

							if (!TextUtils.isEmpty(tagitId) && holder.image != null) {
								// Tagged with the header so AddMyGlobesTagitClickListener can read
								// the tagit id and title and flip the registered flag on the same
								// object.
								holder.image.setTag(header);

								if (header.isRegistered(tagitId)) {
									holder.image.setImageResource(R.drawable.saved_tagit);
								} else {
									holder.image.setImageResource(R.drawable.add_tagit);
								}
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_MY_TAGIT_HEADER_FORMAT Type", e.toString());
					}

					break;
				}
				case 10:
				case 8: {
					try {
						GroupLink group = (GroupLink) items.get(pPosition);
						String bgColor = group.getBgColor();

						if (holder.title != null) {
							// A fixed prefix string is placed before the group title to form the
							// link label.
							holder.title.setText("\u05dc\u05de\u05d3\u05d5\u05e8 " + group.getTitle());
							holder.title.setTypeface(tf3);
							// OpenLinkClickListener casts this tag to GroupLink, so it must be set
							// before the row can be tapped.
							holder.title.setTag(group);
						}

						if (holder.llParent != null) {
							if (!TextUtils.isEmpty(bgColor)) {
								holder.llParent.setBackgroundColor(Color.parseColor(bgColor));
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_LINK Type", e.toString());
					}
					break;
				}
				case 4:
				case 2: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);
						String bgColor = group.getBgColor();
						String bgColorItem = group.getItemBgColor();

						// The TV variant (4) gets white text with typeface tf3 and ignores the
						// background colours; the regular big-image row (2) gets black text with
						// tf4 and, when given, a folder background on rlContent and an item
						// background on llTextTile.
						if (viewType == 4) {
							if (holder.titleBigArticle != null) {
								holder.titleBigArticle.setTextColor(Color.WHITE);
								holder.titleBigArticle.setTypeface(tf3);
							}
						} else {
							if (holder.titleBigArticle != null) {
								holder.titleBigArticle.setTextColor(Color.BLACK);
								holder.titleBigArticle.setTypeface(tf4);
							}

							if (!TextUtils.isEmpty(bgColor)) {
								// rlContent and llTextTile are used unguarded in this branch, so
								// code-2 layouts must contain both.
								holder.rlContent.setBackgroundColor(Color.parseColor(bgColor));
							}

							if (!TextUtils.isEmpty(bgColorItem)) {
								holder.llTextTile.setBackgroundColor(Color.parseColor(bgColorItem));
							}
						}

						// Set for both variants; titleBigArticle is looked up in both layouts.
						holder.titleBigArticle.setText(group.getTitle());
						if (holder.llTextTile != null) {
							holder.llTextTile.setTag(group);
						}
						if (holder.imageBig != null) {
							Helper.loadImageIntoView(ctx,holder.imageBig, group.getImage());
						}
						if (holder.authorName != null) {
							holder.authorName.setText(group.getAuthor());
							holder.authorName.setTypeface(tf3);
						}
						if (holder.createdOn != null) {
							String createdOnTime = group.getCreatedOnTime();
							// The separator next to the date appears only when there is a date to
							// separate.
							if (holder.del != null && !TextUtils.isEmpty(createdOnTime)) {
								holder.del.setVisibility(View.VISIBLE);
							}
							holder.createdOn.setText(createdOnTime);
							holder.createdOn.setTypeface(tf3);
						}
						if (holder.btnPlayVideo != null) {
							holder.btnPlayVideo.setTag(group);
						}

						String tagitName = group.getTagit();
						String type = group.getType();
						String category = group.getCategory();

						// Every tagit and type view is hidden first because the holder may keep
						// what a previous item showed; the code below then turns on only what this
						// document needs.
						if (holder.clusterTagitName != null) {
							holder.clusterTagitName.setTypeface(tf4);
							holder.clusterTagitName.setVisibility(View.GONE);
						}
						if (holder.clusterTagitCategory != null) {
							holder.clusterTagitCategory.setTypeface(tf3);
							holder.clusterTagitCategory.setVisibility(View.GONE);
						}
						if (holder.folderTagit != null) {
							holder.folderTagit.setVisibility(View.GONE);
						}
						if (holder.itemTagit != null) {
							holder.itemTagit.setVisibility(View.GONE);
						}
						if (holder.docTagit != null) {
							holder.docTagit.setVisibility(View.GONE);
						}
						if (holder.typeImg != null) {
							holder.typeImg.setVisibility(View.GONE);
						}

						// check if we can display folder tagits
						if (group.getFolderTagits() != null) {
							int count = group.getFolderTagits().size();
							if (count > 0) {
								Helper.Log("FFTagits count: " + group.getDocId() + "===" + group.getFolderTagits().size());

								String ffTagitName = "";
								String ffTagitColor = "";
								String ffSubTagitName = "";
								String ffSubTagitColor = "";
								FolderTagit tag = null;
								FolderTagit subTag = null;
								// One entry becomes the sub tagit; two entries give the folder
								// tagit first and the sub tagit second. With three or more, both
								// names stay empty and only docTagit can appear, without a
								// separator. Example: "Markets" and "Bonds" show as "Markets",
								// then " | Bonds".
								if (count == 1) {
									subTag = (FolderTagit) group.getFolderTagits().get(0);
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								}
								else if (count == 2) {
									tag = (FolderTagit) group.getFolderTagits().get(0);
									subTag = (FolderTagit) group.getFolderTagits().get(1);
									ffTagitName = tag.getName();
									ffTagitColor = tag.getTextColor();
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								}
								if (!TextUtils.isEmpty(ffTagitName) && holder.folderTagit != null) {
									holder.folderTagit.setTypeface(tf4);
									holder.folderTagit.setVisibility(View.VISIBLE);
									holder.folderTagit.setText(ffTagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.folderTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									// The FolderTagit object is stored as the tag so
									// OpenTagitClickListener can read its id; tag stays null when
									// there was only one entry, but then this label is not shown.
									holder.folderTagit.setTag(tag);
								}

								if (!TextUtils.isEmpty(ffSubTagitName) && holder.itemTagit != null) {
									holder.itemTagit.setTypeface(tf4);
									holder.itemTagit.setVisibility(View.VISIBLE);
									holder.itemTagit.setText((!TextUtils.isEmpty(ffTagitName)) ? " | " + ffSubTagitName : ffSubTagitName);
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.itemTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
									holder.itemTagit.setTag(subTag);
								}

								if (!TextUtils.isEmpty(tagitName) && holder.docTagit != null) {
									holder.docTagit.setTypeface(tf3);
									holder.docTagit.setVisibility(View.VISIBLE);
									// docTagit gets the " | " prefix when either folder label is
									// shown. Its colour is set from the folder tagit and then, if
									// present, replaced by the sub tagit colour, so the sub colour
									// wins when both exist.
									holder.docTagit.setText((!TextUtils.isEmpty(ffTagitName) || !TextUtils.isEmpty(ffSubTagitName)) ? " | " + tagitName : tagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
								}

								// The podcast icon is shown for documents whose type is "podcast"
								// in any case, after all labels are set.
								if (type.toLowerCase().equals("podcast")) {
									holder.typeImg.setVisibility(View.VISIBLE);
								}
							}
						} else if (!group.isExternal()) {
							if (!TextUtils.isEmpty(tagitName)) {
								// A separator follows the tagit when a category or the podcast
								// icon comes after it. Example: tagit "Tech" with category
								// "Startups" shows "Tech | " then "Startups"; for a podcast it
								// shows "Tech | " with the icon, and the category is not shown.
								if (!TextUtils.isEmpty(category) || type.toLowerCase().equals("podcast")) {
									tagitName = tagitName + " | ";
								}
								holder.clusterTagitName.setText(tagitName);
								holder.clusterTagitName.setVisibility(View.VISIBLE);

								if (type.toLowerCase().equals("podcast")) {
									holder.typeImg.setVisibility(View.VISIBLE);
								} else if (!TextUtils.isEmpty(category)) {
									holder.clusterTagitCategory.setText(category);
									holder.clusterTagitCategory.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_BIG_IMAGE_FORMAT or Definitions.TYPE_GROUP_ITEM_BIG_IMAGE_FORMAT_GLOBES_TV Type", e.toString());
					}
					break;
				}
				case 0: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						// A document without a title hides its whole row while leaving the item in
						// the list.
						if (TextUtils.isEmpty(group.getTitle())) {
							holder.llParent.setVisibility(View.GONE);
						} else {
							holder.llParent.setVisibility(View.VISIBLE);
						}
						if (holder.llTextTile != null) {
							// The tag must be set before any click, because
							// OpenDocumentClickListener on this tile reads it.
							holder.llTextTile.setTag(group);
						}

						String tagitName = group.getTagit();
						String type = group.getType();
						String category = group.getCategory();
						String bgColor = group.getBgColor();
						String bgColorItem = group.getItemBgColor();
						Helper.Log("DocBgColor: " + bgColor + "===" + bgColorItem);

						// These views are used without null checks, so the default layout must
						// contain all of them; they are reset to hidden so a recycled row does not
						// keep labels from its last item.
						holder.clusterTagitName.setTypeface(tf4);
						holder.clusterTagitCategory.setTypeface(tf3);
						holder.clusterTagitName.setVisibility(View.GONE);
						holder.clusterTagitCategory.setVisibility(View.GONE);
						holder.folderTagit.setVisibility(View.GONE);
						holder.itemTagit.setVisibility(View.GONE);
						holder.docTagit.setVisibility(View.GONE);
						if (holder.typeImg != null) {
							holder.typeImg.setVisibility(View.GONE);
						}

						// The folder background goes on the row's parent and the item background
						// on the text tile, each only when present.
						if (!TextUtils.isEmpty(bgColor)) {
							holder.llParent.setBackgroundColor(Color.parseColor(bgColor));
						}
						if (!TextUtils.isEmpty(bgColorItem)) {
							holder.llTextTile.setBackgroundColor(Color.parseColor(bgColorItem));
						}

						// check if we can display folder tagits
						if (group.getFolderTagits() != null) {
							int count = group.getFolderTagits().size();
							if (count > 0) {
								Helper.Log("FFTagits count: " + group.getDocId() + "===" + group.getFolderTagits().size());

								String ffTagitName = "";
								String ffTagitColor = "";
								String ffSubTagitName = "";
								String ffSubTagitColor = "";
								FolderTagit tag = null;
								FolderTagit subTag = null;
								if (count == 1) {
									subTag = (FolderTagit) group.getFolderTagits().get(0);
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								} else if (count == 2) {
									tag = (FolderTagit) group.getFolderTagits().get(0);
									subTag = (FolderTagit) group.getFolderTagits().get(1);
									ffTagitName = tag.getName();
									ffTagitColor = tag.getTextColor();
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								}

								if (!TextUtils.isEmpty(ffTagitName) && holder.folderTagit != null) {
									holder.folderTagit.setTypeface(tf4);
									holder.folderTagit.setVisibility(View.VISIBLE);
									holder.folderTagit.setText(ffTagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.folderTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									holder.folderTagit.setTag(tag);
								}

								if (!TextUtils.isEmpty(ffSubTagitName) && holder.itemTagit != null) {
									holder.itemTagit.setTypeface(tf4);
									holder.itemTagit.setVisibility(View.VISIBLE);
									holder.itemTagit.setText((!TextUtils.isEmpty(ffTagitName)) ? " | " + ffSubTagitName : ffSubTagitName);
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.itemTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
									holder.itemTagit.setTag(subTag);
								}

								if (!TextUtils.isEmpty(tagitName) && holder.docTagit != null) {
									holder.docTagit.setTypeface(tf3);
									holder.docTagit.setVisibility(View.VISIBLE);
									holder.docTagit.setText((!TextUtils.isEmpty(ffTagitName) || !TextUtils.isEmpty(ffSubTagitName)) ? " | " + tagitName : tagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
								}

								if (type.toLowerCase().equals("podcast")) {
									holder.typeImg.setVisibility(View.VISIBLE);
								}
							}
						} else if (!group.isExternal()) {
							if (!TextUtils.isEmpty(tagitName)) {
								if (!TextUtils.isEmpty(category) || type.toLowerCase().equals("podcast")) {
									tagitName = tagitName + " | ";
								}
								holder.clusterTagitName.setText(tagitName);
								holder.clusterTagitName.setVisibility(View.VISIBLE);

								if (type.toLowerCase().equals("podcast")) {
									holder.typeImg.setVisibility(View.VISIBLE);
								} else if (!TextUtils.isEmpty(category)) {
									holder.clusterTagitCategory.setText(category);
									holder.clusterTagitCategory.setVisibility(View.VISIBLE);
								}
							}
						}

						if (holder.title != null) {
							// The text colour is reset to black on each bind.
							holder.title.setTextColor(Color.BLACK);
							holder.title.setText(group.getTitle());
							holder.title.setTypeface(tf4);
						}
						if (holder.createdOn != null) {
							String createdOnTime = group.getCreatedOnTime();
							if (!TextUtils.isEmpty(createdOnTime)) {
								// del is used without a null check here, unlike in the big-image
								// case.
								holder.del.setVisibility(View.VISIBLE);
							}
							holder.createdOn.setText(createdOnTime);
							holder.createdOn.setTypeface(tf3);
						}
						if (holder.authorName != null) {
							holder.authorName.setText(group.getAuthor());
							holder.authorName.setTypeface(tf3);
						}
						if (holder.image != null) {
							Helper.loadImageIntoView(ctx,holder.image, group.getImage());
						}

						// The favourite icon applies only when the raw format equals "favItem"
						// exactly, case-sensitive, even though getItemViewType compared a
						// lowercased copy.
						if (holder.imgSpecialIcon != null) {
							String format = group.getFormat();
							if (format.equals("favItem")) {
								Helper.Log("imgSpecialIcon: " + format);
								String sDid = group.getDocId();
								boolean isMostPopular = group.isMostPopular();

								if (isMostPopular) {
									// Most-popular items get a different icon drawable, and a tap
									// on them does not remove the row.
									holder.imgSpecialIcon.setImageResource(R.drawable.icn_save_item_empty_3);
								}

								holder.imgSpecialIcon.setVisibility(View.VISIBLE);
								holder.imgSpecialIcon.setTag(sDid);
								// A new listener is built on each bind and holds this bind's
								// position. For items that are not most-popular it first removes
								// that position from the list, then passes the document id to
								// Helper.SaveFavItem with this icon.
								holder.imgSpecialIcon.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!isMostPopular) {
											removeItem(pPosition);
										}

										if (!TextUtils.isEmpty(sDid)) {
											Helper.SaveFavItem(ctx, sDid, holder.imgSpecialIcon, true, isMostPopular);
										}
									}
								});
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_DEFAULT_FORMAT Type", e.toString());
					}
					break;
				}
				case 3: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						if (holder.llTextTile != null) {
							// The text tile opens the document, so it carries the group as its
							// tag.
							holder.llTextTile.setTag(group);
						}
						if (holder.title != null) {
							holder.title.setText(group.getTitle());
							holder.title.setTypeface(tf4);
						}
						if (holder.authorName != null) {
							holder.authorName.setText(group.getAuthor());
							holder.authorName.setTypeface(tf4);
						}
						if (holder.image != null) {
							Helper.loadImageIntoView(ctx,holder.image, group.getImage());
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_DEOT_FORMAT Type", e.toString());
					}
					break;
				}
				case 7: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						if (holder.llTextTile != null) {
							holder.llTextTile.setTag(group);
						}

						if (holder.number != null) {
							// The number shown comes from the document itself, not from the row
							// position.
							holder.number.setText(group.getNumber());
							holder.number.setTypeface(tf3);
						}

						if (holder.mador != null) {
							// The section label prefers the cluster tagit name, then the document
							// tagit, and falls back to the canonical folder name. A category is
							// added only after one of the first two. Example: no cluster name,
							// tagit "Energy", category "Oil" gives "Energy | " followed by "Oil".
							String clusterTagitName = group.getClusterTagitName();
							String tagitName = group.getTagit();
							String category = group.getCategory();

							holder.mador.setTypeface(tf4);
							// clusterTagitCategory is used unguarded inside this block, so the
							// numbered layout must contain it whenever it contains mador.
							holder.clusterTagitCategory.setTypeface(tf3);
							if (!TextUtils.isEmpty(clusterTagitName)) {
								if (!TextUtils.isEmpty(category)) {
									clusterTagitName = clusterTagitName + " | ";
								}
								holder.mador.setText(clusterTagitName);
								holder.mador.setVisibility(View.VISIBLE);

								if (!TextUtils.isEmpty(category)) {
									holder.clusterTagitCategory.setText(category);
									holder.clusterTagitCategory.setVisibility(View.VISIBLE);
								}
							} else {
								if (!TextUtils.isEmpty(tagitName)) {
									if (!TextUtils.isEmpty(category)) {
										tagitName = tagitName + " | ";
									}

									holder.mador.setText(tagitName);
									holder.mador.setVisibility(View.VISIBLE);

									if (!TextUtils.isEmpty(category)) {
										holder.clusterTagitCategory.setText(category);
										holder.clusterTagitCategory.setVisibility(View.VISIBLE);
									}
								} else {
									holder.mador.setText(group.getCanonicalFolderName());
								}
							}
						}

						if (holder.title != null) {
							holder.title.setText(group.getTitle());
							holder.title.setTypeface(tf4);
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_NUMBERED Type", e.toString());
					}
					break;
				}
				case 6:
				case 14:
				case 26:
				case 27: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);
						// Title, subtitle and folder name are trimmed, so a null value throws and
						// the catch skips the rest of the bind.
						String title = group.getTitle().trim();
						String subTitle = group.getSubTitle().trim();
						String folder = group.getCanonicalFolderName().trim();
						String clusterTagitName = group.getClusterTagitName();
						String category = group.getCategory();
						String tagitName = group.getTagit();

						if (holder.title != null) {
							holder.title.setText(title);
							holder.title.setTypeface(tf4);
							holder.title.setTag(group);
						}
						if (holder.subTitle != null) {
							holder.subTitle.setText(subTitle);
							holder.subTitle.setTypeface(tf3);
							holder.subTitle.setTag(group);
						}
						if (holder.mador != null) {
							// The section label prefers the cluster tagit name, then the document
							// tagit, then the folder name.
							if (!TextUtils.isEmpty(clusterTagitName)) {
								holder.mador.setText(clusterTagitName);
							}
							else if (!TextUtils.isEmpty(tagitName)) {
								holder.mador.setText(tagitName);
							}
							else {
								holder.mador.setText(folder);
							}

							holder.mador.setTypeface(tf4);
							holder.mador.setTag(group);
							// The category is shown as " | category" only when a cluster or
							// document tagit name is shown. With only the folder name, for example
							// folder "Economy" and category "Banks", the category is hidden.
							if (!TextUtils.isEmpty(category) && (!TextUtils.isEmpty(clusterTagitName) || !TextUtils.isEmpty(tagitName) || !TextUtils.isEmpty(tagitName))) {
								holder.clusterTagitCategory.setText(" | " + category);
								holder.clusterTagitCategory.setTypeface(tf3);
								holder.clusterTagitCategory.setVisibility(View.VISIBLE);
							} else {
								holder.clusterTagitCategory.setVisibility(View.GONE);
							}
						}

						if (holder.imageBig != null) {
							Helper.loadImageIntoView(ctx,holder.imageBig, group.getImage());
							// Image and title are both tagged so either tap reaches
							// OpenDocumentClickListener with this document.
							holder.imageBig.setTag(group);
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_HEADLINE_FORMAT Type", e.toString());
					}
					break;
				}
				case 19: {
					try {
						GroupCarrousel carrouselGroup = (GroupCarrousel) items.get(pPosition);
						if (carrouselGroup == null) {
							break;
						}

						List<GroupDocument> carrousel = carrouselGroup.getItems();
						int count = carrousel.size();

						// Old children are removed first because a recycled holder may still hold
						// a previous carousel; each bind inflates every carousel item again.
						holder.llTextTile.removeAllViews();
						for (int j = 0; j < count; j++) {
							try {
								GroupDocument group = carrousel.get(j);
								if (group == null) {
									continue;
								}

								// An item with a null type throws here; the inner catch logs it
								// and the loop continues with the next item.
								boolean isPodcast = (group.getType().toLowerCase().equals("podcast")) ? true : false;
								String docId = group.getDocId();
								String image = group.getImage();
								String title = group.getTitle();
								// Podcast cards show the title in the text line, other cards show
								// the subtitle.
								String direction = (isPodcast) ? title : group.getSubTitle();
								String author = group.getPodcastName();
								String category = group.getCategory();
								String tagit = group.getClusterTagitName();
								// The separator is added whenever a category exists; only the
								// "special" layout below shows this tagit value, and a null tagit
								// name turns into the text "null | ".
								if (!TextUtils.isEmpty(category)) {
									tagit = tagit + " | ";
								}
								String createdOn = group.getCreatedOnTime();
								Helper.Log("CarrouselItem: " + docId + "===" + group.getType() + "===" + group.getEpisodeUrl());

								// A carousel whose type is "special", in any case, draws each item
								// with the lonely-with-image card; other carousels choose the
								// podcast or regular card for each item.
								if (carrouselGroup.getType().toLowerCase().equals("special")) {
									// Inflated with a null parent, so the card root's layout_
									// attributes are ignored by LayoutInflater; the annotation
									// only silences the lint warning about that.
									@SuppressLint("InflateParams") LinearLayout itemLayoutView = (LinearLayout) LayoutInflater.from(ctx)
										.inflate(R.layout.row_layout_carrousel_lonely_with_image, null);

									if (itemLayoutView != null) {
										ImageView image1 = itemLayoutView.findViewById(R.id.image);
										TextView title1 = itemLayoutView.findViewById(R.id.title);
										TextView tagitName1 = itemLayoutView.findViewById(R.id.clusterTagitName);

										Helper.Log("FFormat: " + carrouselGroup.getType() + "===" + title);

										if (image1 != null && !TextUtils.isEmpty(image)) {
											Helper.loadImageIntoView(ctx, image1, image);
											image1.setTag(group);
											image1.setOnClickListener(OpenDocumentClickListener);
										}

										if (title1 != null && !TextUtils.isEmpty(title)) {
											title1.setTypeface(tf4);
											title1.setText(title);
											title1.setTag(group);
											title1.setOnClickListener(OpenDocumentClickListener);
										}

										if (tagitName1 != null && !TextUtils.isEmpty(tagit)) {
											tagitName1.setTypeface(tf4);
											tagitName1.setText(tagit);
											tagitName1.setTag(group);
											tagitName1.setVisibility(View.VISIBLE);
											// The tagit label is tagged with the document and
											// opens its podcast tagit page through
											// OnPodcastTagitClick.
											tagitName1.setOnClickListener(OnPodcastTagitClick);
										}

										if (holder.llTextTile != null) {
											holder.llTextTile.addView(itemLayoutView);
										}
									}
								} else {
									Helper.Log("CarrouselItemPodcast: " + docId + "===" + group.getType() + "===" + isPodcast);
									@SuppressLint("InflateParams") LinearLayout itemLayoutView = null;
									if (isPodcast) {
										itemLayoutView = (LinearLayout) LayoutInflater.from(ctx)
												.inflate(R.layout.row_layout_carrousel_podcast_item, null);
									} else {
										itemLayoutView = (LinearLayout) LayoutInflater.from(ctx)
												.inflate(R.layout.row_layout_carrousel_item, null);
									}

									if (itemLayoutView != null) {
										LinearLayout llContainer = itemLayoutView.findViewById(R.id.llMain);
										ImageView image1 = itemLayoutView.findViewById(R.id.ivCarrousel);
										TextView subTitle = itemLayoutView.findViewById(R.id.tvCarrousel);
										TextView tagitName1 = itemLayoutView.findViewById(R.id.clusterTagitName);
										ImageView imagePlayer = itemLayoutView.findViewById(R.id.imagePlay);
										TextView datetime = itemLayoutView.findViewById(R.id.createdOn);

										// set texts
										if (image1 != null && !TextUtils.isEmpty(image)) {
											Helper.loadImageIntoView(ctx, image1, image);

											// Podcast cards make the image, text and author label
											// clickable one by one; regular cards make their whole
											// container clickable further down.
											if (isPodcast) {
												image1.setTag(group);
												image1.setOnClickListener(OpenDocumentClickListener);
											}
										}
										if (datetime != null && !TextUtils.isEmpty(createdOn)) {
											datetime.setText(createdOn);
											datetime.setTypeface(tf3);
										}
										if (subTitle != null && !TextUtils.isEmpty(direction)) {
											subTitle.setTypeface(tf4);
											subTitle.setText(direction);

											if (isPodcast) {
												subTitle.setTag(group);
												subTitle.setOnClickListener(OpenDocumentClickListener);
											}
										}
										if (tagitName1 != null && !TextUtils.isEmpty(author)) {
											tagitName1.setTypeface(tf4);
											tagitName1.setText(author);

											if (isPodcast) {
												tagitName1.setTag(group);
												tagitName1.setOnClickListener(OnPodcastTagitClick);
											}
										}

										// Children are added only while fewer than count exist.
										// After removeAllViews a three-item carousel ends with at
										// most three cards.
										if (holder.llTextTile != null && (holder.llTextTile.getChildCount() < count)) {
											holder.llTextTile.addView(itemLayoutView);
										}

										// Regular cards open the document from anywhere inside
										// llMain; podcast cards skip this.
										if (!isPodcast && llContainer != null) {
											llContainer.setTag(group);
											llContainer.setOnClickListener(OpenDocumentClickListener);
										}
										if (imagePlayer != null) {
											imagePlayer.setTag(group);
											// The play icon either starts the floating player or
											// opens the document, following the same flag the
											// podcast row uses.
											if (Definitions.androidEnableFloatingPodcastPlayer) {
												imagePlayer.setOnClickListener(PlayPodcastClickListener);
											} else {
												imagePlayer.setOnClickListener(OpenDocumentClickListener);
											}
										}
									}
								}
							} catch (Exception ex) {
								Helper.Err("Definitions.TYPE_GROUP_ITEM_CARROUSEL Type inner", ex.toString());
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_CARROUSEL Type", e.toString());
					}
					break;
				}
				case 21: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);
						Helper.Log("PodcastItem: " + group.getDocId());
						if (holder.title != null) {
							holder.title.setTextColor(Color.BLACK);
							holder.title.setText(group.getTitle());
							holder.title.setTypeface(tf4);
							holder.title.setTag(group);
						}
						if (holder.clusterTagitName != null) {
							holder.clusterTagitName.setTypeface(tf4);
							holder.clusterTagitName.setTag(group);
							holder.clusterTagitName.setText(group.getTagit());
						}
						if (holder.clusterTagitCategory != null) {
							// The podcast name uses typeface tf7, which only this row uses.
							holder.clusterTagitCategory.setTypeface(tf7);
							holder.clusterTagitCategory.setTag(group);
							holder.clusterTagitCategory.setText(group.getPodcastName());
						}
						if (holder.image != null) {
							Helper.loadImageIntoView(ctx,holder.image, group.getImage());
							holder.image.setTag(group);
						}
						if (holder.imgShare != null) {
							holder.imgShare.setTag(group);
						}
						if (holder.img1 != null) {
							// Each platform icon is tagged with a list of three values: title,
							// platform label and link. OpenExternalClickListener needs more than
							// two entries and skips an empty link.
							List godata = new ArrayList();
							godata.add(group.getTitle());
							godata.add("apple");
							godata.add(group.getApplePodcast());
							holder.img1.setTag(godata);
						}
						if (holder.img2 != null) {
							List godata = new ArrayList();
							godata.add(group.getTitle());
							godata.add("google");
							godata.add(group.getGooglePodcast());
							holder.img2.setTag(godata);
						}
						if (holder.img3 != null) {
							List godata = new ArrayList();
							godata.add(group.getTitle());
							godata.add("spotify");
							godata.add(group.getSpotify());
							holder.img3.setTag(godata);
						}
						if (holder.imagePlay != null) {
							// The play icon's listener was chosen in the holder; this tag supplies
							// the episode url, title and id that PlayPodcastClickListener passes
							// on.
							holder.imagePlay.setTag(group);
						}
						if (holder.createdOn != null) {
							String createdOnTime = group.getCreatedOnTime();
							if (holder.del != null && !TextUtils.isEmpty(createdOnTime)) {
								holder.del.setVisibility(View.VISIBLE);
							}
							holder.createdOn.setText(createdOnTime);
							holder.createdOn.setTypeface(tf3);
						}
					} catch (Exception e) {
						Helper.Err("NodeLazyAdapter2018 onBindViewHolder", e.toString());
					}
					break;
				}
				case 12: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);
						if (holder.image != null) {
							Helper.loadImageIntoView(ctx,holder.image, group.getImage());
							holder.image.setTag(group);
						}
						// Only the image and its tag are bound; the target is only logged here and
						// is used when OpenDocumentClickListener handles the tap.
						Helper.Log("TTTARGET: " + group.getTarget());
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_PIRSUM_SHDERA Type", e.toString());
					}
					break;
				}
				case 5: {
					try {
						Helper.Log("FolderAds: " + isAdsVisible + "===" + itemID + "===" + Definitions.LastShownFid);

						// With ads turned off the container is emptied and hidden, and break skips
						// the ad request entirely.
						if (!isAdsVisible) {
							holder.rlContent.removeAllViews();
							holder.rlContent.setVisibility(View.GONE);

							break;
						}

						Helper.Log("FolderAds start");
						final GroupDocument group = (GroupDocument)items.get(pPosition);
						// A one-slot array, because the anonymous listener and runnable below can
						// capture only effectively final locals, yet need to set and read the
						// close button later.
						final ImageView[] iv = new ImageView[1];
						iv[0] = null;

						// The banner is requested with the folder id parsed to an int, the row's
						// ad sizes and ad unit url, and the user type from Definitions. When
						// GetBanner returns null the container is left as it is.
						final AdManagerAdView adView = Dfp.GetBanner(Helper.tryParseToInt(itemID), 0, ctx, group.getAdSizes(), group.getAdUrl(), Definitions.userTypeDfp);
						Helper.Log("NLADP 1: " + itemID + "===" + Definitions.LastShownFid + "===" + group.getAdSizes() + "===" + group.getAdUrl() + "===" + group.getName());
						if (adView != null) {
							// Earlier ad views left in this recycled container are destroyed
							// before they are removed, so a banner from a past bind does not keep
							// running; the new view is skipped in case it is already a child.
							for (int i = 0; i < holder.rlContent.getChildCount(); i++) {
								View oldChild = holder.rlContent.getChildAt(i);
								if (oldChild instanceof AdManagerAdView && oldChild != adView) {
									((AdManagerAdView) oldChild).destroy();
								}
							}
							holder.rlContent.removeAllViews();
							holder.rlContent.addView(adView);
							// The container is revealed only once an ad loads. Ads whose name
							// contains "king" in any case get a close button added 700 ms later;
							// all others get a top padding of ten times FontManager.PxByDp, so a
							// value of 3 gives 30 px.
							adView.setAdListener(new AdListener() {
								@Override
								public void onAdLoaded() {
									try {
										Helper.Log("DrawBanner onAdLoaded");
										holder.rlContent.setVisibility(View.VISIBLE);

										if (group.getName().toLowerCase().indexOf("king") != -1) {
											Helper.Log("DrawBanner onAdLoaded KING");

											// The no-argument Handler uses the looper of the
											// current thread, here the main thread on which
											// RecyclerView binds rows, so the view is added on the
											// UI thread.
											new Handler().postDelayed(new Runnable(){
												public void run(){
													iv[0] = (ImageView) Helper.SetCloseAddUnitButton(ctx);
													holder.rlContent.addView(iv[0]);
												}
											}, 700);
										} else {
											holder.rlContent.setPadding(0, FontManager.PxByDp * 10, 0 , 0);
										}
									} catch (Exception ex) {
										Helper.Log("DrawBanner onAdLoaded error: " + group.getAdUrl() + "===" + ex.getMessage());
									}
								}

								// This int-code overload carries no @Override. Both failure paths
								// hide the ad view, the container and any close button already
								// added.
								public void onAdFailedToLoad(int errorCode) {
									try {
										Helper.Log("DrawBanner onAdFailedToLoad errorCode: " + group.getAdUrl() + "===" + errorCode);
										adView.setVisibility(View.GONE);
										holder.rlContent.setVisibility(View.GONE);
										ImageView ivClose = iv[0];
										if (ivClose != null) {
											ivClose.setVisibility(View.GONE);
										}
									} catch (Exception ex) {
										Helper.Err("DrawBanner onAdFailedToLoad", ex.toString());
									}
								}

								@Override
								public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
									try {
										int errorCode = loadAdError.getCode();
										String errorMessage = loadAdError.getMessage();
										ResponseInfo responseInfo = loadAdError.getResponseInfo();
										Helper.Log("DrawBanner onAdFailedToLoad adUrl: " + group.getAdUrl() + "===sizes: " + group.getAdSizes() + "===errorCode: " + errorCode + "===errorMessage: " + errorMessage + "===responseInfo: " + responseInfo);
										adView.setVisibility(View.GONE);
										holder.rlContent.setVisibility(View.GONE);
										ImageView ivClose = iv[0];
										if (ivClose != null) {
											ivClose.setVisibility(View.GONE);
										}
									} catch (Exception ex) {
										Helper.Err("DrawBanner onAdFailedToLoad", ex.toString());
									}
								}
							});
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_AD_FORMAT Type", e.toString());
					}
					break;
				}
				case 15: {
					try {
						Helper.Log("DrawTaboola");
						// Drawing the feed into the row is left to Helper, together with the page
						// object passed to the constructor.
						Helper.DrawFolderTaboolaFeed(ctx, holder.llTextTile, mTaboolaWidget);
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_TABOOLA_FOLDER_BOTTOM_FORMAT Type", e.toString());
					}
					break;
				}
				case 16: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						if (holder.title != null) {
							Helper.Log("EmbedTitle: " + group.getTitle());
							if (!TextUtils.isEmpty(group.getTitle())) {
								holder.title.setText(group.getTitle());
								holder.title.setTypeface(tf4);
								holder.title.setTag(group);
								// The embed title gets its click listener at bind time rather than
								// in the holder.
								holder.title.setOnClickListener(OpenDocumentClickListener);
								holder.title.setVisibility(View.VISIBLE);
							} else {
								holder.title.setVisibility(View.GONE);
							}
						}

						if (holder.wvEmbed != null) {
							String embedCode = group.getLonelyEmbed();
							Helper.Log("EmbedLonely: " + embedCode);

							if (!TextUtils.isEmpty(embedCode)) {
								// The embed code is wrapped in a minimal page with a device-width
								// viewport that blocks user zoom and a fixed background colour.
								String embededHTMLCode = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' /></head><body style=\"background-color:#fff1e5;\">" + embedCode + "</body></html>";

								WebSettings webSettings = holder.wvEmbed.getSettings();
								webSettings.setSupportZoom(true);
								webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
								// JavaScript, window opening and DOM storage are turned on so
								// scripts inside the embed code can run.
								webSettings.setJavaScriptEnabled(true);
								webSettings.setDomStorageEnabled(true);
								webSettings.setLoadWithOverviewMode(true);
								webSettings.setUseWideViewPort(true);

								// A null base URL makes WebView treat the page as coming from
								// about:blank.
								holder.wvEmbed.loadDataWithBaseURL(null, embededHTMLCode, "text/html", "utf-8", null);
								holder.wvEmbed.setVisibility(View.VISIBLE);
								holder.wvEmbed.setTag(group);
							}
						}

						if (holder.clusterTagitName != null) {
							// The link title is shown under the embed and opens the document; when
							// it is empty the label is hidden.
							String titleText = group.getLinkTitle();
							if (!TextUtils.isEmpty(titleText)) {
								holder.clusterTagitName.setText(titleText);
								holder.clusterTagitName.setTypeface(tf4);
								holder.clusterTagitName.setTag(group);
								holder.clusterTagitName.setOnClickListener(OpenDocumentClickListener);
							} else {
								holder.clusterTagitName.setVisibility(View.GONE);
							}
						}
					}
					catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_LONELY_EMBED Type", e.toString());
					}
					break;
				}
				case 22:
				case 17:
				case 18: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						// titleBigArticle is used unguarded, so all three lonely layouts must
						// contain it.
						holder.titleBigArticle.setTextColor(Color.BLACK);
						holder.titleBigArticle.setTypeface(tf4);
						holder.titleBigArticle.setText(group.getTitle());
						holder.titleBigArticle.setTag(group);

						if (holder.llTextTile != null) {
							holder.llTextTile.setTag(group);
						}
						// Only the image variants load a picture; code 18, the no-image variant,
						// skips it.
						if ((viewType == 17 || viewType == 22) &&
								holder.imageBig != null) {
							Helper.loadImageIntoView(ctx,holder.imageBig, group.getImage());
							holder.imageBig.setTag(group);
						}
						// The colour variant reads its own text and background colours and folder
						// tagit text; clusterTagitName and llParent are used unguarded, so its
						// layout must contain both.
						if (viewType == 22) {
							String color = group.getLonelyColor();
							String bgColor = group.getLonelyBgColor();
							holder.clusterTagitName.setText(group.getFolderTagitText());

							if (!TextUtils.isEmpty(bgColor)) {
								holder.llParent.setBackgroundColor(Color.parseColor(bgColor));
							}

							if (!TextUtils.isEmpty(color)) {
								holder.clusterTagitName.setTextColor(Color.parseColor(color));
							}
						}
						if (holder.authorName != null) {
							holder.authorName.setText(group.getAuthor());
							holder.authorName.setTypeface(tf3);
						}
						if (holder.createdOn != null) {
							String createdOnTime = group.getCreatedOnTime();
							// del is used unguarded when a date exists.
							if (!TextUtils.isEmpty(createdOnTime)) {
								holder.del.setVisibility(View.VISIBLE);
							}
							holder.createdOn.setText(createdOnTime);
							holder.createdOn.setTypeface(tf3);
						}
						if (holder.btnPlayVideo != null) {
							holder.btnPlayVideo.setTag(group);
						}

						// check if we can display folder tagits
						if (group.getFolderTagits() != null) {
							int count = group.getFolderTagits().size();
							if (count > 0) {
								Helper.Log("FFTagits count: " + group.getDocId() + "===" + group.getFolderTagits().size());

								String tagitName = group.getTagit();
								String type = group.getType();
								String ffTagitName = "";
								String ffTagitColor = "";
								String ffSubTagitName = "";
								String ffSubTagitColor = "";
								FolderTagit tag = null;
								FolderTagit subTag = null;
								if (count == 1) {
									subTag = (FolderTagit) group.getFolderTagits().get(0);
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								}
								else if (count == 2) {
									tag = (FolderTagit) group.getFolderTagits().get(0);
									subTag = (FolderTagit) group.getFolderTagits().get(1);
									ffTagitName = tag.getName();
									ffTagitColor = tag.getTextColor();
									ffSubTagitName = subTag.getName();
									ffSubTagitColor = subTag.getTextColor();
								}
								if (!TextUtils.isEmpty(ffTagitName) && holder.folderTagit != null) {
									holder.folderTagit.setTypeface(tf4);
									holder.folderTagit.setVisibility(View.VISIBLE);
									holder.folderTagit.setText(ffTagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.folderTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									holder.folderTagit.setTag(tag);
								}

								if (!TextUtils.isEmpty(ffSubTagitName) && holder.itemTagit != null) {
									holder.itemTagit.setTypeface(tf4);
									holder.itemTagit.setVisibility(View.VISIBLE);
									holder.itemTagit.setText((!TextUtils.isEmpty(ffTagitName)) ? " | " + ffSubTagitName : ffSubTagitName);
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.itemTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
									holder.itemTagit.setTag(subTag);
								}

								if (!TextUtils.isEmpty(tagitName) && holder.docTagit != null) {
									holder.docTagit.setTypeface(tf3);
									holder.docTagit.setVisibility(View.VISIBLE);
									holder.docTagit.setText((!TextUtils.isEmpty(ffTagitName) || !TextUtils.isEmpty(ffSubTagitName)) ? " | " + tagitName : tagitName);
									if (!TextUtils.isEmpty(ffTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffTagitColor));
									}
									if (!TextUtils.isEmpty(ffSubTagitColor)) {
										holder.docTagit.setTextColor(Color.parseColor(ffSubTagitColor));
									}
								}

								if (type.toLowerCase().equals("podcast")) {
									holder.typeImg.setVisibility(View.VISIBLE);
								}
							}
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_LONELY_WITH_IMAGE Type", e.toString());
					}
					break;
				}
				case 24: {
					try {
						GroupDocument group = (GroupDocument) items.get(pPosition);

						String title = group.getTitle();
						String bgColor = group.getBgColor();
						String itemBgColor = group.getItemBgColor();
						String image = group.getImage();

						Helper.Log("ItemKidumi: " + title + "===" + bgColor + "===" + itemBgColor);

						if (!TextUtils.isEmpty(bgColor)) {
							// The background goes on llTextTile here without a null check, so the
							// layout must contain it.
							holder.llTextTile.setBackgroundColor(Color.parseColor(bgColor));
						}

						if (holder.imageBig != null) {
							if (!TextUtils.isEmpty(image)) {
								Helper.loadImageIntoView(ctx,holder.imageBig, group.getImage());
							}
						}

						if (holder.llTextTile != null) {
							if (!TextUtils.isEmpty(bgColor)) {
								holder.llTextTile.setBackgroundColor(Color.parseColor(bgColor));
								// The tag that OpenKidumiClickListener reads is set only when
								// bgColor is non-empty.
								holder.llTextTile.setTag(group);
							}
						}

						if (holder.llParent != null) {
							if (!TextUtils.isEmpty(itemBgColor)) {
								// The item background and a tag on the parent are set only when an
								// item colour is given.
								holder.llParent.setBackgroundColor(Color.parseColor(itemBgColor));
								holder.llParent.setTag(group);
							}
						}

						if (holder.titleBigArticle != null) {
							if (!TextUtils.isEmpty(title)) {
								holder.titleBigArticle.setTypeface(tf4);
								holder.titleBigArticle.setText(title);
								holder.titleBigArticle.setVisibility(View.VISIBLE);
							}
						}
					}
					catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_KIDUMI Type", e.toString());
					}
					break;
				}
				case 28: {
					try {
						Helper.Log("MivzakAdapter start");

						GroupMivzakim item = (GroupMivzakim) items.get(pPosition);

						// The ticker is looked up on every bind, since the holder keeps no field
						// for it, then given the items, with an empty list when there are none,
						// and started.
						MarqueeTickerView ticker = (MarqueeTickerView) holder.itemView.findViewById(R.id.ticker);

						ticker.setItems(item.getItems() != null ? item.getItems() : new ArrayList<>());

						// ticker item clicks are ignored
						ticker.setOnItemClickListener((position, text) -> {});
						ticker.start();

						FrameLayout mivzakBullet = (FrameLayout) holder.itemView.findViewById(R.id.mivzakBullet);
						if (mivzakBullet != null) {
							// The bullet opens the ticker folder page from Definitions in
							// WebViewActivity.
							mivzakBullet.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Helper.Log("mivzakBullet click: " + Definitions.mivzakFolderUrl);
									Intent intent = new Intent(ctx, WebViewActivity.class);
									intent.putExtra("WEBVIEW_URL", Definitions.mivzakFolderUrl);
									ctx.startActivity(intent);
								}
							});
						}
					} catch (Exception e) {
						Helper.Err("Definitions.TYPE_GROUP_ITEM_MIVZAK_MARQUEE Type MivzakAdapter", e.toString());
					}
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			Helper.Err("NodeLazyAdapter2018 onBindViewHolder", e.toString());
		}


	}

	/**
	 * The id equals the position, so it changes whenever rows shift, for example after removeItem.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null list, left by a constructor that got a null context, reports zero rows.
	 */
	@Override
	public int getItemCount() {
		if (items != null) {
			return items.size();
		}

		return 0;
	}

	/**
	 * Subscribes to or unsubscribes from the tagit of a tagit header. It needs the header as the
	 * view's tag and a non-empty id and title. A user with no id is sent to Login with the tagit
	 * id and name as extras and nothing is toggled. Otherwise the saved state is read before
	 * Helper.SetTagitByType, which gets the same arguments in both directions, and the local flag
	 * and icon are flipped to match.
	 */
	private View.OnClickListener AddMyGlobesTagitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("AddMyGlobesTagitClickListener start");

				if (v != null && v.getTag() instanceof GroupMyGlobesTagitHeader) {
					GroupMyGlobesTagitHeader item = (GroupMyGlobesTagitHeader) v.getTag();

					if (item != null) {
						String tagitId = item.getTagitId();
						String tagitName = item.getTitle();

						if (!TextUtils.isEmpty(tagitName) && !TextUtils.isEmpty(tagitId)) {
							if (TextUtils.isEmpty(Helper.getUserID(ctx))) {
								Intent intent = null;
								try {
									intent = new Intent(ctx, Login.class);
									intent.putExtra("didToFolderTagit", tagitId);
									intent.putExtra("didToTagitName", tagitName);
									ctx.startActivity(intent);
								} catch (Exception ex) {
									// If the first start fails, as can happen with a context that
									// is not an activity, the intent is retried with
									// FLAG_ACTIVITY_NEW_TASK.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									ctx.startActivity(intent);
								}
								return;
							}
							// The listener is attached only to the image in the holder, so the
							// cast holds for clicks from that view.
							ImageView tagitImage = (ImageView) v;
							boolean isSaved = item.isRegistered(tagitId);
							Helper.Log("AddMyGlobesTagitClickListener tagitId: " + tagitId + "===" + tagitName + "===" + isSaved);

							Helper.SetTagitByType(ctx, tagitId, tagitName, "tagit", 0);
							if (isSaved) {
								item.setRegistered(false);
								if (tagitImage != null) {
									tagitImage.setImageResource(R.drawable.add_tagit);
								}
							}
							else {
								item.setRegistered(true);
								if (tagitImage != null) {
									tagitImage.setImageResource(R.drawable.saved_tagit);
								}
							}
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("NodeLazyAdapter2018 AddMyGlobesTagitClickListener", ex.toString());
			}
		}
	};

	private View.OnClickListener PlayPodcastClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("PlayPodcastClickListener start");

				if (v != null) {
					// The tag must be a GroupDocument; the play icons get one in bind.
					GroupDocument item = (GroupDocument) v.getTag();

					if (item != null) {
						// Only the two known host activities have playFloatingPlayer; with any
						// other context the tap does nothing.
						if (ctx instanceof MainActivity) {
							Helper.Log("PlayPodcastClickListener: " + item.getEpisodeUrl());
							((MainActivity)ctx).playFloatingPlayer(item.getEpisodeUrl(), item.getTitle(), item.getDocId());
						}
						else if (ctx instanceof NodeSingleActivity) {
							Helper.Log("PlayPodcastClickListener 2: " + item.getEpisodeUrl());
							((NodeSingleActivity)ctx).playFloatingPlayer(item.getEpisodeUrl(), item.getTitle(), item.getDocId());
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("NodeLazyAdapter2018 PlayPodcastClickListener", ex.toString());
			}
		}
	};

	private View.OnClickListener OpenExternalClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				try {
					// The tag is the three-item list built in bind: index 0 the title, index 1 the
					// platform label, index 2 the link.
					List<String> value = (List<String>) v.getTag();

					if (value.size() > 2) {
						String source = value.get(0);
						String name = value.get(1);
						String url = value.get(2);
						Helper.Log("OpenExternalClickListener: " + name);

						if (!TextUtils.isEmpty(url)) {
							// The link opens in whatever app handles ACTION_VIEW for it.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							ctx.startActivity(browserIntent);

							// The analytics event is sent only after the activity started without
							// throwing.
							FRB.sendOnPodcastSharingEvent(ctx, source, name);
						}
					}
				} catch (Exception ex) {
					Helper.Err("NodeLazyAdapter2018 OpenExternalClickListener", ex.toString());
				}
			}
		}
	};

	private View.OnClickListener ShareItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (v != null) {
					GroupDocument group = (GroupDocument) v.getTag();

					if (group != null) {
						String title = group.getTitle();
						// The share text is the title, a blank line, then the share template with
						// the result of Helper.removeOneAndZero applied to the document id.
						String url = title + "\n\n" + Definitions.shareArticleDomainTemplate + Helper.removeOneAndZero(group.getDocId());

						if (!TextUtils.isEmpty(url)) {
							Helper.shareItem(ctx, title, url);
						}

						// A sharing event is recorded with the title and the label "phone".
						FRB.sendOnPodcastSharingEvent(ctx, title, "phone");
					}
				}
			} catch (Exception ex) {
				Helper.Err("NodeLazyAdapter2018 OnPodcastTagitClick", ex.toString());
			}
		}
	};

	private View.OnClickListener OnPodcastTagitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				try {
					// The tag is the podcast document; its podcast tag id, not its tagit, chooses
					// the page Helper.redirectToTagitPageById opens.
					GroupDocument item = (GroupDocument) v.getTag();

					if (item != null) {
						String tagitId = item.getPodcastTag();

						if (!TextUtils.isEmpty(tagitId)) {
							Helper.redirectToTagitPageById(ctx, tagitId);
						}
					}
				} catch (Exception ex) {
					Helper.Err("NodeLazyAdapter2018 OnPodcastTagitClick", ex.toString());
				}
			}
		}
	};

	/**
	 * Toggles the subscription of a tagit page header. As with the tagit header button, a user
	 * with no id goes to Login with the tagit id and title, and nothing else happens. Otherwise
	 * the state is read before Helper.SetTagitByType is called, then the header's flag, the label
	 * text and the icon are flipped.
	 */
	private View.OnClickListener OnHeaderTagitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OnHeaderTagitClick");

				if (v != null && v.getTag() instanceof GroupTagitHeader) {
					GroupTagitHeader tag = (GroupTagitHeader) v.getTag();
					String sTagitID = tag.getTagitId();

					if (TextUtils.isEmpty(Helper.getUserID(ctx))) {
						Intent intent = null;
						try {
							intent = new Intent(ctx, Login.class);
							intent.putExtra("didToFolderTagit", sTagitID);
							intent.putExtra("didToTagitName", tag.getTitle());
							ctx.startActivity(intent);
						} catch (Exception ex) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(intent);
						}
						return;
					}

					boolean isSaved = tag.isRegistered(sTagitID);

					Helper.SetTagitByType(ctx, sTagitID, tag.getTitle(), "tagit", 0);

					// The listener is attached only to llImgtTile in the holder, a LinearLayout,
					// and the label and icon are found inside it.
					LinearLayout llParent = (LinearLayout) v;

					if (llParent == null) {
						Helper.Log("TrapaTest 1");
					}

					TextView txtTitle = llParent.findViewById(R.id.title);
					ImageView imgIcon = llParent.findViewById(R.id.typeImg);

					if (isSaved) {
						tag.setRegistered(false);
						if (txtTitle != null) {
							txtTitle.setText(Definitions.notSavedTagitBtnText);
						}
						if (imgIcon != null) {
							imgIcon.setImageResource(R.drawable.add_tagit);
						}
						else {
							Helper.Log("TrapaTest 2");
						}
					} else {
						tag.setRegistered(true);
						if (txtTitle != null) {
							txtTitle.setText(Definitions.savedTagitBtnText);
						}
						if (imgIcon != null) {
							imgIcon.setImageResource(R.drawable.saved_tagit);
						}
						else {
							Helper.Log("TrapaTest 3");
						}
					}

					Helper.Log("OnHeaderTagitClick sTagitID: " + sTagitID);
				}

			} catch (Exception ex) {
				Helper.Err("OnHeaderTagitClick", ex.toString());
			}
		}
	};

	private View.OnClickListener OpenKidumiClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OpenKidumiClickListener");

				if (v != null && v.getTag() instanceof GroupDocument) {
					GroupDocument item = (GroupDocument) v.getTag();

					if (item != null) {
						// The document link opens through Helper.openExtLink only when the host is
						// one of the two known activities; any other context ignores the tap.
						String sLink = item.getDocumentLink();
						Helper.Log("OpenKidumiClickListener link: " + sLink);

						if (!TextUtils.isEmpty(sLink)) {
							if (ctx instanceof MainActivity) {
								Helper.openExtLink((MainActivity) ctx, sLink, false);
							} else if (ctx instanceof NodeSingleActivity) {
								Helper.openExtLink((NodeSingleActivity) ctx, sLink, false);
							}
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("OpenKidumiClickListener", ex.toString());
			}
		}
	};

	private View.OnClickListener OpenTagitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OpenTagitClickListener");

				if (v != null && v.getTag() instanceof FolderTagit) {
					FolderTagit item = (FolderTagit) v.getTag();
					String nid = item.getId();

					// A missing or non-numeric id parses to 0 and the tap is ignored.
					int iNid = Helper.tryParseToInt(nid, 0);
					Helper.Log("OpenTagitClickListener: " + iNid);

					if (iNid <= 0) {
						return;
					}

					Intent intent = null;
					// Ids below 1000000 open as folders with CLEAR_TOP and an empty caller; larger
					// ids open with caller "tagit". Example: "4321" opens a folder page and
					// "1000005" a tagit page.
					if (iNid < 1000000) {
						try {
							intent = new Intent(ctx, NodeSingleActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("caller", "");
							intent.putExtra("did", nid);
							ctx.startActivity(intent);
						} catch (Exception ex){
							try {
								// A failed start is retried once with FLAG_ACTIVITY_NEW_TASK, and
								// the first error is still logged.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ctx.startActivity(intent);
								Helper.Err("click on folder id", ex.toString());
							} catch (Exception ex1) {
								Helper.Err("OpenTagitClickListener", ex1.toString());
							}
						}
					} else {
						try {
							intent = new Intent(ctx, NodeSingleActivity.class);
							intent.putExtra("caller", "tagit");
							intent.putExtra("did", nid);
							ctx.startActivity(intent);
						} catch (Exception e) {
							try {
								Helper.Err("txtCanonicalFolderName onClick 1", e.toString());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ctx.startActivity(intent);
							} catch (Exception ex) {
								Helper.Err("OpenTagitClickListener", ex.toString());
							}
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("OpenTagitClickListener", ex.toString());
			}
		}
	};

	/**
	 * Opens whatever a document row points to. The referrer is set from the current folder before
	 * the tag is checked. The list "9999999" sends one of two reading-list events, depending on
	 * whether any saved items exist, and folder "0" reports the document to Helper.SendDocStat.
	 * Documents without a target open as a video or as an article; documents with a target go to
	 * the in-app browser, the external browser, WebViewActivity, or a document or folder screen,
	 * depending on its flags and host.
	 */
	private View.OnClickListener OpenDocumentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OpenDocumentClickListener");

				if (v == null) {
					return;
				}

				Definitions.REFERRER_PAGE = Helper.getNavigationNameByID(itemID);
				if (!(v.getTag() instanceof GroupDocument)) {
					return;
				}

				Helper.Log("DocId clicked start: " + itemID);
				// The event is chosen before the tag is checked for null, so it is sent for any
				// tap on a GroupDocument-tagged view in that list.
				if (String.valueOf(9999999).equals(itemID)) {
					String lstItems = Helper.GetListOfAllFavItems(ctx);
					if (TextUtils.isEmpty(lstItems)) {
						FRB.sendArticleReadingListMayInterestYou(ctx);
					} else {
						FRB.sendArticleReadingList(ctx);
					}
				}
				GroupDocument item = (GroupDocument) v.getTag();
				if (item == null) {
					return;
				}

				if (!TextUtils.isEmpty(item.getDocId())) {
					Helper.Log("DocClicked: " + itemID + "===" + item.getDocId() + "===" + item.getRegion());
					if (itemID.equals(String.valueOf(0))) {
						Helper.SendDocStat(ctx, item.getDocId(), item.getRegion());
					}
				}

				String target = item.getTarget();
				Helper.Log("ArticleTarget: " + target);
				if (TextUtils.isEmpty(target)) {
					String did = item.getDocId();

					if (!TextUtils.isEmpty(did)) {
						Helper.Log("DocId clicked: " + did);

						// Video documents play directly only while OpenVideoAsArticle is false;
						// otherwise they open in the article pager like any other document.
						if (item.isPlayVideoOnClick() && !Definitions.OpenVideoAsArticle) {
							Helper.playVideo(ctx, did, item.getVideoUrl(), item.getVideoCounter(), itemID);
							Helper.Log("isPlayVideoOnClick!!! fid: " + itemID);
						} else {
							Intent i = new Intent(ctx, DocumentSwipeActivity.class);
							i.putExtra("did", did);
							i.putExtra("opener", itemID);
							i.putExtra("author", item.getAuthor());
							i.putExtra("created_on", item.getCreatedOn());
							ctx.startActivity(i);
						}
					}
				} else {
					// A target starting with "/" gets the site root put in front, so Uri.parse
					// below finds a host.
					if (target.trim().startsWith("/")) {
						target = "http://www.evrebex.co.il/" + target;
					}

					// The external flag wins over the external-browser flag; a target with neither
					// is routed by its host below.
					if (item.isExternal()) {
						try {
							Helper.Log("isExternalLink: " + target);
							Helper.openExtLinkInAppBrowser(ctx, target);
						} catch (Exception ex) {
							Helper.Err("Open External Link in App Browser", ex.toString());
						}
					} else if (item.isExternalBrowser()) {
						try {
							Helper.Log("isExternalBrowser: " + target);

							if (ctx instanceof MainActivity) {
								Helper.openExtLink((MainActivity) ctx, target, false);
							} else if (ctx instanceof NodeSingleActivity) {
								Helper.openExtLink((NodeSingleActivity) ctx, target, false);
							}
						} catch (Exception ex) {
							Helper.Err("Open External Link in External Browser", ex.toString());
						}
					} else {
						try {
							Uri uri = Uri.parse(target);
							if (uri != null) {
								// A target from any other host opens in WebViewActivity; a target
								// on the three site hosts is routed by its query parameters. A
								// target with no host throws here, and the catch below logs it and
								// opens nothing.
								if (!uri.getHost().equals("www.evrebex.co.il") && !uri.getHost().equals("gnet.evrebex.co.il") && !uri.getHost().equals("stage.evrebex.co.il")) {
									Intent intent = new Intent(ctx, WebViewActivity.class);
									intent.putExtra("WEBVIEW_URL", target);
									ctx.startActivity(intent);
								} else {
									// did takes priority: a link with both did and fid opens the
									// document, and fid is used only when did is empty.
									String did = uri.getQueryParameter("did");
									String fid = uri.getQueryParameter("fid");

									if (!TextUtils.isEmpty(did)) {
										Intent intent = null;
										try {
											intent = new Intent(ctx, DocumentSingleActivity.class);
											intent.putExtra("caller", "webview");
											intent.putExtra("did", did);
											// The opener is -1 here instead of the folder id,
											// since the document arrives through a link rather
											// than from the folder list.
											intent.putExtra("opener", -1);
											intent.putExtra("newdoc", "fromdid");
											ctx.startActivity(intent);
										} catch (Exception ex){
											try {
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												ctx.startActivity(intent);
												Helper.Err("click on did", ex.toString());
											} catch (Exception ex1) {
												Helper.Err("Open External Link in WebViewActivity", ex1.toString());
											}
										}
									} else if (TextUtils.isEmpty(did) && !TextUtils.isEmpty(fid)) {
										Intent intent = null;
										try {
											intent = new Intent(ctx, NodeSingleActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.putExtra("caller", "");
											intent.putExtra("did", String.valueOf(fid));
											ctx.startActivity(intent);
										} catch (Exception ex){
											try {
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												ctx.startActivity(intent);
												Helper.Err("click on folder id", ex.toString());
											}
											catch (Exception ex1) {
												Helper.Err("Open External Link in WebViewActivity", ex1.toString());
											}
										}
									}
								}
							}
						} catch (Exception ex) {
							Helper.Err("Open External Link in WebViewActivity", ex.toString());
						}
					}

					// report the click for every item with a target
					try {
						// This runs after any routing branch, even one that failed and was logged,
						// as long as the item has a target.
						String sClickUrl = item.getClickURL();
						if (!TextUtils.isEmpty(sClickUrl)) {
							Helper.sendReportEventAsync(sClickUrl);
						}
					} catch (Exception ex) {
						Helper.Err("OpenDocumentClickListener", ex.toString());
					}
				}
			} catch (Exception ex) {
				Helper.Err("OpenDocumentClickListener", ex.toString());
			}
		}
	};
	/**
	 * Removes the row at the position, then notifies the removal so RecyclerView animates it, and
	 * a change over every remaining row so later binds see the new positions. When exactly one
	 * entry is left, MyGlobes is opened with CLEAR_TOP and the fixed type id. A position outside
	 * the list throws IndexOutOfBoundsException, which is logged.
	 */
	public void removeItem(int position) {
		try {
			items.remove(position);
			// notify the item removed by position
			// to perform recycler view delete animations
			notifyItemRemoved(position);
			notifyItemRangeChanged(0, items.size());

			if (items.size() == 1) {
				Helper.Log("redirectToFavItemsPage___");
				Intent intent = null;
				try {
					intent = new Intent(ctx, MyGlobes.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("myGlobesTypeId", 11113);
					ctx.startActivity(intent);
				} catch (Exception e) {
					// A failed start is retried with FLAG_ACTIVITY_NEW_TASK, as for the other
					// activity starts in this adapter.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			}
		} catch (Exception ex) {
			Helper.Err("removeItem", ex.toString());
		}
	}

	/**
	 * Opens the target of a folder header or an ads header. It reads the node id, link and
	 * external flag from either tag type; an external header with a link opens in the in-app
	 * browser. With no link, the node id becomes a folder id through Helper.setFolderID. With a
	 * link, its did query parameter opens a tagit page, and otherwise its fid is loaded as a
	 * folder.
	 */
	private View.OnClickListener OpenFolderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OpenFolderClickListener!!!");

				if (v != null) {
					Object item = null;
					String nodeId = "";
					String link = "";
					boolean isExternal = false;

					if (v.getTag() instanceof GroupHeaderAds) {
						item = (GroupHeaderAds) v.getTag();

						if (item != null) {
							nodeId = ((GroupHeaderAds) item).getNodeId();
							link = ((GroupHeaderAds) item).getLink();
							isExternal = ((GroupHeaderAds) item).getExternal();
							Helper.Log("OpenFolderClickListener isExternal: " + isExternal + "===" + link);

							if (isExternal && !TextUtils.isEmpty(link)) {
								Helper.openExtLinkInAppBrowser(ctx, link);
								return;
							}
						}
					} else if (v.getTag() instanceof GroupHeader) {
						item = (GroupHeader) v.getTag();

						if (item != null) {
							nodeId = ((GroupHeader) item).getNodeId();
							link = ((GroupHeader) item).getLink();
							isExternal = ((GroupHeader) item).getExternal();
							Helper.Log("OpenFolderClickListener isExternal: " + isExternal + "===" + link);

							if (isExternal && !TextUtils.isEmpty(link)) {
								Helper.openExtLinkInAppBrowser(ctx, link);
								return;
							}
						}
					}

					// The item stays null when the tag is neither header type, and then nothing
					// happens.
					if (item != null) {
						Helper.Log("OpenFolderClickListener___: " + nodeId + "===" + link);

						if (TextUtils.isEmpty(link)) {
							// Only positive ids load, and only when the host is MainActivity; for
							// example a node id "123" that setFolderID turns into 123 asks
							// MainActivity to load folder 123.
							int iNid = Helper.setFolderID(nodeId);
							if (iNid > 0) {
								Definitions.REFERRER_PAGE = Helper.getNavigationNameByID(itemID);
								Helper.Log("OpenFolderClickListener:" + nodeId);

								if (ctx instanceof MainActivity) {
									((MainActivity)ctx).loadSingleFolderData(iNid);
								}
							}
						} else {
							Uri uri = Uri.parse(link);
							String fid = uri.getQueryParameter("fid");
							String did = uri.getQueryParameter("did");
							Helper.Log("OpenFolderClickListener did:" + did);

							// A link carrying did opens NodeSingleActivity with caller "tagit"; a
							// start failure is logged with no retry.
							if (!TextUtils.isEmpty(did)) {
								try {
									Intent intent = new Intent(ctx, NodeSingleActivity.class);
									intent.putExtra("caller", "tagit");
									intent.putExtra("did", did);
									ctx.startActivity(intent);
								} catch (Exception ex) {
									Helper.Err("OpenLinkClickListener inner", ex.toString());
								}
							} else {
								// With no did, the fid query parameter goes through the same
								// folder loading as a bare node id; a missing fid leaves the tap
								// without effect unless setFolderID returns a positive value for
								// it.
								int iNid = Helper.setFolderID(fid);
								if (iNid > 0) {
									Definitions.REFERRER_PAGE = Helper.getNavigationNameByID(itemID);
									Helper.Log("OpenFolderClickListener :" + fid);

									if (ctx instanceof MainActivity) {
										((MainActivity)ctx).loadSingleFolderData(iNid);
									}
								}
							}
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("OpenFolderClickListener", ex.toString());
			}
		}
	};

	/**
	 * Opens the target of a link row. It follows OpenFolderClickListener, except that the external
	 * flag is checked only once the link is known to be non-empty, and only GroupLink tags are
	 * read.
	 */
	private View.OnClickListener OpenLinkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Helper.Log("OpenLinkClickListener!!!");

				if (v != null) {
					// The tag is cast without a type check; the link rows set a GroupLink tag in
					// bind, and any other tag throws ClassCastException, which the outer catch
					// logs.
					GroupLink item = (GroupLink) v.getTag();
					if (item != null) {
						String nodeId = item.getNodeId();
						String link = item.getLink();
						boolean isExternal = item.getExternal();
						Helper.Log("OpenLinkClickListener: " + nodeId + "===" + link);

						if (TextUtils.isEmpty(link)) {
							int iNid = Helper.setFolderID(nodeId);
							if (iNid > 0) {
								Definitions.REFERRER_PAGE = Helper.getNavigationNameByID(itemID);
								Helper.Log("OpenLinkClickListener:" + nodeId);

								if (ctx instanceof MainActivity) {
									((MainActivity)ctx).loadSingleFolderData(iNid);
								}
							}
						} else {
							if (isExternal && !TextUtils.isEmpty(link)) {
								Helper.openExtLinkInAppBrowser(ctx, link);
								return;
							}

							Uri uri = Uri.parse(link);
							String fid = uri.getQueryParameter("fid");
							String did = uri.getQueryParameter("did");
							Helper.Log("OpenLinkClickListener did:" + did);

							if (!TextUtils.isEmpty(did)) {
								try {
									Intent intent = new Intent(ctx, NodeSingleActivity.class);
									intent.putExtra("caller", "tagit");
									intent.putExtra("did", did);
									ctx.startActivity(intent);
								} catch (Exception ex) {
									Helper.Err("OpenLinkClickListener inner", ex.toString());
								}
							} else {
								int iNid = Helper.setFolderID(fid);
								if (iNid > 0) {
									Definitions.REFERRER_PAGE = Helper.getNavigationNameByID(itemID);
									Helper.Log("OpenLinkClickListener2 :" + fid);

									if (ctx instanceof MainActivity) {
										((MainActivity) ctx).loadSingleFolderData(iNid);
									}
								}
							}
						}
					}
				}

			} catch (Exception ex) {
				Helper.Err("OpenLinkClickListener", ex.toString());
			}
		}
	};
}
