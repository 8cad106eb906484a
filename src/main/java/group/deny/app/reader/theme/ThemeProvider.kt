package group.deny.app.reader.theme

import group.deny.reader.config.NightTheme
import group.deny.reader.config.ReaderTheme
import group.deny.reader.config.ThemeSource

/**
 * 阅读器主题提供者
 */
class ThemeProvider : ThemeSource.Provider {
    /**
     * 根据主题ID获取主题
     */
    override fun getTheme(themeId: String): ReaderTheme =
        when (themeId) {
            // 白色
            "theme.1" -> DefaultTheme()
            // 米白
            "theme.2" -> BeigeTheme()
            // 黄褐
            "theme.3" -> TanTheme()
            // 绿色
            "theme.4" -> GreenTheme()
            // 暗色
            "theme.5" -> DarkTheme()
            // 灰色
            "theme.gray" -> GrayTheme()
            // 粉色
            "theme.pink" -> PinkTheme()
            // 夜间
            "default.night" -> NightTheme()
            // 白色
            else -> DefaultTheme()
        }
}
