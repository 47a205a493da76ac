/*
 * Builds the article search results folder and stores it in the shared DataStore under node id
 * 7777777. StartParsing makes a header from the articles_results string resource and then parses
 * results.documents.document into GroupDocuments placed after the header; that value may be a
 * single object or an array. It saves both the list and the ids of the in-app documents, and
 * returns false on every path, so callers read the outcome from DataStore.
 */
package il.co.evrebex.android.Parsers;

import android.content.Context;
import android.text.TextUtils;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.DataStore;
import il.co.evrebex.android.Objects.GroupDocument;
import il.co.evrebex.android.Objects.GroupHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchArticlesParser {
	
	private Context _ctx;
	private JSONObject _js;
	/**
	 * Ids of documents whose getExternal and getExternalBrowser values are both empty; rebuilt on
	 * each StartParsing call.
	 */
	private List<Integer> _folderDocuments;
	
	public SearchArticlesParser(Context ctx, JSONObject js)
	{	
		Helper.Log("SearchArticlesParser...");
		_ctx = ctx;
		_js = js;
	}
	
	public boolean StartParsing() throws JSONException
	{
		Helper.Log("SearchArticlesParser StartParsing...:" + _js);
		
		if (_js != null)
		{
			GroupDocument doc = null;
			int cnt = 0;
			
			try
			{
				_folderDocuments = new ArrayList<Integer>();
				List<Object> arrFinal = new ArrayList<Object>();
				
				// 7777777 is the node id of the search results folder
				String articlesText = Helper.getStringFromResources(_ctx, "articles_results");
				GroupHeader newH = new GroupHeader();
				newH.setTitle(articlesText);
				newH.setNodeId(String.valueOf(7777777));
				arrFinal.add(newH);
				
				if (_js.has("results") && !_js.isNull("results"))
				{
			    	JSONObject searchResults = _js.getJSONObject("results");
			    	if (searchResults.has("documents") && !searchResults.isNull("documents"))
			    	{
				    	JSONObject documentsSearchText = searchResults.getJSONObject("documents");
				    	if (documentsSearchText.has("document"))
				    	{
					    	if (documentsSearchText.get("document") instanceof JSONObject)
					    	{
						    	JSONObject jsonObject = documentsSearchText.getJSONObject("document");						    	
						    	doc = GroupDocumentParser.ParseSingleGroupDocument(jsonObject, String.valueOf(7777777), false);
						    	// Only documents with both External and ExternalBrowser empty add
						    	// their id, converted by Helper.tryParseToInt; every document
						    	// still goes to the list.
						    	if (TextUtils.isEmpty(doc.getExternal()) && TextUtils.isEmpty(doc.getExternalBrowser()))
							    	_folderDocuments.add(Helper.tryParseToInt(doc.getDocId()));
						    	arrFinal.add(doc);
						    	doc = null;
					    	}
					    	else if (documentsSearchText.get("document") instanceof JSONArray)
					    	{
						    	JSONArray jsonArray = documentsSearchText.getJSONArray("document");
						    	cnt = 0;
								if (jsonArray != null) cnt = jsonArray.length();
								// A bad element is logged and skipped. For example, three elements
								// where the second has an External value give ids [first, third]
								// and a list holding the header plus all three documents.
								for (int i = 0; i < cnt; i++)
								{
									doc = null;
									try
									{
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										doc = GroupDocumentParser.ParseSingleGroupDocument(jsonObject, String.valueOf(7777777), false);
										if (doc != null)
										{
											if (TextUtils.isEmpty(doc.getExternal()) && TextUtils.isEmpty(doc.getExternalBrowser()))
												_folderDocuments.add(Helper.tryParseToInt(doc.getDocId()));
											arrFinal.add(doc);
											doc = null;
										}
									}
									catch (Exception dejs)
									{
										Helper.Err("SearchArticlesParser StartParsing document JSONArray", dejs);
									}
								}
					    	}
					    				    	
					    	// DataStore is written only when a document key exists; if results,
					    	// documents or document is absent, it keeps what it held before.
					    	DataStore.getInstance().setFolderDocuments(
					    			String.valueOf(7777777), _folderDocuments);
					    	DataStore.getInstance().setFolderData(
					    			String.valueOf(7777777), arrFinal, articlesText);
				    	}
			    	}
				}
			}
			catch (Exception e)
			{
				Helper.Err("SearchArticlesParser StartParsing()", e);
			}
		}
		
		return false;
	}

}
