package group.deny.reader

/**
 * Line-break opportunities, one code per char of the text, for the break after that char: 0 a break
 * must follow (line end, end of text), 1 a break may follow, 2 none may. It keeps to the cases of the
 * Unicode line-breaking rules the layout meets: CJK text breaks between any two characters, latin
 * words break after spaces, nothing breaks before closing or after opening punctuation.
 */
object Unibreak {
  private const val CLOSING = "，。、；：？！）》」』】〉〕］｝”’…,.;:?!)]}"
  private const val OPENING = "（《「『【〈〔［｛“‘([{"

  /**
   * breaks needs at least text.length entries. The rules are checked in order: forced breaks
   * first, then forbidden ones, then allowed ones.
   */
  @JvmStatic
  fun setLineBreakString(text: String, lang: String, breaks: ByteArray) {
    for (i in text.indices) {
      val c = text[i]
      val next = if (i + 1 < text.length) text[i + 1] else '\n'
      // For example, "你好，" gives 1, 2, 0: the comma may not start a line and ends the text. In
      // "\r\n" the \r gets 2 and the \n gets 0.
      breaks[i] = when {
        c == '\n' || i == text.length - 1 || (c == '\r' && next != '\n') -> 0
        next == '\n' || next == '\r' || next == ' ' || next in CLOSING || c in OPENING || c.isHighSurrogate() -> 2
        c == ' ' || c.code >= 0x2E80 || next.code >= 0x2E80 -> 1
        else -> 2
      }
    }
  }
}
