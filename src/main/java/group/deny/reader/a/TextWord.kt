/*
 * Holds one piece of text with a measured width that defaults to 0.
 */
package group.deny.reader.a

/**
 * 一个文字
 */
data class TextWord(
  val text: String,
  /**
   * 在段落中的偏移
   */
  private val offsetInParagraph: Int,
) {
    var width: Float = 0f
        set(value) {
            field = value
        }
}
