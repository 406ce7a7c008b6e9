/*
 * Callback contract for informational player events with two integer codes and an optional Bundle.
 */
package com.brivelia.player.Media;

import android.os.Bundle;

public interface InfoListener {
    boolean onInfo(
            PlayerInterface p,
            int info,
            int extra,
            Bundle bundle);
}
