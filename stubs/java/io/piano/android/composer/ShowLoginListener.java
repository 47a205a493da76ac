// Stand-in for Piano Composer's ShowLogin listener.
package io.piano.android.composer;

import io.piano.android.composer.model.ShowLogin;

public interface ShowLoginListener extends EventTypeListener<ShowLogin> {
}
