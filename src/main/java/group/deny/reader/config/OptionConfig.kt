/*
 * Holds reader settings and records each kind of change as a bit in dirtyFlags. Assigning theme
 * marks DIRTY_THEME, changing a delegated size or spacing value marks DIRTY_LAYOUT, and changing
 * language marks DIRTY_LANG. Observers are not told on each write. Callers set any number of
 * values, then call notifyObservers once, which clears the flags and gives every observer three
 * booleans. Theme queries and background drawables are forwarded to the current ReaderTheme.
 */
package group.deny.reader.config

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * 阅读器配置，包括自定义语言、自定义主题、黑夜模式相关个性化的配置
 */
class OptionConfig(
  theme: ReaderTheme,
) {
  /**
   * Pending changes accumulate here across writes until notifyObservers resets them to 0.
   */
  var dirtyFlags: Int = 0
  private var observers: MutableList<ConfigObserver>? = null

  var theme: ReaderTheme = theme
    set(value) {
      field = value
      // Unlike language and the delegated values, assigning the same theme again still marks it
      // dirty.
      dirtyFlags = dirtyFlags or DIRTY_THEME
    }

  /**
   * Every delegated value below shares this callback, so observers learn only that the layout
   * changed, not which value moved.
   */
  private val onChange = {
    dirtyFlags = dirtyFlags or DIRTY_LAYOUT
  }
  /**
   * 内容字号
   */
  var primaryFontSize: Int by ObservableDelegate(0, onChange)
  /**
   * 标题字号
   */
  var secondaryFontSize: Int by ObservableDelegate(0, onChange)

  var marginTop2: Int by ObservableDelegate(0, onChange)
  var marginStart2: Int by ObservableDelegate(0, onChange)
  var marginEnd2: Int by ObservableDelegate(0, onChange)
  var marginBottom2: Int by ObservableDelegate(0, onChange)
  /**
   * 行间距
   */
  var lineSpaceExtra: Int by ObservableDelegate(0, onChange)
  /**
   * 段间距
   */
  var paragraphSpaceExtra2: Int by ObservableDelegate(0, onChange)
  var marginTopExtra: Int by ObservableDelegate(0, onChange)
  var headerMarginTop2: Int by ObservableDelegate(0, onChange)
  var headerMarginBottom: Int by ObservableDelegate(0, onChange)

  var language: LANG = LANG.ZH_CN
    set(value) {
      if(field == value) {
        return
      }

      field = value
      dirtyFlags = dirtyFlags or DIRTY_LANG
    }

  /**
   * Asks the theme for a new drawable, while getCachedBackgroundDrawable lets the theme reuse its
   * single instance.
   */
  fun getBackgroundDrawable(context: Context) = theme.getBackgroundDrawable(context, true)

  fun getCachedBackgroundDrawable(context: Context) = theme.getBackgroundDrawable(
    context,
    false
  )

  fun addObserver(observer: ConfigObserver) {
    // The list is created on the first add, so removing before any add does nothing. Adding the
    // same observer twice makes it notified twice per call.
    if (observers == null) {
      observers = mutableListOf()
    }
    observers?.add(observer)
  }

  fun removeObserver(observer: ConfigObserver) {
    observers?.remove(observer)
  }

  enum class LANG(val value: String) {
    ZH_CN("zh_cn"),
    ZH_TW("zh_tw")
  }

  val isNightTheme: Boolean get() {
    return theme.isNightTheme()
  }

  fun getThemeName(): String {
    return theme.getThemeName()
  }

  val themeColorPrimary: Int get() {
    return theme.getThemeColorPrimary()
  }

  val themeColorSecondary: Int get() {
    return theme.getThemeColorSecondary()
  }

  private fun isThemeChanged(flags: Int): Boolean {
    // Infix and binds tighter than >, so this tests (flags and DIRTY_THEME) > 0. For example,
    // flags 10 (theme 8 plus layout 2) gives true.
    return flags and DIRTY_THEME > 0
  }

  private fun isLayoutChanged(flags: Int): Boolean {
    return flags and DIRTY_LAYOUT > 0
  }

  private fun isLanguageChanged(flags: Int): Boolean {
    return flags and DIRTY_LANG > 0
  }

  /**
   * 在设置完所有配置项后需要主动调用这个方法。否则不会触发监听的生命周期函数
   */
  fun notifyObservers() {
    // The flags are copied and reset before notifying. Changes an observer makes during its
    // callback then start a new pending set instead of being erased.
    val dirtyFlags = this.dirtyFlags
    // With no bits pending nothing is sent, so an extra call is a no-op.
    if (dirtyFlags > 0) {
      this.dirtyFlags = 0
      observers?.forEach {
        it.onConfigChanged(
          themeChanged = isThemeChanged(dirtyFlags),
          layoutChanged = isLayoutChanged(dirtyFlags),
          languageChanged = isLanguageChanged(dirtyFlags)
        )
      }
    }
  }

  companion object {
    /**
     * Each kind is a separate single bit (8, 2, 4), so they combine with or and can be tested
     * independently.
     */
    private const val DIRTY_THEME: Int = 1 shl 3
    private const val DIRTY_LAYOUT: Int = 1 shl 1
    private const val DIRTY_LANG: Int  = 1 shl 2
  }

  /**
   * 配置修改监听
   */
  interface ConfigObserver {
    fun onConfigChanged(themeChanged: Boolean, layoutChanged: Boolean, languageChanged: Boolean)
  }
}
