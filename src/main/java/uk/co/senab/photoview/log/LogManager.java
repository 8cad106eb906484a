package uk.co.senab.photoview.log;

import android.util.Log;

/**
 * Log helper of the PhotoView copy.
 */
public final class LogManager {

    /**
     * Logged at info level under the tag PhotoView.
     */
    public static void logNullVelocityTracker() {
        Log.i("PhotoView", "Velocity tracker is null");
    }
}
