package group.deny.reader.config

import android.content.res.Resources

/**
 * The reader's option configs: one shared instance the menu changes, and fresh ones with the
 * default sizes (in pixels at the screen's density).
 */
object ReaderConfig {
  /**
   * Built on the first getInstance call and shared after that, so menu changes reach every holder.
   */
  private val shared: OptionConfig by lazy { defaultConfig() }

  @JvmStatic
  fun getInstance(): OptionConfig = shared

  @JvmStatic
  fun defaultConfig(): OptionConfig {
    // Sizes truncate: at density 2.75, 18dp becomes 49px.
    val dp = Resources.getSystem().displayMetrics.density
    return OptionConfig(LightTheme()).apply {
      primaryFontSize = (18 * dp).toInt()
      secondaryFontSize = (12 * dp).toInt()
      marginTop2 = (12 * dp).toInt()
      marginStart2 = (16 * dp).toInt()
      marginEnd2 = (16 * dp).toInt()
      marginBottom2 = (12 * dp).toInt()
      lineSpaceExtra = (12 * dp).toInt()
      paragraphSpaceExtra2 = (8 * dp).toInt()
      headerMarginTop2 = (24 * dp).toInt()
      headerMarginBottom = (24 * dp).toInt()
    }
  }
}
