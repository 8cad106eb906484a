/*
 * Holds shared state for reader pages: a fixed set of author notes laid out into text lines on
 * demand, a gray paint, and an ad rectangle used for position and hit tests. setPageSize supplies
 * the dimensions that loadLines lays notes out against, and loadLines records each result in
 * lineCache by note index.
 */
package group.deny.app.reader

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.SparseArray
import group.deny.reader.config.ReaderConfig
import group.deny.reader.a.TextLine
import group.deny.reader.b.TextRenderer

object ReaderPageHelper {
  val adRect = RectF()
  val textLayout = TextLayout(TextRenderer(), ReaderConfig.getInstance())
  // Desaturated, semi-transparent paint
  val grayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    val cmImage = ColorMatrix()
    cmImage.setSaturation(0f)
    // postConcat applies the scale after desaturation, so a gray level of 200 becomes about 43 and
    // full alpha 255 becomes 153.
    cmImage.postConcat(ColorMatrix().apply { setScale(0.213f, 0.213f, 0.213f, 0.6f) })
    colorFilter = ColorMatrixColorFilter(cmImage)
  }
  var thankYouNote = "写书不易，感谢支持"
  private val authorNotes = arrayOf(
    "作者写书，真的很不容易，点灯熬油，冥思苦想，只为了能把书写好，能够吸引读者。在这里感谢大家的支持，这本书才得走到了现在。",
    "谢谢各位读者朋友，期待你们能一路相伴，陪我度过每一本书！感谢大家的支持，作者会继续努力写书，回馈读者。",
    "期待大家能一起在文下面互动，一起探讨剧情，一起吐槽，分享剧情与生活中的美好。",
    "感谢所有读者的支持，你们的支持是作者码字的唯一动力。所以，也希望大家能继续支持作者，让作者有更足的动力把这个故事写好。",
    "书友们，当您看到这里时，就说明你觉得这本小说还凑合，能看得下去，那么就请接着看吧，这本书可全部免费阅读，没有假。",
    "小说上传了将近两个月，一直传到今天，作者是用心写了，也得到了书友们的支持，作者在这里再次说声谢谢！",
    "最后，感谢书友们对作者的支持，如果您觉着本书还能看得下去，请接着看下去吧。。。。能顺手点下广告么？",
    "感觉感写的还不错，满足粉丝要求，这里还是全部免费。。。希望顺手点击一下广告^_^。",
    "我呢，感觉小伙伴的支持，如果没有你们，就不会有坚持写下去，所以感谢读者老爷们一直的支持，最后肯定是求收藏、求推荐、求点下广告之类庸俗之事，羞于开口，但是不提还不行，所以还请读者老爷动动你们发财的小手，给这本书一些支持。",
    "哎呦可以啊，世界上还有如此嚣张、理直气壮的人存在，于是乎我就花了一分钟，仔仔细细的拜读了粉丝的评论。",
    "作为一个信誉良好，更新给力的作者，如果还是如此现状，那就不是我的追求了。打算求收藏、求推荐、求点下广告。",
    "昨晚躺在床上想了又想,剩下的剧情怎么写,还是不写番外写的太多,未必就是一件好事。索性我们都知道,剩下的那些人,我们仍旧想看的那些人,他们都有一个美好且甜蜜的故事。",
    "在打开文档下笔之前,我以为我能写出一个才华横溢得让你们利目相看的上架感言,但是才写了一阵我就发现我受点才华何来横溢。纠结数十秒后我觉得没才华，走个逗比路线逗大家乐呵乐呵也好,然而我发现我仿春悲秋到不行的忧都特质它覆盖了最终,我决定还是一本正经地扯淡吧.",
    "各位支持作品美女宝贝们：谢谢你们的一路追书，谢谢你们的一路支持，此文终于完美落幕！爱你们！支持我，可以点点小广告哦，你若盛开蝴蝶自来，你若安好便是晴天！么么哒！",
  )

  val cachedLines: MutableList<TextLine> = mutableListOf()
  val lineCache = SparseArray<List<TextLine>>()
  /**
   * Valid note indices for loadLines run from 0 to textCount minus one, and any other index
   * throws.
   */
  val textCount: Int
    get() = authorNotes.size

  fun getAdTop(): Int {
    // Truncates toward zero, so a top of 120.7 gives 120.
    return adRect.top.toInt()
  }

  // Lays out the note at the given index and caches the resulting lines
  fun loadLines(index: Int): List<TextLine> {
    val paragraphs = TextLayout.splitParagraphs(authorNotes[index])
    // Calling again with the same index lays the note out anew and replaces the cached entry.
    return textLayout.layoutParagraphs(paragraphs).also { lineCache.put(index, it) }
  }

  fun setPageSize(width: Float, height: Float) {
    // Lines already in lineCache are not recomputed when the size changes.
    textLayout.width = width
    textLayout.height = height
  }

  /**
   * adRect starts as all zeros, so this is false until it is set. Left and top edges count as
   * inside; right and bottom do not.
   */
  fun adContains(x: Float, y: Float): Boolean {
    return adRect.contains(x, y)
  }
}
