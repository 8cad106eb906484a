/*
 * Adds typed chaining to Glide's request builder, so each call returns this class rather than the
 * plain RequestBuilder. The overridden transition, apply and load methods forward to named helpers
 * that call the superclass and cast the result back. The option helpers (placeholder, error,
 * override, transformBitmap, dontAnimate, centerCrop) keep requestOptions as a GlideRequestOptions
 * so its typed methods can be chained. They reuse the mutable options when these are already of
 * that type; otherwise they copy the current options into a new instance. Each helper then stores
 * the result and returns this builder.
 */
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

    /**
     * Package-private, so callers get instances from GlideRequests.as rather than building them
     * directly.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> transition(TransitionOptions transitionOptions) {
        return withTransition(transitionOptions);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> load(Object model) {
        return loadModel(model);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> load(String string) {
        return loadString(string);
    }

    // The option helpers below work on a GlideRequestOptions copy of the current options
    public final GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // getMutableOptions is called twice here, once for the type test and once for the cast.
        // The cast is only reached when the test passed.
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).placeholder(resourceId);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> transformBitmap(Transformation<Bitmap> transformation) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).transformBitmap(transformation);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> error(int resourceId) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).error(resourceId);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> override(int width, int height) {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).overrideSize(width, height);
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> withTransition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The raw cast succeeds only when the superclass hands back a GlideRequestBuilder. Any
        // other builder would throw ClassCastException here.
        return (GlideRequestBuilder) super.transition(transitionOptions);
    }

    public final GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    public final GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        // The same cast rule as withTransition applies to every load helper below.
        return (GlideRequestBuilder) super.load(model);
    }

    public final GlideRequestBuilder<TranscodeType> loadString(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        // Callers get a typed copy without casting. The cast relies on super.clone keeping the
        // runtime class.
        return (GlideRequestBuilder) super.clone();
    }

    public final GlideRequestBuilder<TranscodeType> dontAnimate() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).dontAnimate();
        return this;
    }

    public final GlideRequestBuilder<TranscodeType> centerCrop() {
        requestOptions = (getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions()
                : new GlideRequestOptions().applyOptions(requestOptions)).centerCrop();
        return this;
    }
}
