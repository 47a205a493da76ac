/*
 * Shows a paged, full-screen image gallery built from a map of image URL to caption that arrives
 * as a serializable intent extra. An optional target image is moved to the front. onCreate orders
 * the entries into a LinkedHashMap, hands it to the inner pager adapter, and wires up the close
 * button and the two arrows. The adapter and HandlePNGFile both turn that map's key order into
 * page positions, so the map must not change after setup. Two page listeners run side by side: one
 * updates the counter and PNG styling when a page is selected, the other shows or hides the arrows
 * once scrolling settles.
 */
package il.co.evrebex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import il.co.evrebex.android.Objects.NonSwipeableViewPager;
import il.co.evrebex.android.Objects.TouchImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivityV2 extends AppCompatActivity {
    private Context ctx;
    /**
     * Static, so the pager reference is shared by every instance of the activity and outlives any
     * one of them; the arrow listeners and the delayed runnable reach the pager through this
     * field.
     */
    public static NonSwipeableViewPager imgPager;
    private Button btnCloseGallery;
    private ImageView arrowLeft, arrowRight;
    private FrameLayout frmBg;
    private TextView tvCurrentImage;
    /**
     * Image URL to caption, in display order; it stays null when the activity finishes early
     * because the collection is empty.
     */
    private Map<String, String> items;
    private GlobesGalleryPagerAdapter imgAdapter;
    private RelativeLayout rlGalleryTop;
    /**
     * Background of frmBg as inflated, kept so HandlePNGFile can restore it after a PNG page has
     * swapped in a white one.
     */
    private Drawable frmBgColor;
    /**
     * Last selected page index, written only by the selection listener and read only for logging;
     * static, so it carries over between instances.
     */
    private static int currentImagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_v2);
        ctx = this;

        String targetSrc = getIntent().getStringExtra("targetImgSrc");
        String targetAlt = getIntent().getStringExtra("targetImgAlt");

        // Unchecked cast: the extra is expected to be a HashMap of String URL to String caption;
        // any other value type fails later at the String casts in the loop below.
        HashMap<String, String> collection = (HashMap) getIntent().getSerializableExtra("collection");
        Helper.Log("GalleryActivityV2: "+targetSrc+"==="+ targetAlt);

        rlGalleryTop = findViewById(R.id.rlGalleryTop);

        // A missing or empty collection ends the activity at once; nothing below runs, so every
        // view field stays null.
        if(collection == null || collection.size() == 0)
            finish();
        else {

            // When only a URL is passed, its caption is looked up in the collection; the caption
            // stays null if that URL is not one of its keys.
            if(TextUtils.isEmpty(targetAlt) && !TextUtils.isEmpty(targetSrc))
                targetAlt = collection.get(targetSrc);

            // LinkedHashMap keeps insertion order, and that order becomes page order: the target
            // first, then the rest of the collection in its own HashMap iteration order.
            items = new LinkedHashMap<>();

            if(!TextUtils.isEmpty(targetSrc))
                items.put(targetSrc, targetAlt);

            Iterator it = collection.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                String itemSrc = (String) pair.getKey();
                String ItemAlt = (String) pair.getValue();

                Helper.Log("GalleryItem: "+itemSrc+"==="+ItemAlt);

                // Skips the target's own entry so it appears once, as page 0. For a collection {a,
                // b, c} with target b, the pages are b, followed by a and c in iteration order.
                if(!TextUtils.isEmpty(targetSrc)) {
                    if (!itemSrc.equals(targetSrc))
                        items.put(itemSrc, ItemAlt);
                } else {
                    items.put(itemSrc, ItemAlt);
                }
            }

            frmBg = findViewById(R.id.frmBg);
            tvCurrentImage = findViewById(R.id.tvCurrentImage);
            btnCloseGallery = findViewById(R.id.btnCloseGallery);
            arrowLeft = findViewById(R.id.arrowLeft);
            arrowRight = findViewById(R.id.arrowRight);

            imgAdapter = new GlobesGalleryPagerAdapter(this, items);
            imgPager = findViewById(R.id.imgPager);
            imgPager.setAdapter(imgAdapter);
            // Keeps one page on each side of the current one alive; pages farther away go through
            // destroyItem and are rebuilt by instantiateItem when the user reaches them again.
            imgPager.setOffscreenPageLimit(1);

            int iAllItemsCount = items.size();

            if(tvCurrentImage != null) {
                tvCurrentImage.setTypeface(Helper.setFontType(this, 3));
                // The pager starts on page 0, so the counter opens at 1 together with the total
                // count.
                tvCurrentImage.setText("1 מתוך "+iAllItemsCount);
            }

            // With a single image there is no next page, so the right arrow starts hidden; the
            // left arrow is hidden further down because page 0 has no previous page.
            if (iAllItemsCount < 2)
                arrowRight.setVisibility(View.GONE);

            frmBgColor = frmBg.getBackground();

            // ViewPager does not report its first page through onPageSelected, so page 0's PNG
            // styling is applied here instead, after a 500 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HandlePNGFile(imgPager.getCurrentItem());
                }
            }, 500);

            // Selection listener: turns the zero-based position into the one-based counter
            // (position 2 of 5 shows 3), records the position and restyles the frame for the new
            // page.
            imgPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        if(tvCurrentImage != null) {
                            tvCurrentImage.setText(String.valueOf(position + 1) + " מתוך " + iAllItemsCount);
                        }

                        currentImagePosition = position;
                        HandlePNGFile(position);

                    } catch (Exception e) {
                        Helper.Err("imgPager addOnPageChangeListener", e.toString());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            if(btnCloseGallery != null) {
                btnCloseGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finish();
                        } catch (Exception e) {
                            Helper.Err("btnCloseGallery setOnClickListener", e.toString());
                        }

                    }
                });
            }

            if(arrowLeft != null) {
                arrowLeft.setVisibility(View.GONE);
                arrowLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Steps back one page; on page 0 it sets page 0 again, which leaves
                            // the pager where it is.
                            int i = imgPager.getCurrentItem();
                            if (i > 0) {
                                i--;
                                imgPager.setCurrentItem(i);
                            } else if (i == 0) {
                                imgPager.setCurrentItem(i);
                            }
                        } catch (Exception e) {
                            Helper.Err("arrowLeft setOnClickListener", e.toString());
                        }

                    }
                });
            }

            if(arrowRight != null) {
                arrowRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The index is not bounded here; ViewPager clamps an index past the
                            // end to the last page, and the right arrow is also hidden on the last
                            // page.
                            int i = imgPager.getCurrentItem() + 1;
                            imgPager.setCurrentItem(i);
                        } catch (Exception e) {
                            Helper.Err("arrowRight setOnClickListener", e.toString());
                        }
                    }
                });
            }

            // The second listener acts only when scrolling comes to rest, so the arrows match the
            // page the pager settles on rather than every page passed during a swipe. It handles
            // three cases: first page, last page and anything in between.
            imgPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    try {
                        if (state == imgPager.SCROLL_STATE_IDLE) {
                            int i = imgPager.getCurrentItem();
                            int nCount = imgPager.getAdapter().getCount();

                            Helper.Log("CurrentTab: " + i + "===" + nCount);

                            if (i == 0) { // First
                                if (arrowLeft != null) {
                                    // Fades the arrow out over 10 ms and sets it to GONE when the
                                    // fade ends, so it takes no clicks on the first page.
                                    arrowLeft.animate().alpha(0.0f).setDuration(10).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            arrowLeft.setVisibility(View.GONE);
                                        }
                                    });
                                }

                                // Restores the right arrow only if it was hidden, resetting alpha
                                // because a fade-out leaves it at 0; with a single image it stays
                                // hidden, since page 0 is then also the last page.
                                if (arrowRight != null && arrowRight.getVisibility() == View.GONE) {
                                    arrowRight.animate().alpha(1.0f).setDuration(10).setListener(null);
                                    if (iAllItemsCount > 1) {
                                        arrowRight.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else { // Not First
                                if (arrowLeft != null) {
                                    // Alpha is reset to 1 and any leftover end listener is
                                    // cleared, so an earlier fade-out cannot hide the arrow again
                                    // after it is shown.
                                    arrowLeft.animate().alpha(1.0f).setDuration(10).setListener(null);
                                    arrowLeft.setVisibility(View.VISIBLE);
                                }

                                // With 3 pages nCount is 3, so page 2 is last and hides the right
                                // arrow; page 1 falls into the middle case and shows both arrows.
                                if (i ==  (nCount - 1)) {
                                    // Last
                                    if (arrowRight != null)
                                        arrowRight.animate().alpha(0.0f).setDuration(10).setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                arrowRight.setVisibility(View.GONE);
                                            }
                                        });
                                } else {
                                    // Middle
                                    if (arrowRight != null) {
                                        arrowRight.animate().alpha(1.0f).setDuration(10).setListener(null);
                                        if (iAllItemsCount > 1) {
                                            arrowRight.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Helper.Err("GalleryActivity onPageScrollStateChanged", e.toString());
                    }
                }
            });
        }
    }

    /**
     * Styles the frame for the image at position. A URL ending in .png, in any letter case, gets a
     * white background, black counter text and a gradient header; any other extension restores the
     * saved background, white text and a transparent header. Keys are rebuilt from items in the
     * same order the adapter uses, so position maps to the same URL in both.
     */
    private void HandlePNGFile(int position) {
        try {
            List keys = new ArrayList(items.keySet());
            String fileFormat = (String) keys.get(position);
            if(!TextUtils.isEmpty(fileFormat)) {
                // Keeps the text from the last dot onward, so ".../photo.PNG" gives ".PNG". A key
                // with no dot makes substring(-1) throw; the catch logs it and the styling stays
                // as it was.
                fileFormat = fileFormat.substring(fileFormat.lastIndexOf("."));
                if (!TextUtils.isEmpty(fileFormat) && fileFormat.toLowerCase().equals(".png")) {
                    if (frmBg != null)
                        frmBg.setBackground(this.getResources().getDrawable(R.color.white));

                    if (tvCurrentImage != null)
                        tvCurrentImage.setTextColor(Color.BLACK);

                    if (rlGalleryTop != null)
                        rlGalleryTop.setBackground(ContextCompat.getDrawable(ctx, R.drawable.gradient_image_credentials_top));

                    Helper.Log("onPageSelected: "+position+"==="+keys.get(position).toString()+"==="+fileFormat);

                } else {
                    frmBg.setBackground(frmBgColor);
                    if (tvCurrentImage != null)
                        tvCurrentImage.setTextColor(Color.WHITE);

                    if (rlGalleryTop != null)
                        rlGalleryTop.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        } catch (Exception e) {
            Helper.Err("GalleryActivity HandlePNGFile", e.toString());
        }
    }

    /**
     * Pager adapter that builds one inflated page per map entry, loads the URL key with Picasso
     * and shows the caption value as HTML.
     */
    public class GlobesGalleryPagerAdapter extends PagerAdapter {
        private Activity _activity;
        private Map<String, String> _images;
        private String _did;
        private LayoutInflater inflater;
        private List _keys, _values;
        private Typeface _tf;
        // constructor
        public GlobesGalleryPagerAdapter(Activity activity, Map<String, String> imagePaths) {
            this._activity = activity;
            this._images = imagePaths;

            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Keys and values are copied into parallel lists once; a LinkedHashMap returns both in
            // the same order, so index i pairs a URL with its own caption.
            _keys = new ArrayList(_images.keySet());
            _values = new ArrayList(_images.values());

            _tf = Helper.setFontType(activity, 2);
        }

        @Override
        public int getCount() {
            if(this._images != null)
                return this._images.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their inflated root view, which is also the object
            // instantiateItem returns; this cast, like the one in destroyItem, requires the root
            // of item_gallery_image to be a FrameLayout.
            return view == ((FrameLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                View viewLayout = inflater.inflate(R.layout.item_gallery_image, container, false);
                Helper.Log("GalleryPosition: "+position);

                TouchImageView imgDisplay = viewLayout.findViewById(R.id.image);
                TouchImageView.b = true;
                RelativeLayout rlCredentials = viewLayout.findViewById(R.id.rlCredentials);
                TextView tvImageTitle = viewLayout.findViewById(R.id.tvImageTitle);

                if(imgDisplay != null) {
                    // Picasso delivers the decoded bitmap to this target rather than into the view
                    // directly, and Picasso holds a Target only weakly; a failed load shows the
                    // drawable set with error() below.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Helper.Log("PPPPicasso onBitmapLoaded");
                            imgDisplay.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            Helper.Log("PPPPicasso onBitmapFailed: "+e.getMessage());
                            imgDisplay.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Helper.Log("PPPPicasso onPrepareLoad");
                        }
                    };

                    // Keep the target referenced by the view while it loads
                    imgDisplay.setTag(target);

                    Picasso picasso = Picasso.get();

                    picasso
                            .load(_keys.get(position).toString())
                            .error(R.drawable.stub_image_not_found)
                            .into(target);
                }

                if(tvImageTitle != null) {
                    String imgTitle = (String) _values.get(position);
                    if (!TextUtils.isEmpty(imgTitle)) {
                        tvImageTitle.setText(Html.fromHtml(imgTitle));
                        tvImageTitle.setTypeface(_tf);
                        // Captioned PNG pages get a gradient behind the credits, matching the
                        // white frame HandlePNGFile sets; this check is a case-sensitive search
                        // anywhere in the URL, unlike the extension test in HandlePNGFile.
                        if(rlCredentials != null && _keys.get(position).toString().indexOf(".png") != -1) {
                            rlCredentials.setBackground(ContextCompat.getDrawable(ctx, R.drawable.gradient_image_credentials));
                        }
                    } else {
                        // An empty or null caption removes the credits background, so no strip
                        // appears without text.
                        if(rlCredentials != null) {
                            rlCredentials.setBackgroundResource(0);
                        }
                    }
                }

                // The page must be added to the container before it is returned, because the pager
                // only tracks the returned object and never adds it to the container itself.
                container.addView(viewLayout);
                return  viewLayout;
            } catch (Exception e) {
                Helper.Err("FullScreenImageAdapter instantiateItem", e.toString());
                return null;
            }
        }

        /**
         * Called for pages outside the offscreen limit; the page view is removed from the pager
         * and is inflated again if the user returns to it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((FrameLayout) object);
            TouchImageView.b = true;
        }
    }

    /**
     * Only logs the last selected position; no pager state is saved or restored by this class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Helper.Log("onConfigurationChanged: "+currentImagePosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Helper.Log("onConfigurationChanged onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        Helper.Log("onConfigurationChanged onRestoreInstanceState");
    }
}
