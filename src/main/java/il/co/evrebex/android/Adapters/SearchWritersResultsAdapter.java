/*
 * Shows writer search results as single-line rows of the writer's name, with the title appended
 * when present, and makes each row that has an id open that writer in NodeSingleActivity. getView
 * inflates the row and caches its two views in a SearchWritersViewHolder only when no recycled
 * view is given, then clears and rebinds it on every call.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.NodeSingleActivity;
import il.co.evrebex.android.Objects.WriterItem;
import il.co.evrebex.android.R;

import java.util.List;

/**
 * Adapter for holding the search results items
 *
 */
public class SearchWritersResultsAdapter extends BaseAdapter {
	private LayoutInflater _mInflater;
    private Context _ctx;
	private List<WriterItem> _items;
	
	public SearchWritersResultsAdapter(Context ctx, List<WriterItem> items) {
		this._ctx = ctx;
		this._items = items;		
		this._mInflater = LayoutInflater.from(ctx);	
	}

	/**
	 * A null list throws inside the try and is reported as zero rows.
	 */
	public int getCount() {
		try {
			return _items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	public Object getItem(int position) {
		if (_items!=null)
			return _items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		try
		{	
			SearchWritersViewHolder holder = null;
			
			if (convertView == null) {				
				vi = _mInflater.inflate(R.layout.row_layout_writer_search_item, null);

				holder = new SearchWritersViewHolder();
			
				holder.llMain = (LinearLayout) vi.findViewById(R.id.llMain);
				holder.title = (TextView) vi.findViewById(R.id.tvWriterName);
				
				vi.setTag(holder);
			} else {
				holder = (SearchWritersViewHolder) convertView.getTag();
			}

			// Clears the text and listener first so a recycled row never keeps a previous writer's
			// name or click target when the current item lacks a name or id.
			holder.title.setText("");
			holder.llMain.setOnClickListener(null);

			if (_items.get(position) instanceof WriterItem) {				

                WriterItem obj = (WriterItem) _items.get(position);
				
				if (obj != null) {
					String Name = obj.getName();
					String Title = obj.getTitle();
					// Final so the click listener below can capture it; each bind creates a new
					// listener that holds that row's id.
					final String ID = obj.getID();
					
					if (!TextUtils.isEmpty(Name)) {
						
						String names = "";
						
						// Name A with title B shows as "A / B"; with an empty title only "A" is
						// shown.
						if (!TextUtils.isEmpty(Title))
							names = Name + " / " + Title;
						else 
							names = Name;
						
						holder.title.setText(names);
						holder.title.setTypeface(Helper.setFontType(_ctx, 3));
					}

					
					if (!TextUtils.isEmpty(ID)) {
						holder.llMain.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {									
									// The shared referrer is set before the activity starts, and
									// the writer id travels as the did extra.
									Definitions.REFERRER_PAGE = "search_result";
									Intent intent = new Intent(_ctx, NodeSingleActivity.class);								
									intent.putExtra("caller", "tagit");
									intent.putExtra("did", ID);
									_ctx.startActivity(intent);			
								} catch(Exception e) {
                                    Helper.Err("SearchWritersResultsAdapter getView onClick", e.toString());
								}
								
							}
						});
					}
				}
			}
			return vi;
		}
		catch(Exception e)
		{
            Helper.Err("SearchWritersResultsAdapter getView", e.toString());
		}

		return vi;
	}

	
	static class SearchWritersViewHolder {		
		TextView  title;
        LinearLayout llMain;
	}
}
