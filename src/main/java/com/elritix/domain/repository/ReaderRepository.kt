package com.elritix.domain.repository

import com.elritix.domain.model.WechatPayInfo

import io.reactivex.Single

/**
 * Text and config are both keyed by chapter id.
 */
interface ReaderRepository {
    fun loadText(chapterId: Int): Single<String>

    /**
     * The config is returned as a WechatPayInfo.
     */
    fun loadConfig(chapterId: Int): Single<WechatPayInfo>
}
