/*
 * Pages through captioned images from a map of image path to title, each page showing one image
 * and its title in the full-screen layout. Paths and titles are copied into parallel lists at
 * construction, so a page position indexes both. The returned root view is the page key.
 */
package il.co.evrebex.android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends PagerAdapter {

    private Activity _activity;
    private Map<String, String> _images;
    private List _keys, _values;
    private LayoutInflater inflater;
    private String _did;
    private Typeface _tf;

    public GalleryAdapter(Activity activity, Map<String, String> paths) {
        this._activity = activity;
        this._images = paths;
        // The inflater and typeface are created once and reused for every page.
        this.inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both lists follow the map's iteration order, so index i pairs a path with its title.
        // They are snapshots, while getCount reads the map's live size, so the two agree only
        // while the map is unchanged.
        _keys = new ArrayList<>(paths.keySet());
        _values = new ArrayList<>(paths.values());
        _tf = Helper.setFontType(_activity, 2);
    }

    @Override
    public int getCount() {
        if(_images != null)
        return this._images.size();
            else return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        try{
            View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                    false);

            ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
            TextView tvImageTitle = (TextView)viewLayout.findViewById(R.id.tvImageTitle);

            // Views missing from the layout are skipped.
            if(imgDisplay != null) {

                String path = _keys.get(position).toString();
                Helper.loadImageIntoView(_activity, imgDisplay, path);
            }

            if(tvImageTitle != null) {

                tvImageTitle.setText((String) _values.get(position));
                tvImageTitle.setTypeface(_tf);
            }

            container.addView(viewLayout);

            return viewLayout;
        }
        catch (Exception e){
            // On failure no view is added and null is returned.
            Helper.Err("FullScreenImageAdapter instantiateItem", e.toString());
        }
        return  null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
