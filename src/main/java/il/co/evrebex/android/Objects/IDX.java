/*
 * Sends content events to a data-manager SDK through one DataManagerProvider kept in a static
 * field and created on first use. sendEvent gets the provider, turns the tag objects into names,
 * builds a page URL from the folder id and fills an EventRequestProperties. It then passes the
 * provider and the properties to Helper.AsyncEvent through execute. No event is sent while the
 * provider cannot be created.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.text.TextUtils;

import com.dxmdp.android.DataManagerProvider;
import com.dxmdp.android.requests.event.EventRequestProperties;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IDX {
    private static DataManagerProvider dataManagerProvider;

    /**
     * Builds the provider only when Definitions.permutiveEnabled is set and the provider id is
     * non-empty; otherwise it returns null. While the field is null, each call checks these
     * conditions and tries again.
     */
    synchronized static public DataManagerProvider getIDXInstance(Context context) {
        try {
            if (dataManagerProvider == null && Definitions.permutiveEnabled && !TextUtils.isEmpty(Definitions.IDXAndroidProviderId))
                dataManagerProvider = new DataManagerProvider(context, Definitions.IDXAndroidProviderId);
        }
        catch (Exception err){
            Helper.Err("getIDXInstance", err.toString());
        }

        return dataManagerProvider;
    }

    public static void sendEvent(final Context context, final String type, final String eventType, final String liveId, final String tagits, final List<Tagit> tagitsList, final String folderId, final String title) {
        try {
            dataManagerProvider = getIDXInstance(context);

            // A null tagitsList gives an empty list, so tags is never null when it is set on the
            // request.
            List<String> tags = Collections.emptyList();
            if (tagitsList != null){
                tags = new ArrayList<>(tagitsList.size());
                for (Tagit tagit : tagitsList) tags.add(tagit.getTagitName());
            }

            int nFolderId = Helper.tryParseToInt(folderId);
            Helper.Log("IDXSendEvent start: " + type + "===" + eventType + "===" + tagits + "===" + tagitsList + "===" + folderId + "===" + title);

            // An id of 0 or less gives "". An id above 1,000,000,000 uses the article share
            // template, and any other positive id uses the folder template. For example, "1234"
            // gives the folder URL with "1234". The original folderId string is formatted, not the
            // parsed number.
            String url = nFolderId > 0 ? nFolderId > 1000000000 ? String.format(Definitions.shareArticleTemplate, folderId) : String.format(Definitions.ChartBeatFolderUrlTemplate, folderId) : "";

            EventRequestProperties eventRequestProperties = new EventRequestProperties();
            eventRequestProperties.url = url;
            eventRequestProperties.title = title;
            eventRequestProperties.domain = Definitions.ChartBeatDomain;
            // The fields are reused: the tagits string goes in author, type in category and
            // eventType in description.
            eventRequestProperties.author = tagits;
            eventRequestProperties.category = type;
            eventRequestProperties.description = eventType;
            eventRequestProperties.tags = tags;

            // Only sent when a provider exists, so a disabled or unconfigured setup drops the
            // event after logging it.
            if (dataManagerProvider != null) new Helper.AsyncEvent().execute(dataManagerProvider, eventRequestProperties);
        }
        catch (Exception err){
            Helper.Err("IDXSendEvent", err.toString());
        }
    }
}
