/*
 * Builds database entities from network models, the reverse direction of DomainMapper. Book fields
 * are renamed to the entity's column names and stamped with the current time. A login response is
 * flattened into a single user row that also carries its token.
 */
package com.elritix.data.mapper

import com.elritix.data.database.entity.BookEntity
import com.elritix.data.database.entity.ImageEntity
import com.elritix.data.database.entity.UserEntity
import com.elritix.data.network.model.AuthModel
import com.elritix.data.network.model.BookModel
import com.elritix.data.network.model.ImageModel

object EntityMapper {
    /**
     * chapterLatestUpdate is the Unix time of this call in whole seconds, so 1,234,567 ms becomes
     * 1,234. readTime is always 0 here.
     */
    fun toBookEntity(source: BookModel): BookEntity {
        return BookEntity(
            bookId = source.id,
            name = source.name,
            chapterCount = source.chapterCount,
            authorName = source.authorName,
            authorId = source.userId,
            cover = source.cover?.let { toImageEntity(it) },
            caption = source.intro,
            shortCaption = source.shortIntro,
            category = source.className,
            subcategory = source.subclassName,
            lastChapterId = source.lastChapterId,
            lastChapterTitle = source.lastChapterTitle,
            chapterUpdateTime = source.updateTime,
            voteNumber = source.voteNumber,
            readNumber = source.readNumber,
            status = source.status,
            label = source.label,
            tags = source.tags,
            wordCount = source.wordCount,
            sectionId = source.sectionId,
            entireSubscribe = source.wholeSubscribe,
            chapterLatestUpdate = (System.currentTimeMillis() / 1000).toInt(),
            readTime = 0
        )
    }

    /**
     * Stores only the model's vert value as the entity image, matching what DomainMapper.toImage
     * reads.
     */
    private fun toImageEntity(source: ImageModel): ImageEntity {
        return ImageEntity(source.vert)
    }

    /**
     * Profile fields come from source.user and the token from source itself. vipExpiry is renamed
     * to vipExpiredTime and checkIn to checkedIn, and lastLoginTime is the current time in whole
     * seconds.
     */
    fun toUserEntity(source: AuthModel): UserEntity {
        return UserEntity(
            uid = source.user.id,
            nick = source.user.nick,
            avatar = source.user.avatar,
            mobile = source.user.mobile,
            regTime = source.user.regTime,
            vipLevel = source.user.vipLevel,
            vipTime = source.user.vipTime,
            vipExpiredTime = source.user.vipExpiry,
            coin = source.user.coin,
            premium = source.user.premium,
            checkedIn = source.user.checkIn,
            vipState = source.user.vipState,
            token = source.token,
            lastLoginTime = (System.currentTimeMillis() / 1000).toInt()
        )
    }
}
