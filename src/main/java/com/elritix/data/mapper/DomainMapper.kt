package com.elritix.data.mapper

import com.elritix.data.database.entity.BookEntity
import com.elritix.data.database.entity.BookLibraryEntity
import com.elritix.data.database.entity.ImageEntity
import com.elritix.data.database.entity.UserEntity
import com.elritix.data.network.model.BalanceModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ChapterModel
import com.elritix.data.network.model.CommentModel
import com.elritix.data.network.model.ImageModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.network.model.PaginationModel
import com.elritix.data.network.model.SearchBookModel
import com.elritix.data.network.model.StoreRecommendModel
import com.elritix.data.network.model.WalletDetailsModel
import com.elritix.domain.model.Balance
import com.elritix.domain.model.Book
import com.elritix.domain.model.BookExtension
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.Comment
import com.elritix.domain.model.Image
import com.elritix.domain.model.Message2
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.domain.model.StoreRecommend
import com.elritix.domain.model.Topic
import com.elritix.domain.model.UserInfo
import com.elritix.domain.model.WalletDetail

object DomainMapper {
    /**
     * A null cover stays null, and a present cover keeps only its vert value through toImage.
     */
    fun toSearchBook(source: SearchBookModel): SearchBook {
        return SearchBook(
            id = source.id,
            sectionId = source.sectionId,
            name = source.name,
            authorName = source.authorName,
            label = source.label,
            intro = source.intro,
            wordCount = source.wordCount,
            status = source.status,
            className = source.className,
            subclassName = source.subclassName,
            cover = source.cover?.let { toImage(it) }
        )
    }

    /**
     * Books go through toBook, so every book in the recommendation gets latestChapterUpdate set to
     * the time of this call. An empty books or topics list gives an empty list.
     */
    fun toStoreRecommend(source: StoreRecommendModel): StoreRecommend {
        return StoreRecommend(
            name = source.name,
            books = source.books.map { toBook(it) },
            topics = source.topics.map {
                // Topic fields are copied as they are, including image, which is not passed
                // through toImage.
                Topic(
                    name = it.name,
                    desc = it.desc,
                    link = it.link,
                    image = it.image
                )
            },
            type = source.type,
            limitTime = source.limitTime,
            id = source.id
        )
    }

    /**
     * Arguments are positional, so their order must match the UserInfo constructor; swapping two
     * parameters of the same type there would still compile and silently exchange values. The
     * token and lastLoginTime that toUserEntity stores are not passed on.
     */
    fun toDomainUser(source: UserEntity): UserInfo {
        return UserInfo(
            source.uid,
            source.nick,
            source.avatar,
            source.mobile,
            source.regTime,
            source.vipLevel,
            source.vipTime,
            source.vipExpiredTime,
            source.coin,
            source.premium,
            source.checkedIn,
            source.vipState
        )
    }

    /**
     * Also positional, so the eight values must stay in WalletDetail's constructor order.
     */
    fun toWalletDetails(source: WalletDetailsModel): WalletDetail {
        return WalletDetail(
            source.id,
            source.userId,
            source.targetId,
            source.goldNum,
            source.cashNum,
            source.timeline,
            source.clientTime,
            source.title
        )
    }

    /**
     * Positional as well: coin and premium come first, then the gold and cash totals, each
     * followed by its remaining amount.
     */
    fun toBalance(source: BalanceModel): Balance {
        return Balance(
            source.coin,
            source.premium,
            source.goldTotal,
            source.goldRemain,
            source.cashTotal,
            source.cashRemain
        )
    }

    /**
     * Maps a stored book to the domain model. chapterLatestUpdate comes from the entity's
     * chapterLatestUpdate column.
     */
    fun toDomainBook(source: BookEntity): Book {
        // Several names differ between the entity and the domain model. bookId becomes id,
        // authorId becomes userId, caption becomes intro, category becomes className,
        // entireSubscribe becomes wholeSubscribe and chapterUpdateTime becomes updateTime. These
        // are the reverse of the renames in EntityMapper.toBookEntity.
        return Book(
            id = source.bookId,
            sectionId = source.sectionId,
            userId = source.authorId,
            name = source.name,
            authorName = source.authorName,
            label = source.label,
            intro = source.caption,
            shortIntro = source.shortCaption,
            tags = source.tags,
            updateTime = source.chapterUpdateTime,
            chapterCount = source.chapterCount,
            lastChapterId = source.lastChapterId,
            lastChapterTitle = source.lastChapterTitle,
            wordCount = source.wordCount,
            status = source.status,
            className = source.category,
            subclassName = source.subcategory,
            wholeSubscribe = source.entireSubscribe,
            voteNumber = source.voteNumber,
            readNumber = source.readNumber,
            cover = source.cover?.let { toDomainImage(it) },
            latestChapterUpdate = source.chapterLatestUpdate
        )
    }

    /**
     * latestChapterUpdate is not read from the model. It is set to the current Unix time in whole
     * seconds, so 1,234,567 ms becomes 1,234, and two calls within the same second give the same
     * value.
     */
    fun toBook(source: BookModel): Book {
        return Book(
            id = source.id,
            sectionId = source.sectionId,
            userId = source.userId,
            name = source.name,
            authorName = source.authorName,
            label = source.label,
            intro = source.intro,
            shortIntro = source.shortIntro,
            tags = source.tags,
            updateTime = source.updateTime,
            chapterCount = source.chapterCount,
            lastChapterId = source.lastChapterId,
            lastChapterTitle = source.lastChapterTitle,
            wordCount = source.wordCount,
            status = source.status,
            className = source.className,
            subclassName = source.subclassName,
            wholeSubscribe = source.wholeSubscribe,
            voteNumber = source.voteNumber,
            readNumber = source.readNumber,
            cover = source.cover?.let { toImage(it) },
            latestChapterUpdate = (System.currentTimeMillis() / 1000).toInt()
        )
    }

    /**
     * Copies a library row's reading progress (chapter id, position, title and read time) and its
     * favorite flag into a BookExtension.
     */
    fun toDomainCategory(source: BookLibraryEntity): BookExtension {
        return BookExtension(
            bookId = source.bookId,
            chapterId = source.chapterId,
            chapterPosition = source.chapterPosition,
            chapterTitle = source.chapterTitle,
            readTime = source.readTime,
            favorite = source.favorite
        )
    }

    /**
     * Copies every field under the same name, without checking or converting any value.
     */
    fun toChapter(source: ChapterModel): Chapter {
        return Chapter(
            id = source.id,
            bookId = source.bookId,
            title = source.title,
            vip = source.vip,
            code = source.code,
            sequence = source.sequence,
            wordCount = source.wordCount,
            pubTime = source.pubTime,
            price = source.price
        )
    }

    /**
     * Recurses through replay, so nested replies of any depth are mapped. A null replay list stays
     * null rather than becoming empty, and a null chapter stays null.
     */
    fun toComment(source: CommentModel): Comment {
        return Comment(commentId = source.commentId,
            type = source.type,
            target = source.target,
            top = source.top,
            good = source.good,
            parentId = source.parentId,
            userId = source.userId,
            commentTitle = source.commentTitle,
            commentContent = source.commentContent,
            commentTime = source.commentTime,
            sender = source.sender,
            voteNum = source.voteNum,
            userNick = source.userNick,
            userAvatar = source.userAvatar,
            isVip = source.isVip,
            isAuthor = source.isAuthor,
            chapter = source.chapter?.let { toChapter(it) },
            replay = source.replay?.map { toComment(it) }
        )
    }

    private fun toDomainImage(source: ImageEntity): Image {
        return Image(source.url)
    }

    /**
     * Only the model's vert value becomes the domain image.
     */
    fun toImage(source: ImageModel): Image {
        return Image(source.vert)
    }

    fun toMessage(source: MessageModel): Message2 {
        return Message2(source.code, source.desc)
    }

    /**
     * total and next are copied unchanged; only the items are mapped, in their original order,
     * through toSearchBook.
     */
    fun toSearchBookPage(source: PaginationModel<SearchBookModel>): Pagination<SearchBook> {
        return Pagination(
            data = source.data.map { toSearchBook(it) },
            total = source.total,
            next = source.next
        )
    }
}
