/*
 * Loads images for the Boxing media picker through Glide: thumbnails get a placeholder, center
 * crop, fixed size and cross-fade, while raw images are loaded and their outcome reported to the
 * picker's callback. Both loads start from Glide.with on the ImageView's context, which ties each
 * request to that context's lifecycle.
 */
package com.evbetor.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.BitmapTransitionFactory;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.evbetor.app.R;

import elritix.io.component.graphic.GlideRequestBuilder;
import elritix.io.component.graphic.GlideRequests;

/**
 * 图片选择器的图片加载
 */
public final class BoxingCallback implements IBoxingMediaLoader {

    @Override
    public final void displayThumbnail(ImageView imageView, String path, int width, int height) {
        BitmapTransitionOptions transitionOptions = new BitmapTransitionOptions();
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder().build();
        BitmapTransitionOptions crossFadeOptions = transitionOptions.transition(new BitmapTransitionFactory(crossFadeFactory));

        // The IllegalArgumentException is swallowed so the thumbnail is simply not loaded, as when
        // Glide refuses to start a load for an activity already destroyed.
        try {
            ((GlideRequests) Glide.with(imageView.getContext()))
                    .asBitmap()
                    .load(path)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg_boxing_default_image)
                            .centerCrop()
                            .override(width, height))
                    .transition(crossFadeOptions)
                    .into(imageView);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public final void displayRaw(final ImageView imageView, String imgPath, int width, int height, final IBoxingCallback callback) {
        GlideRequestBuilder<Bitmap> builder = ((GlideRequests) Glide.with(imageView.getContext())).asBitmap().load(imgPath);
        // A zero or negative width or height skips the override, leaving Glide to size the bitmap
        // from the target view.
        if (width > 0 && height > 0) {
            builder.override(width, height);
        }
        // Returning true tells Glide the listener handled the result, so Glide sets neither the
        // resource nor an error drawable on the view. With a callback, success sets the bitmap
        // here and calls onSuccess, and failure hands the GlideException to onFail; without one,
        // both return false and Glide updates the view itself.
        builder.listener(new RequestListener() {
            @Override
            public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap = (Bitmap) resource;
                if (bitmap == null || callback == null) {
                    return false;
                }
                imageView.setImageBitmap(bitmap);
                callback.onSuccess();
                return true;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }
}
