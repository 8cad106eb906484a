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
 * 黄褐色主题
 */
class TanTheme : ReaderTheme {
    private var cachedBackground: Drawable? = null

    /**
     * Night mode builds a new drawable on each call. Otherwise the first drawable is cached and
     * reused on every later call, whatever Context is passed.
     */
    override fun getBackgroundDrawable(context: Context, isNight: Boolean): Drawable =
        if (isNight) {
            ColorDrawable(Color.parseColor("#d6cec5"))
        } else {
            cachedBackground ?:
            ColorDrawable(Color.parseColor("#d6cec5"))
                .also {
                    cachedBackground = it
                }
        }

    override fun getThemeName(): String = "theme.3"

    override fun getThemeColorPrimary(): Int = Color.parseColor("#3a342b")

    override fun getThemeColorSecondary(): Int = Color.parseColor("#a1a1a1")

    override fun isNightTheme(): Boolean = false

    companion object
}
