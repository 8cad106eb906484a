/*
 * Night reading theme: a near-black background, a partly transparent white primary color and a
 * dark secondary color, flagged as a night theme.
 */
package group.deny.reader.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * 夜间阅读模式
 */
class NightTheme : ReaderTheme {
  private var cachedDrawable: Drawable? = null

  override fun getThemeName(): String = "default.night"

  override fun getBackgroundDrawable(context: Context, again: Boolean): Drawable {
    // again forces a fresh drawable. Non-forced calls build the cached drawable once and return
    // that same instance afterwards.
    if(again) {
      return ColorDrawable(Color.parseColor("#121212"))
    }

    if (cachedDrawable == null) {
      cachedDrawable = ColorDrawable(Color.parseColor("#121212"))
    }
    return cachedDrawable!!
  }

  /**
   * parseColor reads eight hex digits with alpha first, so this white is drawn partly transparent.
   */
  override fun getThemeColorPrimary(): Int = Color.parseColor("#38FFFFFF")

  override fun getThemeColorSecondary(): Int = Color.parseColor("#222020")

  override fun isNightTheme(): Boolean = true

  companion object {

  }
}
