/*
 * Parses a search response into two lists: a short one stored in DataStore under the first search
 * letter, and a full one kept in Definitions.arrLastSearch. StartParsing runs BuildStockItems and
 * then BuildArticles on the results object, so stock rows always come before article rows. Each
 * section adds a header row to both lists and then its parsed items. Stocks beyond the first five
 * go only to the full list and are replaced in the short list by a show-all entry, and both lists
 * are published whenever the response object is not null, even if it has no results.
 */
package il.co.evrebex.android.Parsers;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;
import il.co.evrebex.android.Objects.SearchItemsShowAll;
import il.co.evrebex.android.Objects.StockItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser {
	
	private JSONObject _js;
	/**
	 * Rows for the short list. The lists are created with the instance and only appended to, so a
	 * second StartParsing call adds to what was already published.
	 */
	private List<Object> _items = new ArrayList<Object>();
	/**
	 * Every parsed row, without show-all entries.
	 */
	private List<Object> _allItems = new ArrayList<Object>();
	private String _firstSearchLetter;
	
	public SearchParser(JSONObject js, String fsl)
	{		
		_js = js;
		_firstSearchLetter = fsl;
	}
	
	public void StartParsing() throws JSONException
	{
		Helper.Log("SearchParser StartParsing...");
		if (_js != null)
		{
			try
			{
				JSONObject jsonObject = null;
				if (_js.has("results") && !_js.isNull("results"))
				{
					jsonObject = _js.getJSONObject("results");
					
					BuildStockItems(jsonObject);
					BuildArticles(jsonObject);
				}
			}
			catch (Exception e)
			{
				Helper.Err("SearchParser StartParsing()", e);
			}
			
			Helper.Log("SearchParser allDocs: " + _items.size() + "===" + _allItems.size());
			
			// Reached after a failure too, so a partly built list is still published.
			DataStore.getInstance().setSearchData(_firstSearchLetter, _items);
			Definitions.arrLastSearch = _allItems;
		}
	}
	
	private void BuildStockItems(JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("instruments") && !jsonObject.isNull("instruments"))
			{
				JSONObject instrumentsObject = jsonObject.getJSONObject("instruments");
				// The header is added as soon as the Stock key exists, even if no item follows.
				if (instrumentsObject.has("Stock"))
				{
					GroupHeader newH = new GroupHeader();
					newH.setTitle("ניירות ערך");
					newH.setNodeId("");
					_items.add(newH);
					_allItems.add(newH);
					
					int cnt = 0, showCnt = 0;
					StockItem item = null;
					if (instrumentsObject.get("Stock") instanceof JSONObject)
					{
						try 
						{
							JSONObject dataObject = instrumentsObject.getJSONObject("Stock");
							item = StockItemParser.ParseSingleStockItem(dataObject);
							_items.add(item);
							_allItems.add(item);
						} 
						catch (Exception dejs) {
							Helper.Err("SearchParser BuildStockItems() JSONObject inner", dejs);
						}
					}
					else if (instrumentsObject.get("Stock") instanceof JSONArray)
					{
						try 
						{
							JSONArray dataArray = instrumentsObject.getJSONArray("Stock");
							cnt = 0;
							if (dataArray != null) cnt = dataArray.length();
							// only the first 5 stocks are shown, the rest go to the full list
							showCnt = cnt;
							// For 8 stocks showCnt is 5; for 5 it stays 5 and for 3 it stays 3.
							if (dataArray != null && cnt >= 5)
								showCnt = 5;
							for (int i = 0; i < cnt; i++)
							{
								try
								{
									JSONObject jsonObject2 = dataArray.getJSONObject(i);
									item = StockItemParser.ParseSingleStockItem(jsonObject2);
									// The index counts failed elements too, so if element 2 of 8
									// throws, only 4 stocks reach the short list.
									if (i < showCnt) _items.add(item);
									_allItems.add(item);
								}
								catch (Exception dejs)
								{
									Helper.Err("SearchParser StartParsing stock", dejs);
								}
							}
							
							// The show-all entry goes only to the short list, and only when there
							// are more than five entries; exactly five adds none.
							if (cnt > 5)
							{
								SearchItemsShowAll sis = new SearchItemsShowAll();
								sis.setTitle("לצפייה בכל ניירות ערך");
								sis.setType("stock");
								_items.add(sis);
							}
						} 
						catch (Exception dejs) {
							Helper.Err("SearchParser BuildStockItems() JSONArray inner", dejs);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Helper.Err("SearchParser BuildStockItems()", e);
		}
	}
	
	private void BuildArticles(JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("documents") && !jsonObject.isNull("documents"))
			{
				JSONObject documentsObject = jsonObject.getJSONObject("documents");
				if (documentsObject.has("document"))
				{
					GroupHeader newH = new GroupHeader();
					newH.setTitle("כתבות");
					newH.setNodeId("");
					_items.add(newH);
					_allItems.add(newH);
					
					int cnt = 0;
					
					GroupDocument doc = null;
					// A single document comes as an object and several come as an array; any other
					// value leaves only the header.
					if (documentsObject.get("document") instanceof JSONObject)
					{
						try
						{
							JSONObject jsonObject2 = documentsObject.getJSONObject("document");						    	
					    	// Documents are parsed as if in node 7777777, and a null result is
					    	// dropped.
					    	doc = GroupDocumentParser.ParseSingleGroupDocument(jsonObject2, String.valueOf(7777777), false);
					    	if (doc != null)
					    	{
						    	_items.add(doc);
						    	_allItems.add(doc);
						    	doc = null;
					    	}
						} 
						catch (Exception dejs) {
							Helper.Err("SearchParser StartParsing document JSONObject", dejs);
						}
					}
					else if (documentsObject.get("document") instanceof JSONArray)
					{
    			    	JSONArray jsonArray = documentsObject.getJSONArray("document");
    			    	cnt = 0;
    			    	if (jsonArray != null) cnt = jsonArray.length();
    			    	for (int i = 0; i < cnt; i++)
    					{
    						doc = null;
    						try
    						{
    							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
    							doc = GroupDocumentParser.ParseSingleGroupDocument(jsonObject2, String.valueOf(7777777), false);
    							if (doc != null)
    							{
    								_items.add(doc);
    								_allItems.add(doc);
    								doc = null;
    							}
    						}
    						catch (Exception dejs)
    						{
    							Helper.Err("SearchParser StartParsing document JSONArray", dejs);
    						}
    					}
					}
				}
			}
		}
		catch (Exception e)
		{
			Helper.Err("SearchParser BuildArticles()", e);
		}
	}

}
