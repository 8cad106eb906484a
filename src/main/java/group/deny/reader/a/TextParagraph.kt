package group.deny.reader.a

/**
 * 段落
 */
data class TextParagraph(
  val words: List<TextWord>,
  /**
   * 段落在文本中的起始偏移
   */
  val offsetInText: Long,
  /**
   * 段落的index
   */
  val indexOfParagraph: Int,
)
