/*
 * Describes one displayed page: its lines, where it starts in a paragraph, space figures and a
 * type that defaults to 0.
 */
package group.deny.reader.a

/**
 * 文字页面数据结构，实际展示到屏幕上的一页文本
 */
data class TextPage(
  val indexOfPage: Int = -1,
  val lines: List<TextLine> = emptyList(),
  val indexOfParagraph: Int = -1,
  val offsetOfParagraph: Int = -1,
  /**
   * 剩余空间高度
   */
  private val remainingSpace: Float = 0f,
  /**
   * 总共高度
   */
  private val totalHeight: Float = 0f,
  /**
   * 页面类型
   */
  val type: Int = 0
) {
  /**
   * Arguments pass in order, so start fills indexOfParagraph and paragraph fills
   * offsetOfParagraph, with type fixed at 0.
   */
  constructor(index: Int, data: List<TextLine>, start: Int, paragraph: Int, availableHeight: Float, drawHeight: Float) :
    this(index, data, start, paragraph, availableHeight, drawHeight, 0)
}
