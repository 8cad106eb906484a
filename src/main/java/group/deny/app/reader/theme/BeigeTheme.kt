/*
 * Supplies a solid-color background and fixed primary and secondary text colors, under the id that
 * ThemeProvider maps to this class.
 */
package group.deny.app.reader.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import group.deny.reader.config.ReaderTheme

/**
 * 米色主题
 */
class BeigeTheme : ReaderTheme {
    private var cachedBackground: Drawable? = null

    /**
     * Night mode builds a new drawable on each call. Otherwise the first drawable is cached and
     * reused on every later call, whatever Context is passed.
     */
    override fun getBackgroundDrawable(context: Context, isNight: Boolean): Drawable =
        if (isNight) {
            ColorDrawable(Color.parseColor("#f5eace"))
        } else {
            cachedBackground ?:
            ColorDrawable(Color.parseColor("#f5eace"))
                .also {
                    cachedBackground = it
                }
        }

    override fun getThemeName(): String = "theme.2"

    override fun getThemeColorPrimary(): Int = Color.parseColor("#454545")

    override fun getThemeColorSecondary(): Int = Color.parseColor("#a1a1a1")

    override fun isNightTheme(): Boolean = false

    companion object
}
