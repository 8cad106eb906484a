package group.deny.reader.config

import android.content.Context
import android.graphics.drawable.Drawable

interface ReaderTheme {
  fun getName(): String

  /**
   * When again is true a new drawable is returned; when false a cached one may be reused.
   */
  fun getBackgroundDrawable(context: Context, again: Boolean): Drawable

  fun getColorPrimary(): Int

  fun getColorSecondary(): Int

  fun isNight(): Boolean
}
