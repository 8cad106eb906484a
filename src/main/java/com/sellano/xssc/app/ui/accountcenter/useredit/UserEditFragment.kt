/*
 * Shows the user's profile: avatar, nickname, id, VIP expiry, masked phone and bound third-party
 * accounts. It lets the user change these. Clicks become RxView streams, and the profile,
 * bind-state and upload streams of UserInfoViewModel are observed on the main thread and written
 * into the views. An avatar change runs from the picker to the camera (after any runtime
 * permission request) or the album, then through onActivityResult into a UCrop square crop and
 * finally an upload behind a progress dialog. Screens that may change the profile set
 * needsRefresh, so the next onResume reloads user info once.
 */
package com.sellano.xssc.app.ui.accountcenter.useredit

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.utils.BoxingFileHelper
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.bindaccount.BindAccountActivity
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneActivity
import com.evbetor.app.ui.accountcenter.nickname.NickNameActivity
import com.evbetor.app.ui.accountcenter.userinfo.ImageBoxingActivity
import com.evbetor.app.ui.accountcenter.userinfo.ImageUCopActivity
import com.evbetor.app.ui.accountcenter.userinfo.UserInfoViewModel
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.util.BoxingCallback
import com.evbetor.app.util.CodeTypeUtils
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.util.ToastUtils
import com.evbetor.app.widget.ScaleImageView
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.User
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.user_edit_frag_xssc.*
import net.xssc.app.R
import java.io.File
import elritix.io.component.graphic.ImageLoader

class UserEditFragment : Fragment() {

    /**
     * Created on first access; onAttach touches it so it exists before onViewCreated subscribes to
     * its streams.
     */
    private val viewModel by lazy {
        UserInfoViewModel(RepositoryProvider.getAccountRepository())
    }
    /**
     * Shown in onActivityResult after the upload starts and dismissed by the upload-result
     * subscriber in onViewCreated.
     */
    private lateinit var uploadDialog: ProgressDialog
    /**
     * Single-image album mode with a camera tile and GIFs allowed; built the first time the album
     * opens.
     */
    private val boxConfig by lazy {
        BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
            .needCamera()
            .needGif()
    }
    /**
     * Latest bind state from the view model; BindAccountActivity gets its accounts, or an empty
     * list before any message has arrived.
     */
    private var bindMessage: BindMessage? = null
    private val disposables = CompositeDisposable()

    /**
     * Assigned in openCamera; the camera result (0x3) crops it and a successful upload loads it
     * into the avatar.
     */
    private lateinit var photoFile: File
    /**
     * Permissions still missing when the request went out, reused if the user asks to grant them
     * again.
     */
    private lateinit var pendingPermissions: Array<String>
    /**
     * Mutable on purpose: hasAllPermissions removes granted entries, so over time it holds only
     * the permissions still missing.
     */
    private val requiredPermissions = arrayListOf(
        Manifest.permission.CAMERA ,
        Manifest.permission.READ_EXTERNAL_STORAGE ,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Set before leaving for a screen that may change the profile and consumed once in onResume.
     */
    private var needsRefresh = false

    override fun onCreateView(inflater: LayoutInflater , container: ViewGroup? , savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.user_edit_frag_xssc , container , false)

    /**
     * Dispatches first on the result code, then on the request code: 0x1 album, 0x2 crop, 0x3
     * camera. Other result codes, such as a cancel, are ignored.
     */
    override fun onActivityResult(requestCode: Int , resultCode: Int , data: Intent?) {
        super.onActivityResult(requestCode , resultCode , data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    0x1 -> {
                        // The album runs in single-image mode, so only the first selected media
                        // item is cropped.
                        val medias = Boxing.getResult(data)
                        if (medias != null) {
                            cropImage(medias[0].path)
                        }
                    }

                    0x2 -> {
                        data?.let {
                            // Wraps the cropped output URI's path in a File and starts the upload,
                            // then shows the dialog that the upload subscriber dismisses.
                            viewModel.uploadAvatar(File(UCrop.getOutput(it)?.path))
                            uploadDialog = ProgressDialog.show(context ,"提示" ,"正在上传")
                        }
                    }
                    // The camera wrote straight to photoFile through EXTRA_OUTPUT, so the returned
                    // intent is not read.
                    0x3 -> cropImage(photoFile.path)
                }
            }
            // UCrop reports its own result code on failure, whatever request started it.
            UCrop.RESULT_ERROR -> ToastUtils.show(context , "请尝试选择其他头像或一会再试")
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int , permissions: Array<out String> , grantResults: IntArray) {
        // This permission request code 0x1 comes from showPhotoPicker and is separate from the
        // activity request code 0x1 used by the album.
        if (requestCode == 0x1) {
            // An empty grantResults array also passes, because all on an empty array is true.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openCamera()
            } else {
                AlertDialog.Builder(context!!)
                    .setMessage("不开启权限将无法访问您的相机和相册。")
                    .setTitle("权限提示")
                    .setPositiveButton("开启权限" ,
                        DialogInterface.OnClickListener { _ , _ ->
                            if (hasAllPermissions()) {
                                // hasAllPermissions first prunes granted entries; if none remain,
                                // the pending set is requested again.
                                requestPermissions(pendingPermissions , 0x1)
                            } else {
                                // Otherwise opens the system app-details settings page for this
                                // package so the user can grant the permissions there.
                                startActivity(Intent().apply {
                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    data = Uri.parse(String.format("package:%s" , activity!!.packageName))
                                })
                            }
                        })
                    .create()
                    .show()
            }
        }
        super.onRequestPermissionsResult(requestCode , permissions , grantResults)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel // forces the lazy view model to be created
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Boxing media loader must be initialised before openAlbum can show the picker.
        BoxingMediaLoader.getInstance().init(BoxingCallback())
    }

    override fun onViewCreated(view: View , savedInstanceState: Bundle?) {
        super.onViewCreated(view , savedInstanceState)

        user_info_avatar.isEnabled = false

        // Switching user marks a refresh, so the profile reloads when this screen resumes after
        // login.
        disposables.add(RxView.clicks(user_info_change_user)
            .subscribe {
                markNeedsRefresh()
                LoginActivity.start(requireContext())
            })

        disposables.add(RxView.clicks(user_info_avatar)
            .filter { false }
            .subscribe({ showPhotoPicker() }))

        disposables.add(RxView.clicks(user_info_mobile_group)
            .subscribe {
                // Phone binding is only reachable with a loaded user; otherwise login opens
                // instead.
                runIfLoggedIn { BindPhoneActivity.Launcher.start(requireContext()) }
            })

        disposables.add(RxView.clicks(user_info_nick_name_group)
            .subscribe {
                runIfLoggedIn { NickNameActivity.LAUNCHER.start(requireContext()) }
            })

        disposables.add(RxView.clicks(user_info_bind_account)
            .subscribe {
                runIfLoggedIn {
                    // The refresh flag is set before launching, so bind changes show on return.
                    markNeedsRefresh()
                    BindAccountActivity.start(requireContext() , bindMessage?.accounts
                        ?: listOf())
                }
            })

        // hide() exposes the subject only as an Observable, so this fragment can observe it but
        // cannot push values into it.
        disposables.add(viewModel
            .mBindMessageSubject
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setViewBindState))

        // The upload emits a success flag. The dialog is dismissed on any result, and the avatar
        // is replaced only on success.
        val uploadDisposable = viewModel
            .upload()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                uploadDialog.dismiss()
                if (it) {
                    ImageLoader.with(this)
                        .load(photoFile)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(user_info_avatar)
                }
            }

        val userDisposable = viewModel
            .user()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::setUpUser)

        // Together with the click streams, these subscriptions touch views and are cleared in
        // onDestroyView.
        disposables.addAll(uploadDisposable , userDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's own subscriptions outlive the view, so they are cleared only when the
        // fragment itself is destroyed.
        viewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the container usable, so onViewCreated can add new
        // subscriptions when the view is recreated.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Reloads at most once per flag: the flag is reset right after the reload is requested.
        if (needsRefresh) {
            viewModel.loadUserInfo()
            needsRefresh = false
        }
    }

    private fun markNeedsRefresh() {
        needsRefresh = true
    }

    private fun setUpUser(user: User) {
        ImageLoader.with(this)
            .load(user.avatar)
            .apply(RequestOptions()
                .placeholder(R.drawable.img_user)
                .error(R.drawable.img_user)
                .circleCrop()
                .dontAnimate())
            .into(user_info_avatar)

        // An empty nickname shows a default label instead of a blank field.
        user_info_nick_name.text = if (user.nick.isEmpty()) "书友" else user.nick

        user_info_user_id.text = user.id.toString()

        // vipExpiry is in seconds and is scaled to milliseconds for formatting, for example
        // 1600000000 becomes 1600000000000 ms.
        user_info_expire_time.text = if (user.vipState) {
            "${DateUtils2.formatDate(1000L * user.vipExpiry , "yyyy-MM-dd")} 到期"
        } else {
            "普通会员"
        }

        user_info_mobile.text = if (user.mobile.isEmpty()) {
            "未绑定"
        } else {
            PhoneMaskUtils.maskPhoneNumber(user.mobile)
        }
    }

    private fun setViewBindState(message: BindMessage?) {
        // A null message is ignored, so the icons and the stored bindMessage keep their previous
        // state.
        if (message != null) {
            bindMessage = message
            val length = user_info_bind_group.childCount
            for (i in 0 until length) {
                // Each child must be a ScaleImageView whose tag is a String naming an account
                // type; any other child makes this cast throw.
                val it = user_info_bind_group.getChildAt(i) as ScaleImageView
                val type = it.tag as String

                // Picks one of four icons: a bound icon if the type is among message.accounts,
                // else an unbound one. A "wx_gzh" type gets the WeChat image, and any other type
                // the QQ image.
                val drawable = if (message.accounts.contains(type)) {
                    if (CodeTypeUtils.isType(type , "wx_gzh")) {
                        R.drawable.img_thirdpart_wechat_bind
                    } else {
                        R.drawable.img_thirdpart_qq_bind
                    }
                } else {
                    if (CodeTypeUtils.isType(type , "wx_gzh")) {
                        R.drawable.img_thirdpart_wechat_unbind
                    } else {
                        R.drawable.img_thirdpart_qq_unbind
                    }
                }

                it.setImageResource(drawable)
            }
        }
    }


    private fun runIfLoggedIn(action: () -> Unit) {
        // Runs the action only when the view model has a user loaded; otherwise it sends the user
        // to login.
        if (viewModel.isUserLoaded) {
            action()
        } else {
            LoginActivity.start(context)
        }
    }

    private fun showPhotoPicker() {
        AlertDialog.Builder(context!!)
            .setItems(arrayOf("拍照" , "从相册选取") ,
                DialogInterface.OnClickListener { _ , which ->
                    when (which) {
                        0 -> {
                            // Runtime permissions exist only from API 23 (M), so older devices
                            // open the camera directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!hasAllPermissions()) {
                                    pendingPermissions = requiredPermissions.toTypedArray()
                                    requestPermissions(pendingPermissions , 0x1)
                                    // The camera opens later from onRequestPermissionsResult once
                                    // the permissions are granted.
                                    return@OnClickListener
                                }
                            }
                            openCamera()
                        }
                        1 -> openAlbum()
                    }
                })
            .create()
            .show()
    }

    private fun openCamera() {
        // Saves to the public DCIM folder under a millisecond timestamp name, such as
        // 1700000000000.jpg.
        val photoDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val fileName = String.format("%s.jpg" , System.currentTimeMillis())
        photoFile = File(photoDirectory , fileName)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 设置相机拍照后照片保存路径
        val photoUri = if (Build.VERSION.SDK_INT >= 24) {
            captureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            FileProvider.getUriForFile(requireContext() , "net.xssc.app.provider" , photoFile)
        } else {
            Uri.fromFile(photoFile)
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT , photoUri)
        // 启动相机程序
        startActivityForResult(captureIntent , 0x3)
    }

    private fun openAlbum() {
        // Opens the picker in ImageBoxingActivity; its result returns as request 0x1.
        Boxing.of(boxConfig)
            .withIntent(context , ImageBoxingActivity::class.java)
            .start(this , 0x1)

    }

    // Drops the permissions that are already granted; true when none is left to request
    private fun hasAllPermissions(): Boolean {
        requiredPermissions.removeAll {
            ContextCompat.checkSelfPermission(context!! , it) == PackageManager.PERMISSION_GRANTED
        }
        return requiredPermissions.isEmpty()
    }

    private fun cropImage(sourcePath: String) {
        // Without a usable cache directory the crop cannot write its output, so the user is told
        // and nothing starts.
        val outPath = BoxingFileHelper.getCacheDir(requireContext())
        if (outPath.isNullOrEmpty()) {
            ToastUtils.show(context , getString(R.string.error_reading_storage_device))
            return
        }
        // The crop output goes to a new timestamped JPEG in the Boxing cache directory, as a file
        // URI.
        val outUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_FILE)
            .appendPath(outPath)
            .appendPath(String.format("%s.jpg" , System.currentTimeMillis()))
            .build()
        val sourceUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_FILE)
            .appendPath(sourcePath)
            .build()

        val options = UCrop.Options().apply {
            //设置图片格式
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            //设置图片压缩质量
            setCompressionQuality(100)
            // Forces a square crop scaled down to at most 200×200, saved as JPEG at quality 100.
            withAspectRatio(1f , 1f)
            withMaxResultSize(200 , 200)
            //设置导航标题
            setToolbarTitle("图片裁剪")
        }
        // The UCrop intent keeps its extras but is redirected to ImageUCopActivity; the result
        // returns as request 0x2.
        val intent = UCrop.of(sourceUri , outUri)
            .withOptions(options)
            .getIntent(context!!)
            .setClass(context , ImageUCopActivity::class.java)

        startActivityForResult(intent , 0x2)
    }

    companion object
}
