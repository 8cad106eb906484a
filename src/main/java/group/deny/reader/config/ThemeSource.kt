package group.deny.reader.config

/**
 * Where reader themes come from: a provider turns a theme name into a theme.
 */
interface ThemeSource {
  interface Provider {
    /**
     * Must return a theme for every id, because the result type is non-null.
     */
    fun getTheme(themeId: String): ReaderTheme
  }
}
