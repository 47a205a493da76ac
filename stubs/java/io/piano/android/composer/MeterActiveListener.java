// Stand-in for Piano Composer's MeterActive listener.
package io.piano.android.composer;

import io.piano.android.composer.model.MeterActive;

public interface MeterActiveListener extends EventTypeListener<MeterActive> {
}
