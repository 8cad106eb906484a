/*
 * Window helpers for a see-through status bar. setTransparent lays content out under the bar and
 * paints the bar transparent. setLightMode switches the bar icons to dark. getStatusBarHeight
 * gives the inset that content drawn under the bar has to leave. Both setters OR their flags into
 * the decor view's current system UI visibility, so flags set earlier stay on.
 */
package elritix.io.component.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Draws content behind a transparent status bar, optionally with dark status bar icons.
 */
public final class StatusBarUtil {

    public static void setTransparent(Window window) {
        // The translucent flag would draw its own scrim over the bar, so it is cleared for the
        // transparent color below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setLightMode(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not found.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
