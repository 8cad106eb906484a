package elritix.io.component.graphic;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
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

    @Override
    public final RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public final RequestOptions b(Transformation transformation) {
        return transformBitmap(transformation);
    }

    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions applyOptions(RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions transformBitmap(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @Override
    public final Object clone() {
        return (GlideRequestOptions) super.a();
    }

    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.g();
    }
}
