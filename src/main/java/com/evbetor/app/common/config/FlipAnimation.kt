package com.evbetor.app.common.config

/**
 * How the reader turns pages. The ordinal is what AppPreferences stores and the menus pass, so the
 * order is the order of their options.
 */
enum class FlipAnimation {
    /**
     * Appending is fine, but inserting or reordering changes what stored ordinals mean.
     */
    OVERLAY,
    TRANSLATION,
    TRANSLATION_VERTICAL
}
