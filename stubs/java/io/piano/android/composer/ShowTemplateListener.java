// Stand-in for Piano Composer's ShowTemplate listener.
package io.piano.android.composer;

import io.piano.android.composer.model.ShowTemplate;

public interface ShowTemplateListener extends EventTypeListener<ShowTemplate> {
}
