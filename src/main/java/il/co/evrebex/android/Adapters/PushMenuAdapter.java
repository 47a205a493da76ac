/*
 * Builds the rows of a push-notification settings list from the shared
 * PushMenuManager.pushMainMenu list, drawing an item whose kind is "separator" as a divider and
 * every other item as a row with an optional logo, title, description, text and checkbox. The
 * constructor takes one-time snapshots of the user id, the saved topic set, the
 * "myglobesnotificationsPref_v2" flag and DataStore's saved-tagiot state, and getView uses them to
 * set each checkbox's starting state. Tapping a row either redirects (to login, or to the news
 * agent manager for a logged-in "myglobes" item) or passes a press on to the checkbox. The
 * checkbox listener then subscribes or unsubscribes through Helper, and _disableAll blocks both
 * the row tap and the checkbox.
 */
package il.co.evrebex.android.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.PushCategoryItemData;
import il.co.evrebex.android.Objects.PushMenuManager;
import il.co.evrebex.android.R;

import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings("deprecation")
public class PushMenuAdapter extends BaseAdapter
{
	private Context 			_ctx;
	/**
	 * Read once here, so a login after the adapter is built is not seen until a new adapter is
	 * made; an empty value counts as logged out everywhere below.
	 */
	private String 				_userId = "";
	private String				_userStatus = "";
	/**
	 * Holds the same list object as PushMenuManager.pushMainMenu, not a copy, so changes to that
	 * list appear on the next getCount or getView.
	 */
	private ArrayList<PushCategoryItemData> _items;
	/**
	 * Screen density, used to turn the dp image sizes of an item into pixels.
	 */
	private float _density = 0;
	private LayoutInflater 		_mInflater;
	/**
	 * When true, checkboxes are disabled and row taps do nothing.
	 */
	private boolean _disableAll = false;
	private final int TYPE_DEFAULT = 0;
	private final int TYPE_SEPARATOR = 1;
	/**
	 * Topics saved under "push_topics_array_v3"; may be null, which getView treats as no saved
	 * topics.
	 */
	private Set<String> arrSavedPushTopics;
	private SharedPreferences sharedPrefs;
	private boolean isMyGlobesPushEnabled = false;
	/**
	 * Snapshot that the checkbox listener refreshes each time a "myglobes" item is checked on.
	 */
	private boolean isUserSavedTagiotExists = false;

	public PushMenuAdapter(Context ctx, int viewType, boolean disableAll) 
	{
		_ctx = ctx;
		_userId = Helper.getUserID(_ctx);
		_userStatus = Helper.getUserStatus(_ctx);
		_mInflater = LayoutInflater.from(_ctx);
		_disableAll = disableAll;

		_density = _ctx.getResources().getDisplayMetrics().density;
		_items = PushMenuManager.pushMainMenu;
		arrSavedPushTopics = Helper.getPrefSet(_ctx, "push_topics_array_v3");
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		isMyGlobesPushEnabled = sharedPrefs.getBoolean("myglobesnotificationsPref_v2", false);
		isUserSavedTagiotExists = DataStore.getInstance().isSaveUserTagiotActive();
		Helper.Log("PushMenuAdapter: " + arrSavedPushTopics);
		Helper.Log("isUserSavedTagiotExists: " + isUserSavedTagiotExists + "=== isMyGlobesPushEnabled: " + isMyGlobesPushEnabled);
	}

	@Override
	public int getViewTypeCount() 
	{
		return 3;
	}

	@Override
	public int getCount() 
	{
		// A null _items throws here and is reported as zero rows.
		try { return _items.size(); } catch (Exception ex) { }

		return 0;
	}

	@Override
	public int getItemViewType(int position) 
	{
		boolean isSeparatorLine = false;
		try 
		{
			// The kind is trimmed and lower-cased, so " Separator " also counts; a null item or
			// null kind throws and falls back to TYPE_DEFAULT.
			isSeparatorLine = _items.get(position).kind.toLowerCase().trim().equals("separator");
		} 
		catch (Exception e) 
		{
			Helper.Err("getItemViewType", e.toString());
			return TYPE_DEFAULT;
		}
		
		if(isSeparatorLine) 
			return TYPE_SEPARATOR;
		else 
			return TYPE_DEFAULT;
	}

	@Override
	public Object getItem(int position) 
	{
		// Only a null list gives null; a position out of range still throws.
		if(_items != null) 
			return _items.get(position);

		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		try 
		{
			ViewHolder holder;
			// New views get their layout from the view type; separators are tagged with a null
			// holder, so a recycled separator also yields null and skips all binding below.
			if (view == null) 
			{
			      if(getItemViewType(position) == TYPE_DEFAULT) 
			      {
			    	  view = _mInflater.inflate(R.layout.push_menu_settings_item, null);
			    	  
			    	  holder = new ViewHolder();
			    	  holder.rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
			    	  holder.rlTitles = (RelativeLayout) view.findViewById(R.id.rlTitles);
			    	  holder.rlText = (RelativeLayout) view.findViewById(R.id.rlText);
			    	  holder.title = (TextView) view.findViewById(R.id.tvName);
			    	  holder.subTitle = (TextView) view.findViewById(R.id.tvDesc);
			    	  holder.text = (TextView) view.findViewById(R.id.tvText);
					  holder.chk = (CheckBox) view.findViewById(R.id.chk);
					  holder.ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
			      } 
			      else if(getItemViewType(position) == TYPE_SEPARATOR) 
			      {
			    	  view = _mInflater.inflate(R.layout.menu_side_divider, null);
			    	  holder = null;
			      } 
			      else 
			    	  holder = null;
			       
			      if (view != null) 
			    	  view.setTag(holder);
			    } 
				else 
			    {
			      holder = (ViewHolder)view.getTag();
			    }
			    
			    // When holder is null (separator rows) nothing is bound and the divider view is
			    // returned as is.
			    final PushCategoryItemData item = _items.get(position);
			    if(item != null && holder != null) 
			    {
			    	boolean isImageViewExists = false;
			    	if(holder.ivLogo != null) 
			    	{
			    		// The logo is shown only when img, imgWidth and imgHeight are all
			    		// non-empty; otherwise it is hidden, which also clears a logo left on a
			    		// recycled row.
			    		if(TextUtils.isEmpty(item.img) == false && 
						   TextUtils.isEmpty(item.imgWidth) == false && 
						   TextUtils.isEmpty(item.imgHeight) == false)
			    		{
				    		try 
				    		{
				    			// getIdentifier looks the drawable up by name and gives 0 when no
				    			// such drawable exists.
				    			int id = _ctx.getResources().getIdentifier(item.img, "drawable", _ctx.getPackageName());
				    			// Sizes are given in dp and scaled by the display density. For
				    			// example, "24" at density 2.625 gives 63 px.
				    			int width = Math.round(Helper.tryParseToInt(item.imgWidth) * _density);
				    			int height = Math.round(Helper.tryParseToInt(item.imgHeight) * _density);
				    			
				    			holder.ivLogo.getLayoutParams().width = width;
								holder.ivLogo.getLayoutParams().height = height;
								holder.ivLogo.setImageResource(id);
								holder.ivLogo.setVisibility(View.VISIBLE);
								
								// Marks that the logo stands in place of the title, which is then
								// hidden.
								isImageViewExists = true;
				    		} 
					    	catch (Exception e) 
					    	{ 
					    		Helper.Err("PushCategoryItemData loading image", e.toString());
					    		holder.ivLogo.setVisibility(View.GONE);
					    	}
				    	} 
			    		else 
				    	{ 
			    			holder.ivLogo.setVisibility(View.GONE); 
				    	}
			    	}
			    	
			    	if(holder.title != null) 
			    	{
						if(isImageViewExists == false)
						{
							holder.title.setTypeface(Helper.setFontType(_ctx, 4));
				    		holder.title.setText(item.name);

				    		holder.title.setVisibility(View.VISIBLE);
						}
						else 
				    		holder.title.setVisibility(View.GONE);
			    	}

					if(holder.subTitle != null)
					{
						holder.subTitle.setTypeface(Helper.setFontType(_ctx, 4));
						holder.subTitle.setText(item.description);
					}

				    // The text block shows only for a non-empty item.text; it is hidden otherwise
				    // because a recycled row may still have it visible.
				    if(holder.text != null && TextUtils.isEmpty(item.text) == false) 
				    {
						holder.text.setTypeface(Helper.setFontType(_ctx, 4));
				    	holder.text.setText(item.text);
				    		
				    	holder.rlText.setVisibility(View.VISIBLE);
				    } 
				    else 
				    {
				    	holder.rlText.setVisibility(View.GONE);
				    }
				    
				    if(holder.rlMain != null) 
				    {
				    	// Set again on every bind because rows are recycled, so the listener
				    	// always captures the item now at this position.
				    	holder.rlMain.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								try 
								{
									if(_disableAll == false)
									{
										boolean continueProcess = true;
										// A mustLogin item never toggles the checkbox from a row
										// tap: logged out it redirects to login with the topic,
										// and logged in a "myglobes" item opens the news agent
										// manager.
										if(item.mustLogin) 
										{
											if(TextUtils.isEmpty(_userId)) 
											{
												continueProcess = false;

												Helper.redirectToLoginFromPushActivityWithSubscription(_ctx, item.topic);
											} 
											else 
											{
												if(item.kind.toLowerCase().trim().equals("myglobes")) 
												{
													continueProcess = false;

													Helper.goToNewsAgentManager(_ctx);
												}
											}
										}
										
										if(continueProcess) 
										{
											// setPressed(true) comes before performClick because
											// the checkbox listener acts only when isPressed() is
											// true; performClick then toggles the checked state.
											CheckBox chkBoxCheck = (CheckBox) v.findViewById(R.id.chk);
											if(chkBoxCheck != null && chkBoxCheck.isEnabled())
											{
												chkBoxCheck.setPressed(true);
												chkBoxCheck.performClick();
											}
										}
									}
								} 
								catch (Exception e) 
								{
									Helper.Err("holder.rlMain.setOnClickListener", e.toString());
								}
							}
						});
				    }
				    
				    if(holder.chk != null) 
				    {
						// A "myglobes" row starts checked only when the stored flag is on, the
						// user is logged in and saved tagiot exist; otherwise the saved topic set
						// decides.
						if(isMyGlobesPushEnabled == true && !TextUtils.isEmpty(_userId) && !TextUtils.isEmpty(item.kind) &&
								item.kind.toLowerCase().trim().equals("myglobes") && isUserSavedTagiotExists == true)
							holder.chk.setChecked(true);
						else
						{
							Helper.Log("PushMenuAdapter => item.topic: " + item.topic + "===" + Definitions.pushAllUsersTopic);
							// For a saved topic the test reduces to "is the all-users topic, or
							// the user is logged in": the all-users topic stays checked when
							// logged out, while any other saved topic is unchecked until login.
							if(arrSavedPushTopics != null && arrSavedPushTopics.contains(item.topic) == true)
							{
								if(item.topic.trim().toLowerCase().equals(Definitions.pushAllUsersTopic.toLowerCase().trim()) == true ||
										(item.topic.trim().toLowerCase().equals(Definitions.pushAllUsersTopic.toLowerCase().trim()) == false &&
												!TextUtils.isEmpty(_userId)))
									holder.chk.setChecked(true);
								else if(TextUtils.isEmpty(_userId))
									holder.chk.setChecked(false);
							}
							else
								holder.chk.setChecked(false);
						}

						// Applied on every bind so a recycled checkbox keeps no enabled state from
						// another adapter setting.
						if(_disableAll)
							holder.chk.setEnabled(false);
						else
							holder.chk.setEnabled(true);
						
						// Replacing the listener here does not stop the setChecked calls above
						// from reaching the previous row's listener, because that listener is
						// still attached while they run.
						holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
						{
							@Override
							public void onCheckedChanged(CompoundButton checkBox, boolean isChecked)
							{
								try 
								{
									// Only user presses (or the row tap that presses the box) get
									// through, so the programmatic setChecked calls in getView
									// never subscribe or unsubscribe anything.
									if(checkBox.isPressed() == true)
                                    {
										Helper.Log("PushTopicClicked: " + item.kind + "===" + item.type + "===" + item.topic + "===" + item.mustLogin + "===" + isChecked);
										// A "myglobes" item is handled only when mustLogin is set;
										// without it, the toggle here does nothing.
										if(!TextUtils.isEmpty(item.kind) && item.kind.toLowerCase().trim().equals("myglobes"))
										{
											Helper.Log("myglobes checkbox click!");
											if(item.mustLogin)
											{
												if(TextUtils.isEmpty(_userId))
													Helper.redirectToLoginFromPushActivity(_ctx);
												else
												{
													if(isChecked)
													{
														Helper.savePrefBool(_ctx, "myglobesnotificationsPref_v2", true);
														// Re-read because saved tagiot may have changed
														// since construction; with none saved, the user goes
														// to the news agent manager instead of being
														// subscribed.
														isUserSavedTagiotExists = DataStore.getInstance().isSaveUserTagiotActive();
														if(!isUserSavedTagiotExists)
															Helper.goToNewsAgentManager(_ctx);
														else
															Helper.SubscribeUserMyGlobesTopics(_ctx, true, false);
													}
													else
													{
														// Unchecking removes all saved-tagiot subscriptions
														// first, then stores the flag as false.
														Helper.UnsubscribeFromAllUserSavedTagiot(_ctx, false, false);
                                                        Helper.savePrefBool(_ctx, "myglobesnotificationsPref_v2", false);
                                                    }
												}
											}
										}
										else
										{
											// Any other item: a logged-out mustLogin tap redirects
											// to login with the topic, and otherwise the new
											// checked state is passed straight to
											// FBManagePushTopic.
											if(item.mustLogin && TextUtils.isEmpty(_userId))
												Helper.redirectToLoginFromPushActivityWithSubscription(_ctx, item.topic);
											else
											{
												if(isChecked)
												{
													Helper.Log("Checkbox is checked: " + item.topic);
													Helper.FBManagePushTopic(_ctx, item.topic, true, true);
												}
												else
												{
													Helper.Log("Checkbox is UNchecked: " + item.topic);
													Helper.FBManagePushTopic(_ctx, item.topic, false, true);
												}
											}
										}
                                    }
								}
								catch (Exception e) 
								{
									Helper.Err("holder.chk.setOnCheckedChangeListener", e.toString());
								}
							}
						});
					}
			    }

		} 
		catch (Exception ex) 
		{
			// Any failure is logged and the view is returned as far as it was bound; it may be
			// null if inflation failed.
			Helper.Err("PushMenuAdapter getView", ex.toString());
		}
		
		return view;
	}
	
	/**
	 * Caches the child views of a default row; each field may be null if the layout lacks that id,
	 * so getView checks them before use.
	 */
	static class ViewHolder 
	{
		RelativeLayout rlMain;
		RelativeLayout rlTitles;
		RelativeLayout rlText;
		TextView text;
		TextView title;
		TextView subTitle;
		CheckBox chk;
		ImageView ivLogo;
	}
}
