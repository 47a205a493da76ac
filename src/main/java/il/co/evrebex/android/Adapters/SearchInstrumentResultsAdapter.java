/*
 * Shows stock search results as a list, each row giving a StockItem's Hebrew name and opening that
 * instrument's page when tapped. getView inflates a row once and reuses it through a holder, and
 * binds the name plus a click listener that depends on the item's instrument id. On a tap the id
 * is split into feed and instrument parts, put into Definitions.instrumentURL, and opened in a new
 * activity after setting Definitions.REFERRER_PAGE; a Google Analytics event is then logged.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.GA;
import il.co.evrebex.android.Objects.StockItem;
import il.co.evrebex.android.R;

import java.util.List;

public class SearchInstrumentResultsAdapter extends BaseAdapter {
    private Context _ctx;
    /**
     * The caller's list, held by reference; changes to it appear when the list is next drawn.
     */
    private List<StockItem> _items;
    private LayoutInflater _mInflater;

    public SearchInstrumentResultsAdapter(Context context, List<StockItem> items) {
        this._ctx = context;
        this._items = items;
        this._mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int i = 0;
        try {
            // A null list throws here and is reported as zero rows.
            return this._items.size();
        } catch (Exception ignored) {
            return i;
        }
    }

    @Override
    public Object getItem(int itemPostion) {
        if (this._items != null) {
            // Only a null list gives null; a position out of range still throws.
            return this._items.get(itemPostion);
        }
        return null;
    }

    @Override
    public long getItemId(int itemPostion) {
        return (long) itemPostion;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        try {
            SearchInstrumentViewHolder siv_holder;
            // A fresh row is inflated and its holder is stored in the tag; recycled rows read the
            // holder back.
            if (rowView == null) {
                rowView = this._mInflater.inflate(R.layout.row_layout_instrumet_search_item, null);
                siv_holder = new SearchInstrumentViewHolder();
                siv_holder.llMain = (LinearLayout) rowView.findViewById(R.id.llMain);
                siv_holder.title = (TextView) rowView.findViewById(R.id.tvInstrumentName);
                rowView.setTag(siv_holder);
            } else {
                siv_holder = (SearchInstrumentViewHolder) rowView.getTag();
            }
            final String instrumetAndFeed;

            Object row = this._items.get(position);
            if ((row instanceof StockItem) && row != null) {
                StockItem nitem = this._items.get(position);
                if (nitem != null) {
                    // An empty name sets the title to "" so a recycled row does not keep the
                    // previous result's name.
                    String iName = nitem.getNameHe();
                    instrumetAndFeed = nitem.getInstrumentid();

                    if (!TextUtils.isEmpty(iName)) {
                        siv_holder.title.setText(iName);
                        siv_holder.title.setTypeface(Helper.setFontType(this._ctx, 3));
                    } else {
                        siv_holder.title.setText("");
                    }

                    // Rows with no instrument id have their click listener cleared.
                    if (!TextUtils.isEmpty(instrumetAndFeed)) {
                        siv_holder.llMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String instrumentid = "";
                                    String feed = "0";
                                    // The id is split on a literal dot: "1.12345" gives feed "1"
                                    // and id "12345", while "12345" keeps feed "0" and id "12345";
                                    // parts after the second are ignored.
                                    String[] arrInstrumentid = instrumetAndFeed.split("\\.");
                                    if (arrInstrumentid.length > 1) {
                                        feed = arrInstrumentid[0];
                                        instrumentid = arrInstrumentid[1];
                                    } else
                                        instrumentid = arrInstrumentid[0];

                                    // The instrument id fills the format's single placeholder and
                                    // the feed is appended as the feeder parameter.
                                    String url = String.format(Definitions.instrumentURL, new Object[]{instrumentid})
                                            + "&feeder=" + feed;

                                    Helper.Log("openStockPage instrumentid: " + instrumetAndFeed + "=== url: " + url);
                                    // Global static field, written on every tap before the page is
                                    // opened.
                                    Definitions.REFERRER_PAGE = "search_result";
                                    Helper.OpenWebPageInNewActivity(SearchInstrumentResultsAdapter.this._ctx,
                                            url);

                                    // Only the instrument part, not the feed, is sent as the event
                                    // label.
                                    GA.writeEventToGoogleAnalytics(SearchInstrumentResultsAdapter.this._ctx, "הקלקה על חיפוש מניה", "click", String.valueOf(instrumentid));

                                } catch (Exception ex) {
                                    Helper.Err("SearchInstrumentResultsAdapter onClick", ex.toString());
                                }
                            }
                        });
                    } else {
                        siv_holder.llMain.setOnClickListener(null);
                    }
                }

            }
        } catch (Exception ex) {
            // Failures are logged and the row is returned as far as it was bound.
            Helper.Err("SearchInstrumentResultsAdapter getView", ex.toString());
        }
        return rowView;
    }

    /**
     * Caches the clickable container and the name view of one row so a recycled row skips
     * findViewById.
     */
    static class SearchInstrumentViewHolder {
        LinearLayout llMain;
        TextView title;

        SearchInstrumentViewHolder() {
        }
    }
}
