/*
 * Static entry points that obtain Glide's request manager for a context, activity or fragment and
 * return it as GlideRequests. Each cast throws ClassCastException unless Glide is set up to
 * produce GlideRequests.
 */
package elritix.io.component.graphic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class ImageLoader {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
