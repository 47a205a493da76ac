/*
 * Turns a JSON array of saved articles into a list of GroupDocument objects, one per readable
 * element, in array order. StartParsing reads each element's fields by key, copies them into a new
 * document and collects the documents; a null array gives an empty list.
 */
package il.co.evrebex.android.Parsers;

import android.content.Context;
import android.text.TextUtils;

import il.co.evrebex.android.Helper;
import il.co.evrebex.android.Objects.GroupDocument;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedArticlesParser {
	
	private Context _ctx;
	private JSONArray _js;
	
	public SavedArticlesParser(Context ctx, JSONArray js)
	{	
		Helper.Log("SavedArticlesParser...");
		_ctx = ctx;
		_js = js;
	}
	
	public List<Object> StartParsing() throws JSONException
	{
		Helper.Log("SavedArticlesParser StartParsing...:" + _js);
		// Always returned, never null; elements that fail to parse are left out of it.
		List<Object> arrFinal = new ArrayList<Object>();
		
		if (_js != null)
		{
			GroupDocument doc = null;
			int cnt = 0;
			
			try
			{
				cnt = 0;
				if (_js != null) cnt = _js.length();
				for (int i = 0; i < cnt; i++)
				{
					doc = null;
					JSONObject jsonObject = null;
					// Each element has its own try, so an element that is not a JSON object, or
					// whose value cannot be read, is logged and skipped while the rest still
					// parse.
					try
					{
						jsonObject = _js.getJSONObject(i);
						if (jsonObject == null) continue;

						doc = new GroupDocument();

						// Every field starts as an empty string, so a key missing from the element
						// leaves that field empty instead of null.
						String docId = "";
						String docType = "";
						String createdOn = "";
						String title = "";
						String f62 = "";
						String author = "";
						String img = "";
						String tagit = "";
						String clusterTagitName = "";
						String clusterTagitId = "";
						String canonicalFolderName = "";
						String name = "";
						String category = "";

						if (jsonObject.has("did"))
					    	docId = jsonObject.getString("did");
						if (jsonObject.has("DocType"))
					    	docType = jsonObject.getString("DocType");
						if (jsonObject.has("created_on"))
					    	createdOn = jsonObject.getString("created_on");
						if (jsonObject.has("Title"))
					    	title = jsonObject.getString("Title");
						if (jsonObject.has("f62"))
							f62 = jsonObject.getString("f62");
						if (jsonObject.has("Author"))
					    	author = jsonObject.getString("Author");
						if (jsonObject.has("MobileImgSrc"))
					    	img = jsonObject.getString("MobileImgSrc");
						if (jsonObject.has("tagit_title"))
					    	tagit = jsonObject.getString("tagit_title");
						if (jsonObject.has("tagit_id"))
					    	clusterTagitId = jsonObject.getString("tagit_id");

						// tagit_title feeds both the tagit text and the cluster name, and tagit_id
						// feeds the cluster id.
						if (jsonObject.has("tagit_title"))
					    	clusterTagitName = jsonObject.getString("tagit_title");
						if (jsonObject.has("tagit_id"))
					    	clusterTagitId = jsonObject.getString("tagit_id");

						// NodeName fills three fields: the canonical folder name, the name and the
						// category.
						if (jsonObject.has("NodeName"))
					    	canonicalFolderName = jsonObject.getString("NodeName");
						if (jsonObject.has("NodeName"))
					    	name = jsonObject.getString("NodeName");
						if (jsonObject.has("NodeName"))
					    	category = jsonObject.getString("NodeName");

						doc.setDocId(docId);
						doc.setTypeId(docType);
						doc.setCreatedOn(createdOn);
						// f62 wins when it is not empty; for example Title "A" with f62 "" gives
						// "A", while f62 "B" gives "B".
						doc.setTitle((TextUtils.isEmpty(f62) ? title : f62));
						doc.setAuthor(author);
						doc.setImage(img);
						doc.setName(name);
						doc.setClusterTagitId(clusterTagitId);
						doc.setClusterTagitName(clusterTagitName);
						doc.setCanonicalFolderName(canonicalFolderName);
						doc.setTagit(tagit);
						doc.setCategory(category);

						arrFinal.add(doc);
					}
					catch (Exception dejs)
					{
						Helper.Err("SearchArticlesParser StartParsing document JSONArray", dejs);
					}
				}
			}
			catch (Exception e)
			{
				Helper.Err("SearchArticlesParser StartParsing()", e);
			}
		}
		
		return arrFinal;
	}

}
