/*
 * Contract every reading theme implements: a name, a background drawable, primary and secondary
 * colors, and a night flag. The themes here return a fresh drawable when again is true.
 */
package group.deny.reader.config

import android.content.Context
import android.graphics.drawable.Drawable

interface ReaderTheme {
  fun getThemeName(): String

  fun getBackgroundDrawable(context: Context, again: Boolean): Drawable

  fun getThemeColorPrimary(): Int

  fun getThemeColorSecondary(): Int

  fun isNightTheme(): Boolean
}
