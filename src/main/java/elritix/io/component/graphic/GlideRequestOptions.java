/*
 * Subclasses Glide's request options so each option call returns this type, which lets calls chain
 * without casts. Overridden Glide methods forward to typed helpers. Each helper calls the
 * superclass and casts the result, which succeeds only while the superclass returns this same
 * object or a clone of it.
 */
package elritix.io.component.graphic;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * a is a one-letter alias that only forwards to placeholder with the same resource id.
     */
    public final RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public final RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    /**
     * b is a one-letter alias that only forwards to error with the same resource id.
     */
    public final RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public final RequestOptions transform(Transformation transformation) {
        // Forwards the raw Transformation to the bitmap-typed helper as an unchecked generic
        // conversion. A transformation for a non-Bitmap resource would compile here and would be
        // passed through unchanged.
        return transformBitmap(transformation);
    }

    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions applyOptions(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions transformBitmap(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }
}
