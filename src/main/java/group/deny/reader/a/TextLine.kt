/*
 * Holds one laid-out line of words; the renderer reads lineWidth to justify it.
 */
package group.deny.reader.a

data class TextLine(
  val words: List<TextWord>,
  /**
   * 起始行
   */
  val firstLine: Boolean,
  /**
   * 结尾行
   */
  val endLine: Boolean,
) {
  var lineWidth: Float = 0f

  var indexOfParagraph: Int = 0
  var offsetOfParagraph: Int = 0
}
