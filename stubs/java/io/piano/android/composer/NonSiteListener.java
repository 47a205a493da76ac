// Stand-in for Piano Composer's NonSite listener.
package io.piano.android.composer;

import io.piano.android.composer.model.NonSite;

public interface NonSiteListener extends EventTypeListener<NonSite> {
}
