package com.evbetor.app.ui.accountcenter.userinfo

import com.yalantis.ucrop.UCropActivity

/**
 * The avatar crop screen: uCrop's own activity, started with the intent UCrop builds.
 */
class ImageUCopActivity : UCropActivity()
