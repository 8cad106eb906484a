package com.evbetor.app.widget2;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an image url as a Bitmap off the main thread.
 */
public final class BitmapLoader {

    /**
     * submit().get() blocks the thread it runs on, hence the io scheduler; a failed load reaches
     * subscribers as onError.
     */
    public static Single<Bitmap> load(Context context, String url) {
        return Single.fromCallable(() -> Glide.with(context).asBitmap().load(url).submit().get())
                .subscribeOn(Schedulers.io());
    }
}
