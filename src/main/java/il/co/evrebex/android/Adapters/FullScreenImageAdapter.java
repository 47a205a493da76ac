/*
 * Pages through full-screen images, one page per path in the list, loading each image into a
 * freshly inflated layout. ViewPager calls instantiateItem to add a page and keeps the returned
 * root view as that page's key, which isViewFromObject compares against and destroyItem removes.
 */
package il.co.evrebex.android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.R;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
    private Button btnPlayDocumentVideo;
    private String _clipURL;
    private String _statURL;
    private String _did;

    public FullScreenImageAdapter(Activity activity,
                                  ArrayList<String> imagePaths, String did, String clip, String stat) {
        this._activity = activity;
        this._imagePaths = imagePaths;

        this._did = did;
        this._clipURL = clip;
        this._statURL = stat;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        if(_imagePaths != null)
        return this._imagePaths.size();
            else return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast expects the inflated layout's root to be a RelativeLayout; any other root makes
        // this throw.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        try{

            inflater = (LayoutInflater) _activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                    false);

            ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
            imgDisplay.setAdjustViewBounds(true);

            String path = _imagePaths.get(position);

            // The image is loaded by its path through Helper, and the page is added to the pager
            // before it is returned.
            Helper.loadImageIntoView(imgDisplay.getContext(), imgDisplay, _imagePaths.get(position));

            ((ViewPager) container).addView(viewLayout);

            return viewLayout;
        }
        catch (Exception e){
            // On failure nothing is added and null is returned as the page key.
            Helper.Err("FullScreenImageAdapter instantiateItem", e.toString());
        }
        return  null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
