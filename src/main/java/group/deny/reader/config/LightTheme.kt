/*
 * Light reading theme: a warm background color, dark primary and grey secondary text colors, and
 * not a night theme.
 */
package group.deny.reader.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * 日间阅读模式
 */
class LightTheme : ReaderTheme {

  private var cachedDrawable: Drawable? = null

  override fun getThemeName(): String = "default.light"

  override fun getBackgroundDrawable(context: Context, again: Boolean): Drawable {
    // When again is true, a new drawable is returned and the cache is left untouched. Otherwise
    // one drawable is created lazily and reused on later calls.
    if(again) {
      return ColorDrawable(Color.parseColor("#f5eace"))
    }

    if(cachedDrawable == null) {
      cachedDrawable = ColorDrawable(Color.parseColor("#f5eace"))
    }

    return cachedDrawable ?: ColorDrawable(Color.parseColor("#f5eace"))
  }

  override fun getThemeColorPrimary(): Int = Color.parseColor("#454545")

  override fun getThemeColorSecondary(): Int = Color.parseColor("#a1a1a1")

  override fun isNightTheme(): Boolean = false

  companion object {

  }
}
