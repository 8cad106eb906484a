/*
 * Glide app module that makes Glide fetch URL models through OkHttp, using the client built by
 * UnsafeOkHttpClient.
 */
package elritix.io.component.graphic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class UnsafeGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // Runs the default registration before replacing any entry.
        super.registerComponents(context, glide, registry);
        // Replaces, rather than adds, the GlideUrl-to-InputStream loader, so every network image
        // load goes through this OkHttp client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(UnsafeOkHttpClient.createUnsafeClient()));
    }
}
