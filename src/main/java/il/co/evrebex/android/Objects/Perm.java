/*
 * Offers a static sendEvent taking an event category, type, label, value and tag list.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;

import java.util.List;

public class Perm {
    public static void sendEvent(Context ctx, String eventCategory, String eventType, String eventLabel, String eventValue, List<Tagit> eventTags) {
    }
}
