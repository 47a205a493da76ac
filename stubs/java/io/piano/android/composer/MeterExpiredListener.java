// Stand-in for Piano Composer's MeterExpired listener.
package io.piano.android.composer;

import io.piano.android.composer.model.MeterExpired;

public interface MeterExpiredListener extends EventTypeListener<MeterExpired> {
}
