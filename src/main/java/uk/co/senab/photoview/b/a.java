package uk.co.senab.photoview.b;

import android.util.Log;

/**
 * Log helper of the PhotoView copy.
 */
public final class a {

    public static void a() {
        Log.i("PhotoView", "Velocity tracker is null");
    }
}
