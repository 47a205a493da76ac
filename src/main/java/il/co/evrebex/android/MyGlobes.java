/*
 * An activity showing the personal-area pages from MyGlobesAdapter in a swipeable ViewPager, with
 * tabs, a custom toolbar and a side drawer at the end edge. onCreate builds the toolbar and drawer
 * first, then the pager and tabs. onResume picks a node id, 11117 when there is no user id and
 * otherwise the intent extra, and SetTab turns it into a page counted from the end of the adapter.
 * Selecting a tab re-applies the tab fonts and sends a screen report through FRB; selecting page 1
 * turns paging off. Each setup step catches exceptions and logs them with Helper.Err instead of
 * letting them propagate.
 */
package il.co.evrebex.android;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import il.co.evrebex.android.Adapters.MyGlobesAdapter;
import il.co.evrebex.android.Objects.CustomViewPager;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuBuilder;

public class MyGlobes extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate before createActionBarMenu, which passes it to MenuBuilder
     * and Helper.
     */
    private Context ctx;
    private ViewGroup actionBarLayout;

    private TabLayout tabLayoutTopMenu;
    private CustomViewPager viewPager;
    private MyGlobesAdapter adapterViewPager;
    private ImageView imageCenterLogo, imageViewBtnPerson, imageViewBtnHome;
    /**
     * Holds this instance's drawer.
     */
    private DrawerLayout drawer;

    private ProgressBar pbLoader;
    /**
     * Assigned on every onResume and passed to SetTab.
     */
    private int NodeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_globes);
            // Must be assigned before createActionBarMenu below, which uses ctx.
            ctx = this;
            Helper.SetActivityDirection(this);

            createActionBarMenu();

            tabLayoutTopMenu = (TabLayout) findViewById(R.id.tabLayoutTopMenu);
            viewPager = (CustomViewPager) findViewById(R.id.viewpager);
            pbLoader = (ProgressBar) findViewById(R.id.pbLoader);

            adapterViewPager = new MyGlobesAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapterViewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        Helper.Log("MyGlobesOnPageSelected: " + position);
                        // CustomViewPager's setPagingEnabled is called with false while page 1 is
                        // selected, and with true for any other page.
                        if (position == 1)
                            viewPager.setPagingEnabled(false);
                        else
                            viewPager.setPagingEnabled(true);
                    } catch (Exception ex){
                        Helper.Err("viewPager addOnPageChangeListener", ex.toString());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The offscreen limit is raised to 4 only after 1.5 s. Until then ViewPager keeps its
            // default of one page on each side of the current page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setOffscreenPageLimit(4);
                }
            }, 1500);
            if (pbLoader != null)
                pbLoader.setVisibility(View.GONE);

            // Takes the tab titles from the adapter and keeps tab and page selection in sync.
            tabLayoutTopMenu.setupWithViewPager(viewPager);
            // Forces left-to-right tab order regardless of the direction set by
            // Helper.SetActivityDirection.
            tabLayoutTopMenu.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
            tabLayoutTopMenu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Fonts are re-applied on each selection as well as once at creation.
                    changeTabsFont();
                    // Each position sends its own screen report. Position 1 sends nothing.
                    if (tab.getPosition() == 0)
                        FRB.sendCurrentScreen(MyGlobes.this, "MyGlobesPortfolio", -1);
                    else if (tab.getPosition() == 1) {

                    } else if (tab.getPosition() == 2) {
                        FRB.sendCurrentScreen2(ctx, "fid=11381", "History");
                    } else if (tab.getPosition() == 3) {
                        FRB.sendCurrentScreen2(ctx, "/personal_zone/mynewsletters.aspx", "Newsletters");
                    } else if (tab.getPosition() == 4) {
                        FRB.sendScreenEvent(ctx, String.valueOf(8888888));
                        FRB.sendCurrentScreen(MyGlobes.this, "MyGlobesTagsArticles", -1);
                        FRB.sendCurrentScreen2(ctx, "fid=10041", "Saved");
                    }

                    Helper.Log("tabLayoutTopMenu onTabSelected: " + tab.getText() + "===" + tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Helper.Log("tabLayoutTopMenu onTabReselected: " + tab.getText() + "===" + tab.getPosition());
                }
            });

            // The initial font pass for the tabs that setupWithViewPager created.
            changeTabsFont();

        } catch (Exception ex){
            Helper.Err("MyGlobesData onCreate", ex.toString());
        }
    }

    public void SetTab(int NodeID) {
        try {
            Helper.Log("SetTab: " + NodeID);
            // Pages are counted from the end. With 6 pages, 11113 gives page 4, 11114 page 3,
            // 11115 page 2, 11116 page 1, 11117 page 0, and any other id page 5.
            int totalPages = viewPager.getAdapter().getCount();
            if (totalPages > 4) {
                if (NodeID == 11113)
                    viewPager.setCurrentItem(totalPages - 2, false);
                else if (NodeID == 11114)
                    viewPager.setCurrentItem(totalPages - 3, false);
                else if (NodeID == 11115)
                    viewPager.setCurrentItem(totalPages - 4, false);
                else if (NodeID == 11116)
                    viewPager.setCurrentItem(totalPages - 5, false);
                else if (NodeID == 11117)
                    viewPager.setCurrentItem(totalPages - 6, false);
                else
                    viewPager.setCurrentItem(totalPages - 1, false);
            } else {
                // With 4 or fewer pages every id selects the last page.
                viewPager.setCurrentItem(totalPages - 1, false);
            }
        } catch (Exception ex){
            Helper.Err("SetTab", ex.toString());
        }
    }


    private void changeTabsFont() {
        try {
            Helper.Log("changeTabsFont");
            // Assumes the TabLayout's first child is the tab strip and each tab is a ViewGroup. A
            // different layout throws a cast exception, which the catch below logs.
            ViewGroup vg = (ViewGroup) tabLayoutTopMenu.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Helper.setFontType(ctx, 4));
                    }
                }
            }

            // SHOW_DIVIDER_MIDDLE draws the 2x1 grey drawable only between tabs, not at the outer
            // edges.
            View root = tabLayoutTopMenu.getChildAt(0);
            if (root instanceof LinearLayout) {
                ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getResources().getColor(R.color.grey_2));
                drawable.setSize(2, 1);
                ((LinearLayout) root).setDividerDrawable(drawable);
            }
        } catch (Exception ex){
            Helper.Err("changeTabsFont", ex.toString());
        }
    }

    private void createActionBarMenu() {
        try {
            Helper.Log("createActionBarMenu!!!");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Inflated with no parent. Its layout params come from the MATCH_PARENT ActionBar
            // params given to toolbar.addView.
            actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_myglobes_view, null);
            imageCenterLogo = actionBarLayout.findViewById(R.id.imageView_actionBar_center_logo);

            drawer = this.findViewById(R.id.drawer_layout);
            // Unlocked, so the drawer can open by gesture as well as through showSideMenu.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // Fills the side-menu entries for this activity.
            MenuBuilder.getInstance(ctx, MyGlobes.this).setSideMenuItems();

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            RelativeLayout rlOpenSideMenu = actionBarLayout.findViewById(R.id.rlOpenSideMenu);
            imageViewBtnPerson = actionBarLayout.findViewById(R.id.btn_person);
            imageViewBtnHome = actionBarLayout.findViewById(R.id.btn_home);
            toolbar.addView(actionBarLayout, params);
            // Removes the toolbar's default content insets so the custom layout spans the full
            // width.
            toolbar.setContentInsetsAbsolute(0, 0);

            if (imageViewBtnPerson != null) {
                // A non-empty user id switches to the filled person icon.
                if (!TextUtils.isEmpty(Helper.getUserID(ctx))) {
                    imageViewBtnPerson.setImageResource(R.drawable.nav_person_filled);
                }
                imageViewBtnPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Helper.OpenSettingsActivity(ctx);
                    }
                });
            }

            if (imageViewBtnHome != null) {
                imageViewBtnHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes this activity and returns to the previous screen.
                        finish();
                    }
                });
            }

            if (rlOpenSideMenu != null) {
                rlOpenSideMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSideMenu();
                    }
                });
            }

            if (imageCenterLogo != null) {
                imageCenterLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view2);
            // Item selections from nav_view2 reach onNavigationItemSelected below.
            navigationView.setNavigationItemSelectedListener(this);

        } catch (Exception ex){
            Helper.Err("createActionBarMenu", ex.toString());
        }
    }

    /**
     * Opens the drawer at the end edge, or closes it if it is already open.
     */
    public void showSideMenu() {
        try {
            if (drawer != null) {
                if (drawer.isDrawerOpen(Gravity.END))
                    drawer.closeDrawer(Gravity.END);
                else
                    drawer.openDrawer(Gravity.END);
            }
        } catch (Exception ex){
            Helper.Err("showSideMenu", ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Helper.Log("MyGlobes onResume");
            // Without a user id the intent extra is ignored and 11117 is used. When the extra is
            // missing the default 11111 falls into SetTab's last-page branch.
            NodeID = TextUtils.isEmpty(Helper.getUserID(ctx)) ? 11117 : getIntent().getIntExtra("myGlobesTypeId", 11111);
            Helper.Log("MyGlobesData: " + NodeID);
            // Only these two ids send the "My Globes" screen report.
            if (NodeID == 11111 || NodeID == 11117) {
                FRB.sendCurrentScreen2(ctx, "myglobes/", "My Globes");
            }
            // Runs on every resume, so returning to the activity selects the tab again from
            // NodeID.
            SetTab(NodeID);

        } catch (Exception ex){
            Helper.Err("MyGlobes onResume", ex.toString());
        }
    }


    /**
     * Returning false leaves the tapped item unselected in the navigation view.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
