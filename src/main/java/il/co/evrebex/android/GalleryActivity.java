/*
 * Shows a full-screen image pager built from a "collection" map of image URLs to values passed in
 * the intent, with an optional "src" URL moved to the front. onCreate rebuilds the map in display
 * order, reads "did" from the extras or the saved state, registers a NetworkStateReceiver for
 * connectivity changes, and wires the pager, close button and arrow buttons. buildImageGallery
 * attaches the GalleryAdapter and a scroll listener that fades the left and right arrows in and
 * out whenever the pager comes to rest. onDestroy detaches the adapter and unregisters the
 * receiver. Losing the network shows an error message at most once per activity instance.
 */
package il.co.evrebex.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import il.co.evrebex.android.Adapters.GalleryAdapter;
import il.co.evrebex.android.Receivers.NetworkStateReceiver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GalleryActivity extends Activity implements NetworkStateReceiver.NetworkStateReceiverListener{

    private ViewPager imgGalleryPager;
    private Map<String,String> items;
    private Button btnCloseGallery;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Read from the extras or the saved state and used only in a log line.
     */
    private String sDid = null;
    /**
     * Stays true once the network error has been shown, so later disconnects do not show it again.
     */
    private boolean _isErrorMessageShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gallery);

            String sCurrentUrl = getIntent().getStringExtra("src");
            // The cast requires the extra to be a HashMap. Any other type throws, the catch at the
            // end closes the activity, and a missing extra gives null.
            Map<String,String> collection = (HashMap<String,String>)getIntent().getSerializableExtra("collection");

            // A missing or empty collection closes the activity at once.
            if (collection != null) {
                if(collection.size() != 0) {
                    // LinkedHashMap keeps insertion order, and the pager shows the items in that
                    // order.
                    items = new LinkedHashMap<>();

                    if (!TextUtils.isEmpty(sCurrentUrl)) {
                        // The chosen URL goes in first with an empty value, and the loop skips its
                        // entry in the collection. With src "b" and collection {a: x, b: y}, items
                        // become {b: "", a: x}. The other entries follow in the HashMap's
                        // iteration order.
                        items.put(sCurrentUrl, "");
                    }

                    // make sure that the chosen url will be displayed first
                    for (Map.Entry<String, String> entry : collection.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();

                        if (!TextUtils.isEmpty(sCurrentUrl)) {
                            if (!key.equals(sCurrentUrl))
                                items.put(key, value);
                        } else
                            items.put(key, value);
                    }

                    Helper.Log("GalleryActivity: " + items.size() + "===" + sCurrentUrl);

                    // On first creation "did" comes from the intent extras. When the activity is
                    // recreated it comes from the saved state.
                    if (savedInstanceState == null) {
                        Bundle extras = getIntent().getExtras();
                        if(extras == null) {
                            sDid = null;
                        } else {
                            sDid = extras.getString("did");
                        }
                    } else {
                        sDid = (String) savedInstanceState.getSerializable("did");
                    }

                    networkStateReceiver = new NetworkStateReceiver();
                    networkStateReceiver.addListener(this);
                    // The receiver reports connectivity changes back through networkAvailable and
                    // networkUnavailable.
                    this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

                    imgGalleryPager = (ViewPager) findViewById(R.id.imgGalleryPager);
                    btnCloseGallery = (Button) findViewById(R.id.btnCloseGallery);
                    arrowLeft = (ImageView) findViewById(R.id.arrowLeft);
                    arrowRight = (ImageView) findViewById(R.id.arrowRight);

                    // The arrow click handlers use imgGalleryPager without a null check. Only the
                    // gallery build is guarded.
                    if (imgGalleryPager != null)
                        buildImageGallery();

                    if (btnCloseGallery != null) {
                        btnCloseGallery.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    finish();
                                } catch (Exception ex){
                                    Helper.Err("btnCloseGallery setOnClickListener", ex.toString());
                                }
                            }
                        });
                    }

                    if (arrowLeft != null) {
                        // Hidden at start because the first page has nothing to its left.
                        arrowLeft.setVisibility(View.GONE);
                        arrowLeft.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int currentTab = imgGalleryPager.getCurrentItem();
                                    // Moves back one page unless already at page 0, where the
                                    // pager is set to 0 again.
                                    if (currentTab > 0) {
                                        currentTab--;
                                        imgGalleryPager.setCurrentItem(currentTab);
                                    } else if (currentTab == 0) {
                                        imgGalleryPager.setCurrentItem(currentTab);
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("arrowLeft setOnClickListener", ex.toString());
                                }
                            }
                        });
                    }

                    if (arrowRight != null) {
                        arrowRight.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    int currentTab = imgGalleryPager.getCurrentItem();
                                    // No upper bound check here. ViewPager clamps setCurrentItem
                                    // to its last page.
                                    currentTab++;
                                    imgGalleryPager.setCurrentItem(currentTab);
                                } catch (Exception ex) {
                                    Helper.Err("arrowRight setOnClickListener", ex.toString());
                                }
                            }
                        });
                    }

                } else
                    finish();
            } else
                finish();
        } catch (Exception ex){
            Helper.Err("GalleryActivity onCreate", ex.toString());
            // Any failure while setting up closes the gallery instead of leaving a half-built
            // screen.
            finish();
        }
    }

    private void buildImageGallery() {
        GalleryAdapter galleryAdapter;
        Helper.Log("GalleryActivity buildImageGallery: " + sDid);

        galleryAdapter = new GalleryAdapter(GalleryActivity.this, items);
        imgGalleryPager.setAdapter(galleryAdapter);
        // Keeps one page on each side of the current one loaded.
        imgGalleryPager.setOffscreenPageLimit(1);
        imgGalleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Arrows are updated only when the pager settles, which happens once per swipe or
                // arrow click, not during the drag.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    try {
                        int currentTab = imgGalleryPager.getCurrentItem();
                        int totalItems = imgGalleryPager.getAdapter().getCount();

                        Helper.Log("CurrentTab: " + currentTab + "===" + totalItems);

                        if (currentTab == 0) {
                            if (arrowLeft != null) {
                                // On the first page the left arrow fades out over 300 ms and
                                // becomes GONE only when the fade ends.
                                arrowLeft.animate()
                                        .alpha(0f)
                                        .setDuration(300)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                arrowLeft.setVisibility(View.GONE);
                                            }
                                        });
                            }

                            // The right arrow is shown again only if it had been hidden, for
                            // example after reaching the last page earlier.
                            if (arrowRight != null && arrowRight.getVisibility() == View.GONE) {
                                arrowRight.animate()
                                        .alpha(1f)
                                        .setDuration(10)
                                        .setListener(null);
                                arrowRight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (arrowLeft != null) {
                                arrowLeft.animate()
                                        .alpha(1f)
                                        .setDuration(10)
                                        .setListener(null);
                                arrowLeft.setVisibility(View.VISIBLE);
                            }

                            //check if we are on the last page of pagination
                            if (currentTab == totalItems - 1) {
                                if (arrowRight != null) {
                                    arrowRight.animate()
                                            .alpha(0f)
                                            .setDuration(300)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    arrowRight.setVisibility(View.GONE);
                                                }
                                            });
                                }
                            } else {
                                if (arrowRight != null) {
                                    arrowRight.animate()
                                            .alpha(1f)
                                            .setDuration(10)
                                            .setListener(null);
                                    arrowRight.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception ex){
                        Helper.Err("GalleryActivity onPageScrollStateChanged", ex.toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (imgGalleryPager != null) {
                // Clears the touch listener and adapter so the pager keeps no references to them.
                imgGalleryPager.setOnTouchListener(null);
                imgGalleryPager.setAdapter(null);
            }

            // The receiver is null when onCreate closed early, and in that case there is nothing
            // to unregister.
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                this.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception ex){
            Helper.Err("GalleryActivity onDestroy", ex.toString());
        }
    }

    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkUnavailable() {
        try {
            if (!_isErrorMessageShown) {
                Helper.Log("network_GalleryActivity_Unavailable!!!");
                Helper.ErrorMessage(this, 2);
                _isErrorMessageShown = true;
            }
        } catch (Exception ex){
            Helper.Err("SplashScreen networkUnavailable", ex.toString());
        }
    }
}
