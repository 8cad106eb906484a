package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.UnsafeGlideModule;

/**
 * What Glide's annotation processor generates for the app's UnsafeGlideModule: Glide finds this
 * class by name, applies the module and makes its request managers GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Every Glide hook below delegates to this single module instance.
     */
    private final UnsafeGlideModule appGlideModule = new UnsafeGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded, so any found by manifest parsing still apply when
        // parsing is enabled.
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is a GlideRequests, so with() returns the typed API.
        return GlideRequests::new;
    }
}
