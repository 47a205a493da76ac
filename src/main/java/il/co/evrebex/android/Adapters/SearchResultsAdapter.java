/*
 * Turns a mixed list of search results into rows of four layouts: group headers, document tiles,
 * stock rows and a show-all link. Each item's exact class chooses its layout. getView inflates a
 * layout and caches its child views in a SearchViewHolder only on first use, then binds the
 * current item on every call. Click listeners read the bound item back from the clicked view's
 * tag. Document clicks open a browser, a web view or a document screen, stock clicks open an
 * instrument page, and the show-all link swaps the list for Definitions.arrLastSearch and redraws.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.DocumentSwipeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;
import il.co.evrebex.android.Objects.SearchItemsShowAll;
import il.co.evrebex.android.Objects.StockItem;
import il.co.evrebex.android.R;
import il.co.evrebex.android.WebViewActivity;

import java.util.List;

/**
 * Adapter for holding the search results items
 *
 */
public class SearchResultsAdapter extends BaseAdapter {
	private LayoutInflater _mInflater;
    private Context _ctx;
	private List<Object> _items;
	/**
	 * Static, so every adapter instance shares this value and each constructor overwrites it with
	 * the value for the current screen.
	 */
	private static int dpAsPixelsTopPadding = 15;
	
	/**
	 * Loaded once per adapter from Helper.setFontType styles 3 and 4 so rows do not look the fonts
	 * up on each bind; tf4 styles document titles, tf3 all other text.
	 */
	private Typeface tf3, tf4;
	
	public SearchResultsAdapter(Context ctx, List<Object> items) {
		this._ctx = ctx;
		this._items = items;		
		this._mInflater = LayoutInflater.from(ctx);	

		// Converts 15 dp to pixels rounded to the nearest integer: at density 2.0 this gives 15 ×
		// 2.0 + 0.5 = 30.5, and the cast makes it 30.
		dpAsPixelsTopPadding = (int) (15 * _ctx.getResources().getDisplayMetrics().density + 0.5f);

		tf3 = Helper.setFontType(_ctx, 3);    	
		tf4 = Helper.setFontType(_ctx, 4);
	}	
	
	/**
	 * A null list throws inside the try and is reported as zero rows instead of failing.
	 */
	public int getCount() {
		try {
			return _items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns null only when the list is null; an out-of-range position still throws from
	 * List.get.
	 */
	public Object getItem(int position) {
		if (_items!=null)
			return _items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
    /**
     * Must cover every value getItemViewType can return (0 to 4), because the list view keeps a
     * separate pool of recycled rows for each type.
     */
    public int getViewTypeCount() {
        return 5;
    }

	// 0 - document, 1 - stock, 3 - group header, 4 - show all link, 2 - anything else
	public int getItemViewType(int position) {
		try {
			int type = 0;
			// Compares exact classes, so a subclass of any of these types falls through to 2; any
			// exception, such as an out-of-range position, is logged and reported as type 0.
			if (_items.get(position).getClass() == GroupDocument.class) {
				type = 0;
			} else {
				if (_items.get(position).getClass() == StockItem.class) {
					type = 1;
				} else if (_items.get(position).getClass() == GroupHeader.class)	{
					type = 3;
				} else if (_items.get(position).getClass() == SearchItemsShowAll.class) {
					type = 4;
				} else {
					type = 2;
				}				
			}
			return type;
		} catch (Exception e) {
            Helper.Err("SearchResultsAdapter_____ getItemViewType", e.toString());
			return 0;
		}
	}

	/**
	 * The row is created only when no recycled view is given, but binding runs on every call. The
	 * list view passes back only a convertView built for the same view type, so the cached holder
	 * matches the layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		try
		{
			// One holder class serves every row type; each branch fills only the fields of its own
			// layout and leaves the rest null, which is why binding checks fields for null.
			SearchViewHolder holder = null;
			
			if (convertView == null) {				
				if (getItemViewType(position) == 3) {
					vi = _mInflater.inflate(R.layout.layout_group_header_2018, null);
	
					holder = new SearchViewHolder();
					holder.headerTitle = (TextView) vi.findViewById(R.id.title);
					
					vi.setTag(holder);
				} else if (getItemViewType(position) == 0) {
					vi = _mInflater.inflate(R.layout.row_layout_default_item_2018, null);
	
					holder = new SearchViewHolder();
					
					holder.llTextTile = (LinearLayout) vi.findViewById(R.id.llParent);
					holder.title = (TextView) vi.findViewById(R.id.title);
					holder.image = (ImageView) vi.findViewById(R.id.image);
					holder.createdOn = (TextView) vi.findViewById(R.id.createdOn);
					holder.authorName = (TextView) vi.findViewById(R.id.authorName);										
					holder.imgSpecialIcon = (ImageView) vi.findViewById(R.id.ivFavItem);
					
					// The listener is attached once at creation and finds the document to open
					// through the tag that binding sets on llTextTile.
					if (holder.llTextTile != null)
						holder.llTextTile.setOnClickListener(OpenDocumentClickListener);
					
					vi.setTag(holder);
				} else if (getItemViewType(position) == 1) {
					vi = _mInflater.inflate(R.layout.row_search_stock, null);
	
					holder = new SearchViewHolder();
					holder.llMain = (LinearLayout) vi.findViewById(R.id.llStockRow);
					holder.tvStockName = (TextView) vi.findViewById(R.id.tvStockName);
					holder.tvBursa = (TextView) vi.findViewById(R.id.tvBursa);
					holder.tvLast = (TextView) vi.findViewById(R.id.tvLast);
					holder.tvPercentageChange = (TextView) vi.findViewById(R.id.tvPercentageChange);
					// Keeps the layout's original text colors in the view's tag so a row with no
					// change can restore them after a recycled row left a colored value.
					holder.tvPercentageChange.setTag(holder.tvPercentageChange.getTextColors());
					
					if (holder.llMain != null)
						holder.llMain.setOnClickListener(OpenInstrumentClickListener);
					
					vi.setTag(holder);
				} else if (getItemViewType(position) == 4) {
					vi = _mInflater.inflate(R.layout.row_show_all_search_results, null);

					holder = new SearchViewHolder();
					holder.showAllLink = (TextView) vi.findViewById(R.id.tvShowAllSearchResults);

					if (holder.showAllLink != null)
						holder.showAllLink.setOnClickListener(ShowAllStocks);

					vi.setTag(holder);
				}
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}

			// Binding resets every visible field from the current item, for new and recycled views
			// alike.
			if (getItemViewType(position) == 3) {
				GroupHeader obj = (GroupHeader) _items.get(position);
	
				String dateTime = obj.getTitle().trim();
	
				// Checking for nulls
				if (holder.llTextTile != null)
					holder.llTextTile.setVisibility(View.VISIBLE);
	
				if (holder.headerTitle != null) {
					// Setting the text			
					holder.headerTitle.setText(dateTime);
					holder.headerTitle.setTypeface(tf3);
					// The header's node id is kept on the title view's tag.
					holder.headerTitle.setTag(obj.getNodeId());
	
				}
			} else if (getItemViewType(position) == 0) {
				GroupDocument obj = (GroupDocument) _items.get(position);

				// A row whose title is empty or null hides the whole tile instead of showing a
				// blank entry.
				if (TextUtils.isEmpty(obj.getTitle())) {
					holder.llTextTile.setVisibility(View.GONE);
				} else if (holder.llTextTile != null) {
					holder.llTextTile.setVisibility(View.VISIBLE);
				}
	
				// The document itself becomes the tile's tag, which OpenDocumentClickListener
				// reads on click.
				if (holder.llTextTile != null)
				   holder.llTextTile.setTag(obj);
				
				// Check to see if the holder.title TextView exists
				if (holder.title != null) {
					holder.title.setTextColor(Color.BLACK);
					holder.title.setText(obj.getTitle());
					holder.title.setTypeface(tf4);
				}
				
				if (holder.createdOn != null) {
					holder.createdOn.setText(obj.getCreatedOnTime());
					holder.createdOn.setTypeface(tf3);
				}					
				
				if (holder.authorName != null) {
					holder.authorName.setText(obj.getAuthor());
					holder.authorName.setTypeface(tf3);
				}
				
	            // Check to see if the image ImageView exists
		        if (holder.image != null) {
		        	Helper.loadImageIntoView(_ctx, holder.image, obj.getImage());
		        }
                // Check to see if the Fav icon exsist
                if (holder.imgSpecialIcon != null) {
                    // Only documents whose format is exactly favItem show the icon, tagged with
                    // their doc id. The else branch hides it again so a recycled row does not keep
                    // the icon of an earlier item.
                    if (obj.getFormat().equals("favItem")) {
                        Helper.Log("imgSpecialIcon: " + obj.getFormat());
                        // Show the fav icon
                        holder.imgSpecialIcon.setVisibility(View.VISIBLE);
                        holder.imgSpecialIcon.setTag(obj.getDocId());
                    } else {
                        holder.imgSpecialIcon.setVisibility(View.GONE);
                    }
                }
			} else if (getItemViewType(position) == 1) {
				StockItem item = (StockItem) _items.get(position);
				if (item != null) {
					// setting percentage values and text color
					String percentageChange = item.getPercentageChange();
					
					// The color depends only on whether the text contains a minus sign: -1.25
					// takes the first constant and 2.3 the second. An empty value, or one that
					// Helper.tryParseToFloat reads as 0, falls back to the saved default colors.
					if (!TextUtils.isEmpty(percentageChange) && Helper.tryParseToFloat(percentageChange) != 0f) {
						int color = percentageChange.contains("-") ? -3272945 : -15028960;
						holder.tvPercentageChange.setTextColor(color);
						holder.tvPercentageChange.setTypeface(tf3);
					} else {
						holder.tvPercentageChange.setTextColor((ColorStateList) holder.tvPercentageChange.getTag());
					}

					// Appends a percent sign, which %% escapes in the format: -1.25 becomes -1.25%
					// and an empty value becomes 0%.
					percentageChange = String.format("%s%%", TextUtils.isEmpty(percentageChange) ? "0" : percentageChange);
					
					holder.tvStockName.setTypeface(tf3);
					holder.tvStockName.setText(item.getNameHe());
					
					holder.tvBursa.setTypeface(tf3);
					// A feeder of "0" selects the first exchange label and any other value selects
					// the second.
					holder.tvBursa.setText(item.getFeeder().equals("0") ? "תל אביב" : "ניו יורק");
					
					holder.tvLast.setTypeface(tf3);
					holder.tvLast.setText(item.getLast());
					
					holder.tvPercentageChange.setText(percentageChange);
					holder.tvPercentageChange.setTypeface(tf3);
					
					if (holder.llMain != null)
						holder.llMain.setTag(item);
				}
			} else if (getItemViewType(position) == 4) {
                SearchItemsShowAll item = (SearchItemsShowAll) _items.get(position);
                if (item != null) {
                    holder.showAllLink.setTypeface(tf3);
                    holder.showAllLink.setText(item.getTitle());
                    // ORs in the underline flag so the paint flags the view already had are kept.
                    holder.showAllLink.setPaintFlags(holder.showAllLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}
			}
	
			return vi;
		}
		catch(Exception e)
		{
            // Any failure while inflating or binding is logged, and the view, possibly unbound, is
            // still returned.
            Helper.Err("SearchResultsAdapter getView", e.toString());
		}

		return vi;
	}
	
	private View.OnClickListener ShowAllStocks = new View.OnClickListener() {
		public void onClick(View v) {
			try {
                Helper.Log("ShowAllStocks");

				// Points the adapter at the shared Definitions.arrLastSearch list itself rather
				// than a copy, so later changes to that list show up here, then redraws every row
				// from it.
				_items = Definitions.arrLastSearch;
				notifyDataSetChanged();
			} catch(Exception e) {
                Helper.Err("ShowAllStocks", e.toString());
			}
		}
	};

    private View.OnClickListener OpenInstrumentClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // Acts only on views whose tag is a StockItem, as set during binding; a stock with
                // an empty instrument id does nothing.
                if (v != null && v.getTag() instanceof StockItem) {
                    String InstrumentID =  ((StockItem)v.getTag()).getInstrumentid();

                    if (!TextUtils.isEmpty(InstrumentID)) {
                        // Send GA event for the stock search click
                        GA.writeEventToGoogleAnalytics(_ctx, "הקלקה על חיפוש מניה", "click", "" + InstrumentID);

                        Intent intent = null;

                        try {
                            // open the instrument page inside an internal webview
                            intent = new Intent(_ctx, WebViewActivity.class);
                            // The instrument id fills the Definitions.instrumentURL format string
                            // to build the address the web view loads.
                            intent.putExtra("WEBVIEW_URL", String.format(Definitions.instrumentURL, InstrumentID));
                            _ctx.startActivity(intent);
                        } catch (Exception e) {
                            // Retry as a new task
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The retry with FLAG_ACTIVITY_NEW_TASK covers a context that is not
                            // an Activity, since Android requires that flag to start an activity
                            // from such a context.
                            _ctx.startActivity(intent);

                            Helper.Err("StockItem click", e.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Helper.Err("OpenInstrumentClickListener", e.toString());
            }
        }
    };

	private View.OnClickListener OpenDocumentClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {

				// A non-empty target takes priority. External targets open in whatever app handles
				// ACTION_VIEW, other targets load in WebViewActivity, and only after that is the
				// click report URL sent. Without a target, the doc id opens DocumentSwipeActivity
				// and no click report is sent.
				if (v != null && v.getTag() instanceof GroupDocument) {

                    Helper.Log("DocId clicked start");

					Intent intent = null;
					GroupDocument group = (GroupDocument) v.getTag();

                    if (group != null) {
                        String articleTarget = group.getTarget();
                        Helper.Log("ArticleTarget: " + articleTarget);

                        if (!TextUtils.isEmpty(articleTarget)) {
                            if (group.isExternal()) {
                                try {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articleTarget));
                                    _ctx.startActivity(intent);
                                } catch (Exception e) {
                                    // Retry opening the link in the browser as a new task
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(articleTarget));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    _ctx.startActivity(intent);

                                    Helper.Err("Open External Link in Browser", e.toString());
                                }
                            } else {
                                try {
                                    // open article and special orders inside an internal webview
                                    intent = new Intent(_ctx, WebViewActivity.class);
                                    intent.putExtra("WEBVIEW_URL", articleTarget);
                                    _ctx.startActivity(intent);
                                } catch (Exception e) {
                                    // Retry as a new task
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    _ctx.startActivity(intent);

                                    Helper.Err("Open External Link in WebViewActivity", e.toString());
                                }
                            }
                            // Checking if clickURL is empty, if not send report event click
                            String clickURL = group.getClickURL();
                            if (!TextUtils.isEmpty(clickURL)) {
                                Helper.sendReportEventAsync(clickURL);
                            }
                        } else { // Empty article target //
                            String didNumber = group.getDocId();

                            if (!TextUtils.isEmpty(didNumber)) {
                                Helper.Log("DocId clicked: " + didNumber);

                                try {
                                    intent = new Intent(_ctx, DocumentSwipeActivity.class);
                                    intent.putExtra("did", didNumber);
                                    intent.putExtra("opener", 7777777);
                                    _ctx.startActivity(intent);
                                } catch (Exception e) {
                                    // Retry opening the document as a new task
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    _ctx.startActivity(intent);
                                }
                            }
                        }
                    }
				}
			} catch (Exception e) {
                Helper.Err("OpenDocumentClickListener", e.toString());
			}
		}
	};

	/**
	 * Holds the looked-up child views of one row so a recycled row does not repeat findViewById.
	 */
	static class SearchViewHolder {		
		TextView  title, headerTitle, time, showAllLink, createdOn, authorName;
        LinearLayout llTextTile, llMain;
        ImageView image,imgSpecialIcon;
		TextView tvStockName, tvBursa, tvLast, tvPercentageChange;
	}
}
