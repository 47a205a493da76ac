/*
 * Drives an auto-scrolling strip of ticker views along the bottom of an activity, as a singleton
 * bound to the first activity passed in. showButtomPass calls setButtomPass, which takes the
 * tickers cached in Ticker or downloads them with AsyncHttpClient. drawButtomPass then inflates
 * one view per TickerItem, plus copies of the first two. After the next layout pass, the content
 * and viewport widths give scrollMax, and one second later a Timer starts firing every 30 ms. Each
 * firing posts Timer_Tick to the handler, which moves the strip 1 px and wraps back to 0 near the
 * end. hideButtomPass and clearTimersAndTasks stop the timer and drop any queued ticks.
 */
package il.co.evrebex.android.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.R;
import il.co.evrebex.android.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PassMadadim {
    /**
     * The instance keeps views found in one activity. getInstance ignores later arguments, so
     * ReleaseInstance must clear it before another activity can get an instance with its own
     * views.
     */
    private static PassMadadim _instance = null;
    private Context _ctx = null;
    private Activity _activity = null;
    private HorizontalScrollView hsPass;
    private LinearLayout llButtomPassItems;
    private LinearLayout llBottomPass;
    private LayoutInflater mInflater;
    private RelativeLayout rlMain;
    private Typeface tf3;
    private ImageButton btnPortal;

    /**
     * The first call builds the instance from context and activity. Every later call returns that
     * instance unchanged.
     */
    public static PassMadadim getInstance(Context context, Activity activity) {
        if (_instance == null)
            _instance = new PassMadadim(context, activity);

        return _instance;
    }

    /**
     * Only drops the reference. A running scroll timer keeps posting ticks unless
     * clearTimersAndTasks or hideButtomPass has run.
     */
    public static void ReleaseInstance() {
        _instance = null;
    }

    /**
     * scrollMax stays 0 until the layout listener in setScrollMaxWidthForButtomPass has measured
     * both widths.
     */
    private int scrollPos = 0, scrollMax = 0;

    private TimerTask scrollerSchedule = null;
    private static ScheduledExecutorService exec;
    /**
     * The timer is static, so it is shared across instances. clearTimersAndTasks sets it to null,
     * and startButtomPassAutoScrolling creates a new one.
     */
    private static Timer scrollTimer;
    /**
     * A Handler built with no arguments uses the Looper of the thread that runs the constructor.
     * Timer_Tick therefore touches the views on that thread, so the constructor has to run on a
     * thread with a Looper.
     */
    private Handler handler = new Handler();

    private PassMadadim(Context context, Activity activity) {
        Helper.Log("PassMadadim constructor!!!");
        _ctx = context;
        _activity = activity;
        btnPortal = (ImageButton) activity.findViewById(R.id.btnPortal);

        // hsPass is used right away without a null check, so the activity's layout must contain
        // it. The other views are null-checked where they are used.
        hsPass = (HorizontalScrollView) _activity.findViewById(R.id.hsPass);
        // remove scroller bar from horizontal scroll view:
        hsPass.setHorizontalScrollBarEnabled(false);
        llBottomPass = (LinearLayout) _activity.findViewById(R.id.llBottomPass);
        llButtomPassItems = (LinearLayout) _activity.findViewById(R.id.llButtomPassItems);
        mInflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rlMain = (RelativeLayout) _activity.findViewById(R.id.rlMain);
        tf3 = Helper.setFontType(_ctx, 3);

        if (exec == null)
            exec = Executors.newSingleThreadScheduledExecutor();

        if (scrollTimer == null) {
            scrollTimer = new Timer();
        }
    }

    /**
     * The task is cancelled first and then the timer. Cancelling the timer discards its schedule,
     * and purge removes cancelled tasks from its queue. removeCallbacks then drops any Timer_Tick
     * already posted, so the strip stops moving at once.
     */
    public void clearTimersAndTasks() {
        Helper.Log("PassMadadim clearTimersAndTasks!!!");
        try {
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }

            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTimer.purge();
                scrollTimer = null;
            }
            handler.removeCallbacks(Timer_Tick);
            if (exec != null) {
                exec.shutdown();
            }
        } catch (Exception ex) {
            Helper.Err("clearTimersAndTasks", ex.toString());
        }
    }

    /**
     * When Ticker holds no items, they are downloaded and drawn when the response arrives. When
     * items are cached, they are drawn only if takeFromAppObject is true; otherwise the strip is
     * left as it is. Any other exception hides the strip.
     */
    public void setButtomPass(boolean takeFromAppObject) {
        try {

            ArrayList<TickerItem> items = Ticker.getInstance().getTickers();
            Helper.Log("ButtomPass setButtomPass");
            if (items == null || items.size() == 0) {
                try {
                    Helper.Log("setButtomPass from URL: " + Definitions.passDataURL);
                    final AsyncHttpClient client = new AsyncHttpClient();
                    client.setUserAgent(Definitions.AndroidAppUserAgent);
                    // from https
                    client.get(Definitions.passDataURL, null, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String data) {
                            try {
                                Helper.Log("PassMadadim_ onSuccess");
                                // setTickers fills Ticker from the response text, and the draw
                                // call reads the parsed list back from it.
                                Ticker.getInstance().setTickers(data);

                                drawButtomPass(Ticker.getInstance().getTickers());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                            Helper.Log("PassMadadim_ Ticker onFailure:" + i + "===" + data);
                            // A missing message counts as "". The retry happens only if the
                            // lower-cased message contains "handshake"; any other failure is just
                            // logged and nothing is drawn.
                            String error = throwable.getMessage() != null ? throwable.getMessage().toLowerCase().trim() : "";
                            if(error.indexOf("handshake")!=-1) {
                                setButtomPassUnSecured(client);
                            }
                        }
                    });
                } catch (Exception ex) {
                    Helper.Err("setButtomPass", ex.toString());
                }
            } else {
                // take the tickers from app object
                if (takeFromAppObject) {
                    drawButtomPass(items);
                }
            }
        } catch (Exception ex) {
            Helper.Err("setButtomPass Main", ex.toString());
            hideButtomPass();
        }
    }

    /**
     * Sends the same request again with the same client. A failure here is only logged, so one
     * setButtomPass call makes at most two requests.
     */
    private void setButtomPassUnSecured(AsyncHttpClient client){
        try {
            client.get(Definitions.passDataURL, null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String data) {
                    try {
                        Ticker.getInstance().setTickers(data);
                        drawButtomPass(Ticker.getInstance().getTickers());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, String data, Throwable throwable) {
                    Helper.Log("Ticker onFailure:" + i + "===" + data);
                }
            });
        }catch (Exception ex){
            Helper.Err("setButtomPassUnSecured",ex.toString());
        }
    }


    /**
     * A null list hides the strip. Otherwise every child view is removed before the strip is
     * rebuilt, so repeated calls do not stack duplicates.
     */
    private void drawButtomPass(ArrayList<TickerItem> items) {
        try {
            Helper.Log("ButtomPass drawButtomPass");
            if (items != null) {
                llButtomPassItems.removeAllViews();

                for (int i = 0, l = items.size(); i < l; i++) {
                    try {
                        // If one item fails, only that item is skipped.
                        LinearLayout v = getSinglePassItem(items.get(i));
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        llButtomPassItems.addView(v);
                    } catch (Exception ex) {
                        Helper.Err("setButtomPass item", ex.toString());
                    }
                }

                // Add 2 Items To the end of scrolling layout (for never ending loop effect)
                try {
                    // The copies of the first two items make the end of the strip look like its
                    // start, so jumping back to 0 looks continuous. With one item, get(1) throws
                    // after the first copy is added, leaving one copy; with no items, no copies
                    // are added.
                    LinearLayout v1 = getSinglePassItem(items.get(0));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    v1.setLayoutParams(lp);
                    llButtomPassItems.addView(v1);

                    LinearLayout v2 = getSinglePassItem(items.get(1));
                    v2.setLayoutParams(lp);
                    llButtomPassItems.addView(v2);

                } catch (Exception ex1) {
                    Helper.Err("Pass Madadim Add 2 Items To the end of scrolling layout (for never ending loop effect)", ex1.toString());
                }

                // Both calls wait for the next layout pass, because widths read before layout are
                // 0.
                setScrollMaxWidthForButtomPass();
                scrollButtomPass();

            } else {
                hideButtomPass();
            }

            // The click listener is set again on every draw and replaces the previous one. It
            // opens Definitions.financePortalURL in WebViewActivity.
            if (btnPortal != null) {
                btnPortal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(_ctx, WebViewActivity.class);
                        i.putExtra("WEBVIEW_URL", Definitions.financePortalURL);
                        _ctx.startActivity(i);
                    }
                });
            }

            return;
        } catch (Exception ex) {
            Helper.Err("drawButtomPass", ex.toString());
        }
    }

    private LinearLayout getSinglePassItem(TickerItem item) {
        // The view is inflated without a parent, so the caller sets its layout params.
        LinearLayout v = (LinearLayout) mInflater.inflate(R.layout.pass_bottom_ticker_item, null);
        try {

            TextView perc = (TextView) v.findViewById(R.id.tv_precentage_changed);
            TextView val = (TextView) v.findViewById(R.id.tv_value);
            TextView name = (TextView) v.findViewById(R.id.tv_name);

            // A change of exactly 0 gives an empty label, and that view is hidden further down. A
            // change of 0 or more is coloured stockgreen; anything below 0 is coloured stockred.
            String percentage_changed = item.getPercentageChange() != 0.0f ? String.valueOf(Helper.roundNum(item.getPercentageChange(), 2)) + "%" : "";
            int color = item.getPercentageChange() >= 0 ? ContextCompat.getColor(_ctx, R.color.stockgreen) : ContextCompat.getColor(_ctx, R.color.stockred);

            if (name != null) {
                name.setText(item.getTickerName());
                name.setTypeface(tf3);
            }

            if (perc != null) {
                perc.setText(percentage_changed);
                perc.setTextColor(color);
                perc.setTypeface(tf3);

            }

            if (val != null) {
                val.setText(String.valueOf(item.getValue()));
                val.setTypeface(tf3);
            }

            // The item is stored as the view's tag, so the shared click logic below can read it
            // back from the clicked view.
            v.setTag(item);

            if (percentage_changed.equals(""))
                perc.setVisibility(View.GONE);

            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            TickerItem ti = (TickerItem) view.getTag();
                            int instrumentID = ti.getID();
                            ti.getFeeder();
                            // Only IDs above 0 open a page. The ID is formatted into
                            // Definitions.instrumentURL.
                            if (instrumentID > 0) {
                                Helper.Log("instrumentID url: " + String.format(Definitions.instrumentURL, instrumentID));
                                Intent intent = new Intent(_ctx, WebViewActivity.class);
                                intent.putExtra("WEBVIEW_URL", String.format(Definitions.instrumentURL, instrumentID));
                                _ctx.startActivity(intent);
                            }
                        } catch (Exception ex) {
                            Helper.Err("Pass Madadim onClick", ex.toString());
                        }
                    }
                });
            }

        } catch (Exception ex) {
            Helper.Err("getSinglePassItem", ex.toString());
        }

        return v;
    }

    /**
     * Both listeners remove themselves after their first call, so each width is measured once per
     * draw. The one-element arrays let the anonymous listeners write results, because captured
     * local variables cannot be reassigned.
     */
    private void setScrollMaxWidthForButtomPass() {
        try {
            // wait for layout to get size
            final int[] hsPassWidth = {0};
            final int[] llButtomPassItemsWidth = {0};
            hsPass.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    hsPass.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hsPassWidth[0] = hsPass.getWidth();
                    Helper.Log("HorizontalScrolling 1: " + hsPassWidth[0]);
                }
            });
            llButtomPassItems.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llButtomPassItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    llButtomPassItemsWidth[0] = llButtomPassItems.getWidth();
                    Helper.Log("HorizontalScrolling 2: " + llButtomPassItemsWidth[0]);
                    // The + 1 goes past the last reachable scroll offset. For example, content
                    // 2000 px wide in a viewport 1080 px wide gives scrollMax 921.
                    scrollMax = llButtomPassItemsWidth[0] - hsPassWidth[0] + 1;
                    Helper.Log("HorizontalScrolling width: " + scrollMax);
                }
            });


        } catch (Exception ex) {
            Helper.Err("setScrollMaxWidthForButtomPass", ex.toString());
        }
    }

    /**
     * After the next layout pass, auto-scrolling starts with a 1000 ms delay. The new Handler
     * posts to the thread running the listener.
     */
    private void scrollButtomPass() {
        try {
            llButtomPassItems.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llButtomPassItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                startButtomPassAutoScrolling();
                            } catch (Exception ex) {
                                Helper.Err("scrollButtomPass inner", ex.toString());
                            }
                        }
                    }, 1000/*delay*/);
                }
            });
        } catch (Exception ex) {
            Helper.Err("scrollButtomPass", ex.toString());
        }
    }

    /**
     * A single Runnable object is kept so that removeCallbacks can find and remove its queued
     * posts.
     */
    private Runnable Timer_Tick = new Runnable() {
        @Override
        public void run() {
            moveScrollView();
        }
    };

    /**
     * Any existing timer and queued ticks are cleared first, so only one timer drives the
     * scrolling. A cancelled java.util.Timer cannot schedule again, which is why a new one is
     * created.
     */
    private void startButtomPassAutoScrolling() {
        try {

            Helper.Log("PassMadadim startButtomPassAutoScrolling");
            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTimer.purge();
                scrollTimer = new Timer();
                handler.removeCallbacks(Timer_Tick);
            } else {
                scrollTimer = new Timer();
            }

            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    // the views are moved on the handler's thread
                    handler.post(Timer_Tick);
                }
            };

            // delay and period in milliseconds
            scrollTimer.schedule(scrollerSchedule, 30, 30);
        } catch (Exception ex) {
            Helper.Err("startButtomPassAutoScrolling", ex.toString());
        }
    }

    /**
     * Along with showing the strip, the main layout gets a 140 px bottom margin. New WRAP_CONTENT
     * params replace rlMain's existing layout params.
     */
    public void showButtomPass(boolean takeFromAppObject) {
        try {
            Helper.Log("ButtomPass showButtomPass");
            setButtomPass(takeFromAppObject);
            if (llBottomPass != null) {
                llBottomPass.setVisibility(View.VISIBLE);
                llBottomPass.animate().translationY(0);
            }

            if (rlMain != null) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(0, 0, 0, 140);
                rlMain.setLayoutParams(rlp);
            }
        } catch (Exception ex) {
            Helper.Err("showButtomPass", ex.toString());
        }
    }

    /**
     * Scrolling is stopped before the strip is hidden. The main layout's bottom margin goes back
     * to 0, again through new WRAP_CONTENT params.
     */
    public void hideButtomPass() {
        try {

            Helper.Log("hideButtomPass!!!");
            clearTimersAndTasks();
            if (llBottomPass != null) {
                llBottomPass.animate().translationY(llBottomPass.getHeight());
                llBottomPass.setVisibility(View.GONE);
            }

            if (rlMain != null) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.setMargins(0, 0, 0, 0);
                rlMain.setLayoutParams(rlp);
            }
        } catch (Exception ex) {
            Helper.Err("hideButtomPass", ex.toString());
        }
    }

    private void moveScrollView() {
        try {
            if (hsPass != null) {
                // Each step starts from the view's current scroll offset rather than from
                // scrollPos, so it carries on from wherever the view is.
                double oldScrollX = hsPass.getScrollX();
                scrollPos = (int) (oldScrollX + 1);
                // The strip wraps to 0 once it is within 280 px of scrollMax; with scrollMax 921,
                // that happens at offset 641. While scrollMax is still 0 the limit is -280, so
                // every tick resets to 0 and the strip stays at its start until it is measured.
                if (scrollPos >= scrollMax - 280)
                    scrollPos = 0;

                hsPass.scrollTo(scrollPos, 0);
            }
        } catch (Exception ex) {
            Helper.Err("moveScrollView", ex.toString());
        }
    }


}
