/*
 * Supplies ViewPager2 with one MivzakSwipeSingleFragment per list item, each created from the item
 * at its position.
 */
package il.co.evrebex.android.Adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import il.co.evrebex.android.Fragments.MivzakSwipeSingleFragment;
import il.co.evrebex.android.Objects.MivzakItemData;

import java.util.List;

public class MivzakSwipeSingleFragmentAdapter  extends FragmentStateAdapter {

    /**
     * The list is held by reference, not copied. Its size is the page count, so each position
     * passed to createFragment indexes it directly.
     */
    List<MivzakItemData> lstMivzakim;

    public MivzakSwipeSingleFragmentAdapter(@NonNull FragmentActivity fragmentActivity,
                                            List<MivzakItemData> lst) {
        super(fragmentActivity);
        lstMivzakim = lst;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        return MivzakSwipeSingleFragment.newInstance(lstMivzakim.get(position));
    }

    @Override
    public int getItemCount() {
        return lstMivzakim.size();
    }
}
