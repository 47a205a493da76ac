/*
 * Backs a settings and personal-menu ListView with rows of MenuItemData, choosing the list to show
 * from the login state and the user's status string and, for some lists, dropping purchase,
 * subscription or helpdesk entries according to Definitions flags. getView picks one of three row
 * layouts from each item's kind, binds name, description and an icon chosen by id, and attaches a
 * click listener. That listener dispatches on the item's id to a private Redirect helper, a
 * confirmation dialog, login or sign-out. The active list lives in _items, which every count, item
 * and view lookup reads, and sign-out replaces it with _itemsLoggedOut before refreshing the list.
 * Some click paths cast the held Context to SettingsActivity; under any other Context that cast
 * throws and the enclosing catch logs it.
 */
package il.co.evrebex.android.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.FoldersOrderActivity;
import il.co.evrebex.android.FontSizeActivity;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Login;
import il.co.evrebex.android.MainActivity;
import il.co.evrebex.android.NotificationsActivity;
import il.co.evrebex.android.Objects.FRB;
import il.co.evrebex.android.Objects.MenuItemData;
import il.co.evrebex.android.Objects.ProfileMenuManager;
import il.co.evrebex.android.R;
import il.co.evrebex.android.SettingsActivity;

import java.net.URL;
import java.util.ArrayList;

public class SettingsMenuAdapter extends BaseAdapter {

    // data sources 
    private ArrayList<MenuItemData> _items;
    /**
     * Logged-out menu that the sign_out click swaps in as _items; the first constructor points it
     * at ProfileMenuManager.personalMenuAnon itself, while SettingsMenuAdapter___ points it at its
     * own clone.
     */
    private ArrayList<MenuItemData> _itemsLoggedOut;

    private LayoutInflater _mInflater;
    private Context _ctx;
    /**
     * Raw status string from the caller; every check trims and lowercases it before comparing with
     * "paid" or "anon", and a null or empty value skips all status-based choices and filtering.
     */
    private String _userStatus;


    /**
     * Row type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * minus one, because ListView uses them as indexes into its pools of recycled views.
     */
    private final int TYPE_DEFAULT = 0;

    private final int TYPE_SEPARATOR = 1;

    private final int TYPE_MYGLOBES = 2;

    /**
     * Maps the item's kind, trimmed and case-insensitive, to a row type: "separator" and
     * "myglobes" get their own layouts, and anything else, including a null or empty kind, is a
     * default row. An out-of-range position or a null list throws inside the try, is logged, and
     * also falls back to TYPE_DEFAULT.
     */
    @Override
    public int getItemViewType(int position) {

        try {

            if (!TextUtils.isEmpty(_items.get(position).kind) && _items.get(position).kind.toLowerCase().trim().equals("separator"))
                return TYPE_SEPARATOR;
            else if (!TextUtils.isEmpty(_items.get(position).kind) && _items.get(position).kind.toLowerCase().trim().equals("myglobes"))
                return TYPE_MYGLOBES;

        } catch (Exception ex) {
            Helper.Err("getItemViewType", ex.toString());
        }

        return TYPE_DEFAULT;
    }

    /**
     * Must equal the number of TYPE_ constants above; adding a row type means raising this count
     * so ListView keeps a separate recycle pool for it.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Picks one of the ProfileMenuManager lists by plain assignment, so _items is that list object
     * itself. Logged out always gets the anonymous menu; a logged-in "paid" user gets the
     * digital-plus menu when Definitions.userTypeDfp is "digital" or "subscriber" and the paid
     * menu otherwise; any other logged-in status gets the logged-in menu. For example, isLoggedIn
     * true, status " Paid " and userTypeDfp "Subscriber" select personalMenuDigitalPlus.
     */
    public SettingsMenuAdapter(Context context, boolean isLoggedIn, String userStatus) {

        _ctx = context;
        _itemsLoggedOut = ProfileMenuManager.personalMenuAnon;

        _mInflater = LayoutInflater.from(context);

        _userStatus = userStatus;

        // The early return leaves the anonymous list in both _items and _itemsLoggedOut, so a
        // sign_out click would swap in the same list.
        if (!isLoggedIn) {
            _items = ProfileMenuManager.personalMenuAnon;
            return;
        }

        if (!TextUtils.isEmpty(userStatus) && _userStatus.trim().toLowerCase().equals("paid")) {

            if (!TextUtils.isEmpty(Definitions.userTypeDfp) && (Definitions.userTypeDfp.toLowerCase().trim().equals("digital") || Definitions.userTypeDfp.toLowerCase().trim().equals("subscriber")))
                _items = ProfileMenuManager.personalMenuDigitalPlus;
            else
                _items = ProfileMenuManager.personalMenuPaid;
        } else
            _items = ProfileMenuManager.personalMenuLoggedIn;
    }

    /**
     * Builds the adapter over a shallow clone of the caller's list, so removals here leave the
     * caller's ArrayList unchanged while the MenuItemData objects stay shared. When purchases are
     * enabled, type is 2 and a status is present, the "go_to_subscription" entry is removed unless
     * the user is "paid" with a non-zero GooglePlayProductId. The type parameter is only compared
     * with 2.
     */
    public SettingsMenuAdapter(Context context, ArrayList<MenuItemData> items, String userStatus, int type) {
        _ctx = context;
        _items = (ArrayList<MenuItemData>) items.clone();
        _mInflater = LayoutInflater.from(context);

        _userStatus = userStatus;

        if (Definitions.androidPurchaseEnable && type == 2 && !TextUtils.isEmpty(_userStatus)) {
            if (!_userStatus.trim().toLowerCase().equals("paid") || (_userStatus.trim().toLowerCase().equals("paid") && Definitions.GooglePlayProductId == 0)) {
                int iLength = _items.size();
                for (int i = 0; i < iLength; i++) {
                    try {

                        MenuItemData tmpMenuItem = _items.get(i);

                        Helper.Log("_personalMenuCopy3___: " + tmpMenuItem.name + "===" + tmpMenuItem.id);

                        // Only the first matching entry is removed, and returning right after
                        // remove means the shifted indexes and the stale iLength are never used.
                        // An item whose id is null throws here; the empty catch swallows it and
                        // the scan moves on to the next item.
                        if (tmpMenuItem.id.toLowerCase().trim().equals("go_to_subscription")) {
                            _items.remove(i);
                            return;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * A void method, not a constructor: it rebuilds the five non-final fields from clones of the
     * two lists passed in, then filters the logged-in clone, and it does not call
     * notifyDataSetChanged. Because _items is that same clone only when isLoggedIn is true, the
     * removals below show in the adapter only for logged-in users; for logged-out users they
     * change a local list that nothing else reads.
     */
    public void SettingsMenuAdapter___(Context context, ArrayList<MenuItemData> itemsLoggedIn, ArrayList<MenuItemData> itemsLoggedOut, boolean isLoggedIn, String userStatus) {
        _ctx = context;

        ArrayList<MenuItemData> _personalMenuCopy = (ArrayList<MenuItemData>) itemsLoggedIn.clone();
        ArrayList<MenuItemData> _loggedOutCopy = (ArrayList<MenuItemData>) itemsLoggedOut.clone();

        _items = isLoggedIn ? _personalMenuCopy : _loggedOutCopy;
        _itemsLoggedOut = _loggedOutCopy;
        _mInflater = LayoutInflater.from(context);

        _userStatus = userStatus;

        // Paid users with purchases enabled lose the first "purchase" entry; break rather than
        // return lets the helpdesk check below still run.
        if (Definitions.androidPurchaseEnable && !TextUtils.isEmpty(_userStatus) && _userStatus.trim().toLowerCase().equals("paid")) {
            int iLength = _personalMenuCopy.size();
            for (int i = 0; i < iLength; i++) {
                try {

                    MenuItemData tmpMenuItem = _personalMenuCopy.get(i);

                    Helper.Log("_personalMenuCopy___: " + tmpMenuItem.name + "===" + tmpMenuItem.id);

                    if (tmpMenuItem.id.toLowerCase().trim().equals("purchase")) {
                        _personalMenuCopy.remove(i);
                        break;
                    }
                } catch (Exception ex) {
                }
            }
        }

        // Removes the first "helpdesk" entry for "anon" users, or for "paid" users when
        // GooglePlayProductId is positive. iLength is read again here, so it reflects a purchase
        // entry removed above: a list of 8 with purchase removed gives 7.
        if (Definitions.androidPurchaseEnable && !TextUtils.isEmpty(_userStatus) && (_userStatus.trim().toLowerCase().equals("anon") || (_userStatus.trim().toLowerCase().equals("paid") && Definitions.GooglePlayProductId > 0))) {
            int iLength = _personalMenuCopy.size();
            for (int i = 0; i < iLength; i++) {
                try {

                    MenuItemData tmpMenuItem = _personalMenuCopy.get(i);

                    Helper.Log("_personalMenuCopy2___: " + tmpMenuItem.name + "===" + tmpMenuItem.id);

                    if (tmpMenuItem.id.toLowerCase().trim().equals("helpdesk")) {
                        _personalMenuCopy.remove(i);
                        // Nothing follows this loop, so returning here ends the method the same
                        // way a break would.
                        return;
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * A null _items throws inside the try and is reported as zero rows instead of failing the
     * list.
     */
    @Override
    public int getCount() {
        try {
            return _items.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns null while no list is set; a position outside the list still throws
     * IndexOutOfBoundsException to the caller.
     */
    @Override
    public Object getItem(int position) {
        return _items == null ? null : _items.get(position);
    }

    /**
     * Row ids are just positions, so the same id refers to a different item once sign-out replaces
     * _items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so rebinding a recycled row skips findViewById; only the fields
     * found in the inflated layout are set, and a myglobes row fills only rlMain.
     */
    static class ViewHolder {
        TextView title;
        TextView descrition;
        ImageView image;
        RelativeLayout rlMenuIcon;
        RelativeLayout rlMain;
    }

    /**
     * Inflates a layout for a new row according to its view type, or reuses convertView and the
     * holder in its tag, then binds text, icon and click handling. ListView only passes back a
     * convertView of the same view type, so the holder from the tag matches the layout. Any
     * exception is logged and convertView is returned as far as it got, which is null if the
     * exception came before a view was inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;

            if (convertView == null) {

                if (getItemViewType(position) == TYPE_DEFAULT) {
                    convertView = _mInflater.inflate(R.layout.menu_settings_item, null);
                    holder = new ViewHolder();

                    holder.title = (TextView) convertView.findViewById(R.id.tvSettingsItemText);
                    holder.descrition = (TextView) convertView.findViewById(R.id.tvSettingsItemDescription);
                    holder.image = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
                    holder.rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);
                    holder.rlMenuIcon = (RelativeLayout) convertView.findViewById(R.id.rlMenuIcon);

                    // Fonts are set only when the row is created; recycled rows keep them, so they
                    // are not set again on rebinding.
                    if (holder.title != null)
                        holder.title.setTypeface(Helper.setFontType(_ctx, 3));

                    if (holder.descrition != null)
                        holder.descrition.setTypeface(Helper.setFontType(_ctx, 4));

                } else if (getItemViewType(position) == TYPE_SEPARATOR) {

                    // Separator rows get no holder, so a null tag is stored and the binding below
                    // is skipped for them.
                    convertView = _mInflater.inflate(R.layout.menu_side_divider, null);

                } else if (getItemViewType(position) == TYPE_MYGLOBES) {

                    convertView = _mInflater.inflate(R.layout.menu_side_myglobes, null);

                    holder = new ViewHolder();

                    holder.rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);
                }

                if (convertView != null)
                    convertView.setTag(holder);
            } else {
                // Recycled row: the holder stored when it was created, null for separators.
                holder = (ViewHolder) convertView.getTag();
            }

            // The instanceof test is also false for a null entry, so a null item leaves the row
            // unbound.
            if (_items.get(position) instanceof MenuItemData) {

                final MenuItemData item = _items.get(position);

                if (item != null && holder != null) {
                    if (holder.title != null)
                        holder.title.setText(item.name);


                    // Clearing the text and hiding the view on an empty description matters
                    // because a recycled row would otherwise keep showing the previous item's
                    // description.
                    if (holder.descrition != null)
                        if (!TextUtils.isEmpty(item.description)) {

                            holder.descrition.setText(item.description);
                            holder.descrition.setVisibility(View.VISIBLE);
                        } else {
                            holder.descrition.setText("");
                            holder.descrition.setVisibility(View.GONE);
                        }

                    // A new listener is set on every bind and replaces the one from the view's
                    // previous item, so the captured item is the one the row now shows. A layout
                    // without rlMain gets no click handling, only a log line.
                    if (holder.rlMain != null)
                        holder.rlMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    Helper.Log("MenuClick item.id: " + item.id + "===" + item.href + "===" + item.name);

                                    // The personal-menu click event is sent for every item before
                                    // dispatch; several cases below also send a screen event.
                                    FRB.sendPersonalMenuClickEvent(_ctx, item.name);

                                    // Dispatches on the exact id string, case-sensitive and
                                    // untrimmed, unlike the kind and status checks; a null id
                                    // makes the switch throw, which the catch below logs, and any
                                    // id not listed falls through to DefaultRedirect.
                                    switch (item.id) {
                                        case "purchase":

                                            // A purchase item without an href goes to the built-in
                                            // payment page; one with an href is handled like any
                                            // other link item.
                                            if (TextUtils.isEmpty(item.href))
                                                RedirectToPayment();
                                            else
                                                DefaultRedirect(item);
                                            break;
                                        case "myglobes":
                                            Helper.RedirectToMyGlobes(_ctx, 11111, false);
                                            break;

                                        case "saved_items":
                                            RedirectToSavedItems();
                                            break;
                                        case "portfolio":
                                            RedirectToPortfolio(item);
                                            break;

                                        case "news_agent":
                                            Helper.goToNewsAgent(_ctx);
                                            break;

                                        case "go_to_subscription":
                                            RedirectToSubscription();
                                            break;
                                        case "helpdesk":
                                            RedirectToClientservice();
                                            break;



                                        case "remove_user":
                                            RemoveUser();
                                            break;

                                        case "font_size":
                                            FRB.sendScreenEvent(_ctx, item.name);
                                            RedirectToFontSizeActivity();
                                            break;

                                        case "push_notification":
                                            FRB.sendScreenEvent(_ctx, item.name);
                                            RedirectToNotificationsActivity();
                                            break;

                                        case "red_mail":
                                            FRB.sendScreenEvent(_ctx, item.name);
                                            Helper.OpenRedMailTo(_ctx, "");
                                            break;

                                        case "folders_order":
                                            FRB.sendScreenEvent(_ctx, item.name);
                                            RedirectToFoldersOrderActivity();
                                            break;

                                        case "sign_out":
                                            // The list is swapped and redrawn before Logout is
                                            // called, so the menu shows the logged-out entries at
                                            // once; Logout itself runs only when the Context is a
                                            // SettingsActivity.
                                            _items = _itemsLoggedOut;
                                            notifyDataSetChanged();

                                            if (_ctx instanceof SettingsActivity)
                                                ((SettingsActivity) _ctx).Logout();

                                            break;

                                        case "sign_in":
                                            Helper.LoginOrSignUp(_ctx, false, false);
                                            break;

                                        case "sign_up":
                                            Helper.LoginOrSignUp(_ctx, true, false);
                                            break;

                                        default:
                                            FRB.sendScreenEvent(_ctx, item.name);
                                            DefaultRedirect(item);
                                            break;
                                    }
                                } catch (Exception ex) {
                                    Helper.Err("SettingsMenuAdapter getView onClick", ex.toString());
                                }
                            }
                        });
                    else
                        Helper.Log("SettingsMenuAdapter!!!!!!!!!! " + item.id);

                    // Two-step icon lookup: the id is first mapped to a local index and the index
                    // then to a drawable; ids not listed keep -1 and reach the default branch. A
                    // null id throws in this switch, so such a row is returned with text and
                    // listener bound but its icon left as it was.
                    int iconId = -1;

                    switch (item.id) {
                        case "saved_items":
                            iconId = 0;
                            break;
                        case "news_agent":
                            iconId = 1;
                            break;
                        case "portfolio":
                            iconId = 2;
                            break;
                        case "sign_out":
                            iconId = 3;
                            break;
                        case "sign_in":
                            iconId = 4;
                            break;
                        case "sign_up":
                            iconId = 5;
                            break;
                        case "newsletters":
                            iconId = 6;
                            break;
                        case "personalzone":
                            iconId = 7;
                            break;
                        case "contact":
                            iconId = 8;
                            break;
                        case "subscribers":
                            iconId = 9;
                            break;
                        case "purchase":
                            iconId = 10;
                            break;
                        case "helpdesk":
                            iconId = 11;
                            break;
                        case "emagazine":
                            iconId = 12;
                            break;
                        case "remove_user":
                            iconId = 13;
                            break;
                    }

                    // Each known index sets its drawable and makes the icon container visible;
                    // visibility is set every time because a recycled row may have had it hidden
                    // by the default branch.
                    switch (iconId) {
                        case 0:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.icn_settings_menu_saved_items_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 1:

                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.icn_settings_menu_news_agent_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 2:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.icn_settings_menu_portfolio_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 3:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_logout_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 4:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_login_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 5:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_sign_up3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 6:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.newsletter_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 7:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.account_edit_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 8:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_contact_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 9:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_subscribers_3);


                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 10:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.nav_purchase_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 11:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.cs);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 12:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.digital_newspaper_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        case 13:
                            if (holder.image != null)
                                holder.image.setImageResource(R.drawable.trash_small_3);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.VISIBLE);

                            break;
                        // Unknown ids clear the image and collapse the icon container, so a
                        // recycled row never shows the previous item's icon.
                        default:
                            if (holder.image != null)
                                holder.image.setImageResource(0);

                            if (holder.rlMenuIcon != null)
                                holder.rlMenuIcon.setVisibility(View.GONE);

                            break;
                    }
                }
            }
        } catch (Exception ex) {
            Helper.Err("SettingsMenuAdapter getView", ex.toString());
        }
        return convertView;
    }

    /**
     * Opens the payment page with an empty second argument, then records the purchase click; if
     * opening the page throws, the analytics event is skipped.
     */
    private void RedirectToPayment() {
        try {
            Helper.openPaymentPage(_ctx,"");
            FRB.sendPurchasePersonaZoneClickEvent(_ctx, 1);
        } catch (Exception ex) {
            Helper.Err("RedirectToPayment", ex.toString());
        }
    }

    /**
     * A non-empty user id counts as logged in and goes straight to the favourites page; anyone
     * else opens Login with a return-type extra naming the favourites page.
     */
    private void RedirectToSavedItems() {
        try {
            if (!TextUtils.isEmpty(Helper.getUserID(_ctx))) {
                Helper.redirectToFavItemsPage(_ctx);
                return;
            }

            Intent i = new Intent(_ctx, Login.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login_return_type", "return_to_fav_items_page");
            _ctx.startActivity(i);
        } catch (Exception ex) {
            Helper.Err("RedirectToSavedItems", ex.toString());
        }
    }

    /**
     * Falls back to Definitions.PORTFOLIO_PAGE_URL when the item has no href. External items open
     * through openExtLink whatever the login state, which needs the Context to be a
     * SettingsActivity; internal ones open in a web page activity for logged-in users, while
     * others go to Login with the target URL in BACKTO_PARAM.
     */
    private void RedirectToPortfolio(MenuItemData item) {
        try {

            String _href = item.href;

            if (TextUtils.isEmpty(_href))
                _href = Definitions.PORTFOLIO_PAGE_URL;

            if (item.isExternal) {
                Helper.openExtLink((SettingsActivity) _ctx, _href, false);
                return;
            }

            if (!TextUtils.isEmpty(Helper.getUserID(_ctx)) && !TextUtils.isEmpty(_href))
                Helper.OpenWebPageInNewActivity(_ctx, _href);
            else {
                Intent i = new Intent(_ctx, Login.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("login_return_type", "return_to_backto_webview_page");
                i.putExtra(Definitions.BACKTO_PARAM, _href);
                _ctx.startActivity(i);
            }

        } catch (Exception ex) {
            Helper.Err("RedirectToPortfolio", ex.toString());
        }
    }

    /**
     * setFlags replaces any existing flags with CLEAR_TOP, so an instance already in the task has
     * the activities above it closed instead of a second copy being stacked on top.
     */
    private void RedirectToFontSizeActivity() {
        try {
            Intent fontSizeIntent = new Intent(_ctx, FontSizeActivity.class);
            fontSizeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _ctx.startActivity(fontSizeIntent);
        } catch (Exception ex) {
            Helper.Err("RedirectToFontSizeActivity", ex.toString());
        }
    }

    /**
     * Does nothing unless Definitions.enableCustomFoldersOrder is set, so a folders_order entry
     * can be shown and still do nothing when tapped.
     */
    private void RedirectToFoldersOrderActivity() {
        try {

            if (!Definitions.enableCustomFoldersOrder)
                return;

            Intent foldersOrderIntent = new Intent(_ctx, FoldersOrderActivity.class);
            foldersOrderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _ctx.startActivity(foldersOrderIntent);
        } catch (Exception ex) {
            Helper.Err("RedirectToFoldersOrderActivity", ex.toString());
        }
    }

    private void RedirectToNotificationsActivity() {
        try {
            Intent pushNotificationsIntent = new Intent(_ctx, NotificationsActivity.class);
            pushNotificationsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _ctx.startActivity(pushNotificationsIntent);
        } catch (Exception ex) {
            Helper.Err("RedirectToNotificationsActivity", ex.toString());
        }
    }

    /**
     * A numeric id takes priority over href: when tryParseToInt(item.id, 0) yields a positive
     * value, for example "42" giving 42, MainActivity opens with that value as fid and
     * homepagePressed set. Otherwise a non-empty href opens externally or in an in-app web page
     * depending on isExternal, and an item with neither does nothing.
     */
    private void DefaultRedirect(MenuItemData item) {
        try {

            int id = Helper.tryParseToInt(item.id, 0);
            String href = item.href;

            if (id > 0) {
                Helper.Log("DefaultRedirect id: " + id);

                Intent mainIntent = new Intent(_ctx, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("homepagePressed", true);
                mainIntent.putExtra("fid", id);
                _ctx.startActivity(mainIntent);
            } else if (!TextUtils.isEmpty(href)) {
                Helper.Log("DefaultRedirect href: " + href);

                if (item.isExternal) {
                    Helper.openExtLink((SettingsActivity) _ctx, href, false);
                    return;
                }

                Helper.OpenWebPageInNewActivity(_ctx, href);
            }

        } catch (Exception ex) {
            Helper.Err("DefaultRedirect", ex.toString());
        }
    }

    /**
     * Acts only when a subscription-settings format string is set and GooglePlayProductId is
     * positive; the format is filled with a value taken from googleDigital or googlePaywall and
     * the result is opened with ACTION_VIEW.
     */
    private void RedirectToSubscription() {
        try {

            Helper.Log("RedirectToSubscription: " + Definitions.GooglePlaySubscriptionSettings + "===" + Definitions.GooglePlayProductId);

            if (!TextUtils.isEmpty(Definitions.GooglePlaySubscriptionSettings) && Definitions.GooglePlayProductId > 0) {
                String url = "";


                // The string must split into exactly two comma-separated parts, and if the product
                // id's digits occur anywhere in it, the second part fills the format placeholder.
                // For example, product id 7 and "7,monthly" format the settings string with
                // "monthly"; indexOf is a substring test, so product id 1 would also match a
                // string containing 17.
                if (!TextUtils.isEmpty(Definitions.googleDigital) && Definitions.googleDigital.split(",").length == 2 && Definitions.googleDigital.indexOf(String.valueOf(Definitions.GooglePlayProductId)) != -1) {
                    url = String.format(Definitions.GooglePlaySubscriptionSettings, Definitions.googleDigital.split(",")[1]);
                }

                // Checked after googleDigital, so when both strings match, the paywall value wins.
                if (!TextUtils.isEmpty(Definitions.googlePaywall) && Definitions.googlePaywall.split(",").length == 2 && Definitions.googlePaywall.indexOf(String.valueOf(Definitions.GooglePlayProductId)) != -1) {
                    url = String.format(Definitions.GooglePlaySubscriptionSettings, Definitions.googlePaywall.split(",")[1]);
                }

                // If neither string matched, url is still empty here and an empty Uri goes to
                // ACTION_VIEW; anything that raises is logged by the catch.
                _ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception ex) {
            Helper.Err("RedirectToSubscription", ex.toString());
        }
    }

    private void RedirectToClientservice() {
        try {
            // Opens the fixed client-service URL, so any href set on a helpdesk item is not used.
            Helper.OpenWebPageInNewActivity(_ctx, Definitions.CLIENT_SERVICE_PAGE_URL);
        } catch (Exception ex) {
            Helper.Err("RedirectToClientservice", ex.toString());
        }
    }

    /**
     * Only asks for confirmation: the request is sent from the positive button, the negative
     * button just logs, and an AlertDialog button click dismisses the dialog in both cases.
     */
    private void RemoveUser() {
        try {

            AlertDialog.Builder dialog = new AlertDialog.Builder(_ctx);
            dialog.setMessage(R.string.dialog_remove_user_msg);
            dialog.setPositiveButton(
                    Helper.getStringFromResources(_ctx, "dialog_continue"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Helper.Log("RemoveUser setPositiveButton onClick");
                            RemoveUserSendRequest();
                        }
                    });

            dialog.setNegativeButton(Helper.getStringFromResources(_ctx, "dialog_cancel"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Helper.Log("RemoveUser setNegativeButton onClick");
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
        } catch (Exception ex) {
            Helper.Err("RemoveUser", ex.toString());
        }
    }

    /**
     * Posts the user id, secret and device details to Definitions.userStatusUrl and returns before
     * the response arrives. The callbacks only log, so the adapter changes no state and the menu
     * list stays as it is whatever the server answers.
     */
    private void RemoveUserSendRequest() {
        try {
            String userID = Helper.getUserID(_ctx);
            String userSecret = Helper.getUserSecret(_ctx);

            Helper.Log("remove_user pressed: " + userID);

            // throws if the status URL is malformed
            new URL(Definitions.userStatusUrl);

            RequestParams params = new RequestParams();
            params.put("user_id", userID);
            params.put("secret", userSecret);
            params.put("os", "android");
            params.put("version", Definitions.CURRENT_APP_VERSION_NAME);
            params.put("device", Definitions.DeviceID);
            params.put("abtestgroup", Definitions.abTestGroup);

            AsyncHttpClient client = new AsyncHttpClient();
            client.setUserAgent(Definitions.AndroidAppUserAgent);
            client.post(Definitions.userStatusUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    Helper.Log("RemoveUser onStart");
                // called before request is started
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // new String(response) decodes the body with the platform default charset.
                    Helper.Log("RemoveUser onSuccess statusCode: " + new String(response));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // Only the status code is logged; the error body and the throwable are
                    // dropped.
                    Helper.Err("RemoveUser onFailure", statusCode);
                }
            });

        } catch (Exception ex) {
            Helper.Err("RemoveUser", ex.toString());
        }
    }
}
