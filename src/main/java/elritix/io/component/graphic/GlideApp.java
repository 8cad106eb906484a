package elritix.io.component.graphic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * What Glide's annotation processor generates for the app module: Glide.with typed as the
 * project's GlideRequests.
 */
public final class GlideApp {

    /**
     * The cast holds only if Glide returns GlideRequests; any other RequestManager throws
     * ClassCastException.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
