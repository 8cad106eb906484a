/*
 * Supplies a drawable-resource background and fixed text colors, under the id that ThemeProvider
 * also falls back to for unknown ids.
 */
package group.deny.app.reader.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import group.deny.reader.config.ReaderTheme
import net.xssc.app.R

/**
 * 默认主题
 */
class DefaultTheme : ReaderTheme {
    private var cachedBackground: Drawable? = null

    /**
     * Night mode loads the resource on every call. Otherwise the first loaded drawable is cached
     * and returned even for another Context. If the load returns null, the !! throws
     * NullPointerException.
     */
    override fun getBackgroundDrawable(context: Context, isNight: Boolean): Drawable =
        if (isNight) {
            ContextCompat.getDrawable(context, R.drawable.background_reader_default)!!
        } else {
            cachedBackground ?: ContextCompat.getDrawable(context, R.drawable.background_reader_default)
            .also {
                cachedBackground = it
            }!!
        }

    override fun getThemeName(): String = "theme.1"

    override fun getThemeColorPrimary(): Int = Color.parseColor("#443600")

    override fun getThemeColorSecondary(): Int = Color.parseColor("#666666")

    override fun isNightTheme(): Boolean = false

    companion object
}
