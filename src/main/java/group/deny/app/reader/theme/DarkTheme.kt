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
 * 暗色主题
 */
class DarkTheme : ReaderTheme {
    private var cachedBackground: Drawable? = null

    /**
     * Night mode creates a fresh drawable each time. In day mode the first one created is kept in
     * cachedBackground and returned on every later call, for any Context.
     */
    override fun getBackgroundDrawable(context: Context, isNight: Boolean): Drawable =
        if (isNight) {
            ColorDrawable(Color.parseColor("#3a3131"))
        } else {
            cachedBackground ?:
            ColorDrawable(Color.parseColor("#3a3131"))
                .also {
                    cachedBackground = it
                }
        }

    override fun getThemeName(): String = "theme.5"

    override fun getThemeColorPrimary(): Int = Color.parseColor("#95938f")

    override fun getThemeColorSecondary(): Int = Color.parseColor("#4a4342")

    override fun isNightTheme(): Boolean = false

    companion object
}
