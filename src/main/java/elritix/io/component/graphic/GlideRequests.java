/*
 * Extends Glide's request manager so requests come back as GlideRequestBuilder. as creates that
 * builder, and the load and asBitmap helpers cast the superclass results to it. setRequestOptions
 * makes sure the stored default options are always a GlideRequestOptions, which the builder's
 * option helpers can then reuse.
 */
package elritix.io.component.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final GlideRequestBuilder<Drawable> load(File file) {
        return loadFile(file);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Every typed builder originates here. The casts in loadFile, loadModel, loadString and
        // asBitmap succeed only for builders that came through this method.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public final GlideRequestBuilder<Drawable> load(Object model) {
        return loadModel(model);
    }

    @Override
    public final GlideRequestBuilder<Drawable> load(String string) {
        return loadString(string);
    }

    // Options are always stored as GlideRequestOptions
    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Options that are already the typed subclass are stored as given.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
            return;
        }
        // Other options are copied into a fresh GlideRequestOptions through applyOptions, so the
        // caller's object is not the one stored.
        super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
    }

    public final GlideRequestBuilder<Drawable> loadFile(File file) {
        return (GlideRequestBuilder) super.load(file);
    }

    public final GlideRequestBuilder<Drawable> loadModel(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public final GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public final GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }
}
