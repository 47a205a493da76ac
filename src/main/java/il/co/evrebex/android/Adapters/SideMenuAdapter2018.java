/*
 * Backs an expandable side menu: a top-level list of menu entries, each of which may have a list
 * of child entries. `getGroupType` sorts each top-level entry into one of four row kinds. It
 * decides from the entry's `kind` and the global paywall status in `Definitions`. `getGroupView`
 * then inflates a title, divider or text row for that kind, or an empty `FrameLayout` for entries
 * that should not show. Children always use one sub-item layout. A child row's default text colour
 * is kept in the view's tag so a recycled row can get it back.
 */
package il.co.evrebex.android.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.MenuItemData;
import il.co.evrebex.android.R;

import java.util.ArrayList;

public class SideMenuAdapter2018 extends BaseExpandableListAdapter {

    private Context _ctx;
    /**
     * One entry per top-level row; null is treated as an empty menu by the count and getter
     * methods.
     */
    private ArrayList<MenuItemData> groups;
    /**
     * Parallel to `groups`: `children.get(i)` holds the sub-items of `groups.get(i)`. Every group
     * position needs an entry here, even an empty list, or `getChildrenCount` throws.
     */
    private ArrayList<ArrayList<MenuItemData>> children;
    private LayoutInflater _mInflater;

    /**
     * Row kinds returned by `getGroupType`: 0 is a normal text item, 1 a section title, 2 a hidden
     * entry and 3 a divider.
     */
    private static final int GROUP_TYPE_1 = 0;
    private static final int GROUP_TYPE_2 = 1;
    private static final int GROUP_TYPE_3 = 2;
    private static final int GROUP_TYPE_4 = 3;

    public SideMenuAdapter2018(Context context, ArrayList<MenuItemData> groups, ArrayList<ArrayList<MenuItemData>> children) {
        _ctx = context;
        this.groups = groups;
        this.children = children;
        _mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        if (groups != null)
            return groups.size();
        else
            return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (children != null)
            return children.get(groupPosition).size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups != null)
            return groups.get(groupPosition);
        else
            return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (children != null)
            return children.get(groupPosition).get(childPosition);
        else
            return null;
    }

    /**
     * Ids are just positions, so they change whenever the lists are reordered.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is only the child's index, so children in different groups share ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupTypeCount() {
        // Must match the four values `getGroupType` can return, so the list only hands back a
        // recycled view of the same kind.
        return 4;
    }

    @Override
    public int getGroupType(int groupPosition) {

        MenuItemData obj = groups.get(groupPosition);

        // A null entry or empty `kind` falls straight through to a normal text row. Each check
        // trims and lower-cases `kind`, so `" Title"` matches `"title"`.
        if (obj != null && !TextUtils.isEmpty(obj.kind)) {

            if (obj.kind.trim().toLowerCase().equals("title")) {

                return GROUP_TYPE_2;
            }

            if (obj.kind.trim().toLowerCase().equals("separator")) {

                return GROUP_TYPE_4;
            }

            // A logged-in-only entry is hidden while the user status is `"anon"`; with any other
            // status it falls through to a normal row.
            if (obj.kind.trim().toLowerCase().equals("loggedinmenu") && Definitions.TempPaywallUserStatus.trim().toLowerCase().equals("anon")) {

                return GROUP_TYPE_3;
            }

            // Example with `kind` `"paidInAppUserMenu"` and status `"paid"`. If
            // `GooglePlayProductId` is 0, the first test fails, and so does the globes test, so
            // the entry returns hidden (2). With a product id of 5 it returns 0. If the status is
            // not `"paid"`, both paid kinds return hidden, while `"anonusermenu"` falls through to
            // a normal row.
            if (obj.kind.trim().toLowerCase().equals("anonusermenu") ||  obj.kind.trim().toLowerCase().equals("paidglobesusermenu") || obj.kind.trim().toLowerCase().equals("paidinappusermenu")) {

                if (Definitions.TempPaywallUserStatus.trim().toLowerCase().equals("paid")) {

                    if (Definitions.GooglePlayProductId > 0 && obj.kind.trim().toLowerCase().equals("paidinappusermenu")) {

                        return GROUP_TYPE_1;
                    }

                    if (obj.kind.trim().toLowerCase().equals("paidglobesusermenu")) {

                        return GROUP_TYPE_1;
                    }

                    return GROUP_TYPE_3;
                } else {

                    if (obj.kind.trim().toLowerCase().equals("paidglobesusermenu") || obj.kind.trim().toLowerCase().equals("paidinappusermenu")) {

                        return GROUP_TYPE_3;
                    }
                }
            }
        }

        return GROUP_TYPE_1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        try {
            MenuItemData groupObj = groups.get(groupPosition);
            ViewHolder holder;

            // The row kind chooses which layout gets inflated, and so which holder fields exist.
            // Title and divider layouts leave `image` and `tvIsNewLabel` null.
            int groupType = getGroupType(groupPosition);

            if (convertView == null) {
                holder = new ViewHolder();

                if (groupType == GROUP_TYPE_2) {

                    convertView = _mInflater.inflate(R.layout.menu_side_title, null);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_item_text);
                    holder.rlMain = convertView.findViewById(R.id.rlMain);

                } else if (groupType == GROUP_TYPE_3) {

                    // Hidden entries get a bare, untagged `FrameLayout` returned at once, so
                    // nothing below binds to them.
                    return new FrameLayout(_ctx);

                } else if (groupType == GROUP_TYPE_4) {

                    convertView = _mInflater.inflate(R.layout.menu_side_divider, null);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_item_text);
                    holder.rlMain = convertView.findViewById(R.id.rlMain);

                } else {

                    convertView = _mInflater.inflate(R.layout.menu_side_text_item_2018, null);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_item_text);
                    holder.image = (ImageView) convertView.findViewById(R.id.ivArrow);
                    holder.rlMain = convertView.findViewById(R.id.rlMain);
                    holder.tvIsNewLabel = (TextView) convertView.findViewById(R.id.tv_item_is_new);

                }
                // The holder is stored as the tag so a recycled row can reuse its looked-up views
                // instead of searching again.
                if (convertView != null)
                    convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();

            if (holder != null && holder.title != null) {
                // For in-app purchase entries, every `"shop"` in the name becomes `"Google Play"`;
                // e.g. `"Buy in shop"` shows as `"Buy in Google Play"`.
                if (!TextUtils.isEmpty(groupObj.kind) && groupObj.kind.trim().toLowerCase().equals("paidinappusermenu"))
                    holder.title.setText(groupObj.name.replace("shop", "Google Play"));
                else
                    holder.title.setText(groupObj.name);

                // `bgcolor` and `color` go through `Color.parseColor`. A malformed value throws,
                // and the exception is caught below and logged, leaving the row only partly bound.
                if (!TextUtils.isEmpty(groupObj.bgcolor))
                    holder.rlMain.setBackgroundColor(Color.parseColor(groupObj.bgcolor));
                else
                    holder.rlMain.setBackground(ContextCompat.getDrawable(_ctx, R.color.mobile));

                // Without an explicit colour, title rows use the `menu_item_title` colour list and
                // every other row uses black. Setting the colour on each bind keeps a recycled row
                // from showing the last entry's colour.
                if (!TextUtils.isEmpty(groupObj.color)) {
                    holder.title.setTextColor(Color.parseColor(groupObj.color));
                } else {
                    // default
                    if (!TextUtils.isEmpty(groupObj.kind) && groupObj.kind.toLowerCase().trim().equals("title")) {
                        holder.title.setTextColor(_ctx.getResources().getColorStateList(R.color.menu_item_title));
                    } else {
                        holder.title.setTextColor(Color.BLACK);
                    }
                }

                // The "new" label exists only in the text-item layout, which is why there is a
                // null check.
                if (holder.tvIsNewLabel != null) {
                    if (groupObj.isNew) {
                        holder.tvIsNewLabel.setTypeface(Helper.setFontType(_ctx, 0));
                        holder.tvIsNewLabel.setVisibility(View.VISIBLE);
                        Helper.Log("MenuIsNew: " + groupObj.name);
                    } else {
                        holder.tvIsNewLabel.setVisibility(View.GONE);
                    }
                }

            }

            // The typeface variant depends only on whether `type` is `"normal"`; any other or
            // missing type uses the other variant.
            if (groupObj != null) {
                if (groupObj.type != null && groupObj.type.toLowerCase().equals("normal")) {
                    if (holder.title != null)
                        holder.title.setTypeface(Helper.setFontType(_ctx, 3));
                } else {
                    //default font
                    if (holder.title != null)
                        holder.title.setTypeface(Helper.setFontType(_ctx, 4));
                }
            }

            // The expand arrow shows only when the entry has children: pointing up while expanded,
            // down while collapsed. Otherwise it is hidden, so a recycled row does not keep an
            // arrow.
            if (groupObj != null && groupObj.childs != null && groupObj.childs.size() > 0) {

                if (holder.image != null) {
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageResource(isExpanded ? R.drawable.icn_arrow_up_3 : R.drawable.icn_arrow_down_3);
                }

            } else if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any binding failure is logged and the row is still returned as far as it got, so the
            // list keeps drawing.
            Helper.Err("SideMenuAdapter2018 getGroupView", e.toString());
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        try {
            // On first inflation, the text view's colours from the layout are stored in its own
            // tag. A later bind can then restore them when a child has no `color`, instead of
            // keeping the colour of the child this view showed before.
            if (convertView == null) {
                convertView = _mInflater.inflate(R.layout.menu_side_text_sub_item_2018, null);
                TextView newTv = (TextView) convertView.findViewById(R.id.tv_item_text);
                if (newTv != null)
                    newTv.setTag(newTv.getTextColors());
            }

            // Looked up straight from `children`, without the null guard used by the getter
            // methods.
            MenuItemData childObj = children.get(groupPosition).get(childPosition);

            TextView childTv = (TextView) convertView.findViewById(R.id.tv_item_text);

            if (childTv != null) {
                if (!TextUtils.isEmpty(childObj.name)) {
                    childTv.setText(childObj.name);

                    childTv.setTypeface(Helper.setFontType(_ctx, 3));
                } else {
                    childTv.setText("");
                }

                // An explicit colour wins; otherwise the saved layout colours are put back.
                if (!TextUtils.isEmpty(childObj.color)) {
                    childTv.setTextColor(Color.parseColor(childObj.color));
                } else if (childTv.getTag() instanceof ColorStateList) {
                    childTv.setTextColor((ColorStateList) childTv.getTag());
                }
            }
        } catch (Exception e) {
            Helper.Err("SideMenuAdapter2018 getChildView", e.toString());
        }

        return convertView;
    }

    /**
     * Views looked up once per inflated group row; fields absent from the chosen layout stay null.
     */
    static class ViewHolder {
        TextView title;
        ImageView image;
        RelativeLayout rlMain;
        TextView tvIsNewLabel;
    }

    private View.OnClickListener OnMenuItemClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                Helper.Log("OnMenuItemClicked!!!");
            } catch (Exception e) {
            }
        }
    };
}
