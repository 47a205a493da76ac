/*
 * Shows breaking news items in a ViewPager2 built in code, one page per item, opened at the tapped
 * index. A null list becomes an empty one, and any failure is logged while the activity stays
 * open.
 */
package il.co.evrebex.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import il.co.evrebex.android.Adapters.MivzakSwipeSingleFragmentAdapter;
import il.co.evrebex.android.Objects.MivzakItemData;

import java.util.ArrayList;

/**
 * Breaking news, one item a page, opened at the item tapped in the ticker. Extras: "mivzak_list"
 * (the items) and "clicked_index".
 */
public class MivzakimSwipe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Helper.SetActivityDirection(this);
            ArrayList<MivzakItemData> lst = getIntent().getParcelableArrayListExtra("mivzak_list");
            ViewPager2 viewPager = new ViewPager2(this);
            // The pager gets an id so the view hierarchy can save and restore its state.
            viewPager.setId(R.id.viewpager);
            setContentView(viewPager);
            viewPager.setAdapter(new MivzakSwipeSingleFragmentAdapter(this, lst != null ? lst : new ArrayList<MivzakItemData>()));
            // Passing false jumps without a scroll animation. ViewPager2 clamps an index outside
            // the list to its valid range.
            viewPager.setCurrentItem(getIntent().getIntExtra("clicked_index", 0), false);
        } catch (Exception ex) {
            Helper.Err("MivzakimSwipe onCreate", ex.toString());
        }
    }
}
