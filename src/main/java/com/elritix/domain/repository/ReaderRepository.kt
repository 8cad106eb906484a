package com.elritix.domain.repository

import com.elritix.domain.model.WechatPayInfo

import io.reactivex.v

/**
 * Text and config are both keyed by chapter id.
 */
interface ReaderRepository {
    fun loadText(chapterId: Int): v<String>

    /**
     * The config is returned as a WechatPayInfo.
     */
    fun loadConfig(chapterId: Int): v<WechatPayInfo>
}
