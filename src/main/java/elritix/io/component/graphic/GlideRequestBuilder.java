package elritix.io.component.graphic;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        return withTransition(transitionOptions);
    }

    @Override
    public final RequestBuilder apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public final RequestBuilder load(String string) {
        return loadString(string);
    }

    // The option helpers below work on a GlideRequestOptions copy of the current options
    public final GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a()
                : new GlideRequestOptions().applyOptions(b)).placeholder(resourceId);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> transformBitmap(Transformation<Bitmap> transformation) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a()
                : new GlideRequestOptions().applyOptions(b)).transformBitmap(transformation);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> error(int resourceId) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a()
                : new GlideRequestOptions().applyOptions(b)).error(resourceId);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a()
                : new GlideRequestOptions().applyOptions(b)).overrideSize(width, height);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> withTransition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    public final GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    public final GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    public final GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.b();
    }

    public final GlideRequestBuilder<TranscodeType> centerCrop() {
        b = (a() instanceof GlideRequestOptions ? (GlideRequestOptions) a()
                : new GlideRequestOptions().applyOptions(b)).centerCrop();
        return this;
    }
}
