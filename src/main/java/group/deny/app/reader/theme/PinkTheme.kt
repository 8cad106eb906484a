/*
 * Supplies a drawable-resource background and fixed primary and secondary text colors, under the
 * id that ThemeProvider maps to this class.
 */
package group.deny.app.reader.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import group.deny.reader.config.ReaderTheme
import net.xssc.app.R

/**
 * 粉色主题
 */
class PinkTheme : ReaderTheme {
    private var cachedBackground: Drawable? = null

    /**
     * Night mode loads the resource on every call. Otherwise the first loaded drawable is cached
     * and reused for any later Context. If the load returns null, the !! throws
     * NullPointerException.
     */
    override fun getBackgroundDrawable(context: Context, isNight: Boolean): Drawable =
        if (isNight) {
            ContextCompat.getDrawable(context, R.drawable.reader_background_theme_pink)!!
        } else {
            cachedBackground ?:
            ContextCompat.getDrawable(context, R.drawable.reader_background_theme_pink)
                .also {
                    cachedBackground = it
                }!!
        }

    override fun getThemeName(): String = "theme.pink"

    override fun getThemeColorPrimary(): Int = Color.parseColor("#3a342b")

    override fun getThemeColorSecondary(): Int = Color.parseColor("#a1a1a1")

    override fun isNightTheme(): Boolean = false

    companion object
}
