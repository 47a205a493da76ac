/*
 * Copies the quote fields of one stock entry from JSON into a StockItem.
 */
package il.co.evrebex.android.Parsers;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.StockItem;

import org.json.JSONObject;

public class StockItemParser {
	
	/**
	 * Never returns null; each missing key leaves its field as an empty string.
	 */
	public static StockItem ParseSingleStockItem(JSONObject jsonObject)
	{
		StockItem item = new StockItem();			
		try
		{
			String feeder = "";
	    	String symbol = "";
	    	String name_he = "";
	    	String name_en = "";
	    	String instrumentid = "";
	    	String percentageChange = "";
	    	String last = "";
	    	    	
	    	if (jsonObject.has("@feeder"))
	    		feeder = jsonObject.getString("@feeder");
	    	if (jsonObject.has("symbol"))
	    		symbol = jsonObject.getString("symbol");
	    	if (jsonObject.has("name_he"))
	    		name_he = jsonObject.getString("name_he");
	    	if (jsonObject.has("name_en"))
	    		name_en = jsonObject.getString("name_en");
	    	
	    	if (jsonObject.has("instrumentid"))
	    		instrumentid = jsonObject.getString("instrumentid");
	    	if (jsonObject.has("percentageChange"))
	    		percentageChange = jsonObject.getString("percentageChange");
	    	if (jsonObject.has("last"))
	    		last = jsonObject.getString("last");
	    	
	    	// The setters run only after all reads succeed, so if any read throws, the item is
	    	// returned as constructed, with none of these fields set.
	    	item.setFeeder(feeder);
	    	item.setSymbol(symbol);
	    	item.setNameHe(name_he);
	    	item.setNameEn(name_en);
	    	item.setInstrumentid(instrumentid);
	    	item.setPercentageChange(percentageChange);
	    	item.setLast(last);
		}
		catch (Exception e)
		{
			Helper.Err("StockItemParser", e);
		}
		
		return item;
	}

}
