/*
 * Supplies the six pages of a FragmentPagerAdapter pager. getItem builds a new fragment for a
 * position, and getPageTitle returns that position's tab label from Definitions. getCount limits
 * positions to 0 to 5, so position 5 reaches the default branch in both switches.
 */
package il.co.evrebex.android.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Fragments.MyGlobesAbout;
import il.co.evrebex.android.Fragments.MyGlobesArticles;
import il.co.evrebex.android.Fragments.MyGlobesNewsletters;
import il.co.evrebex.android.Fragments.MyGlobesPortfolio;
import il.co.evrebex.android.Fragments.MyGlobesSavedArticles;
import il.co.evrebex.android.Fragments.MyGlobesTags;

/**
 * The My Globes pages, counted from the end as MyGlobes.SetTab expects: about (11117), portfolio
 * (11116), history (11115), newsletters (11114), saved articles (11113), tags (11111, 11112).
 */
public class MyGlobesAdapter extends FragmentPagerAdapter {

    public MyGlobesAdapter(FragmentManager fm) {
        // Only the page on screen is moved to the resumed state. Other fragments the pager keeps
        // stay started, and their onResume runs when they become current.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when the FragmentManager holds no fragment for the position
        // yet, so each page is built once while its fragment is kept.
        switch (position) {
            case 0: return new MyGlobesAbout();
            case 1: return new MyGlobesPortfolio();
            case 2: return new MyGlobesSavedArticles();
            case 3: return new MyGlobesNewsletters();
            case 4: return new MyGlobesArticles();
            default: return new MyGlobesTags();
        }
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return Definitions.myGlobesAboutTabTitle;
            case 1: return Definitions.myGlobesPortfolioTabTitle;
            case 2: return Definitions.myGlobesHistoryArticlesTabTitle;
            case 3: return Definitions.myGlobesNLTabTitle;
            case 4: return Definitions.myGlobesSavedArticlesTabTitle;
            default: return Definitions.myGlobesTagsTabTitle;
        }
    }
}
