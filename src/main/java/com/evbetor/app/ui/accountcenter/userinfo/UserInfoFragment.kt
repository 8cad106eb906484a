/*
 * Shows the current user's profile (avatar, nickname, id, VIP status, masked phone) and opens
 * other account screens when the user taps parts of it. User data comes from the view model's user
 * stream into setUpUser, which fills the views on every emission. The avatar path runs camera
 * capture or gallery pick, then crop, then upload, and each step comes back through
 * onActivityResult, keyed by request code; photoFile and uploadDialog carry state between steps.
 * Subscriptions are made in onViewCreated and cleared in onDestroyView. A needsRefresh flag, set
 * before leaving for login or account binding, makes onResume reload user info once.
 */
package com.evbetor.app.ui.accountcenter.userinfo

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.utils.BoxingFileHelper
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.model.config.BoxingConfig
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding2.view.RxView
import com.evbetor.app.BuildConfig
import com.evbetor.app.R
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.accountcenter.bindaccount.BindAccountActivity
import com.evbetor.app.ui.accountcenter.bindphone.BindPhoneActivity
import com.evbetor.app.ui.accountcenter.nickname.NickNameActivity
import com.evbetor.app.ui.authorization.LoginActivity
import com.evbetor.app.util.BoxingCallback
import com.evbetor.app.util.DateUtils2
import com.evbetor.app.util.PhoneMaskUtils
import com.evbetor.app.util.ToastUtils
import com.elritix.domain.model.BindMessage
import com.elritix.domain.model.User
import com.yalantis.ucrop.UCrop
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import elritix.io.component.graphic.GlideApp
import java.io.File

class UserInfoFragment : Fragment() {

    companion object {
        /**
         * Request codes let onActivityResult tell which launched screen is returning.
         */
        private var REQUEST_PICK_IMAGE = 1
        private var REQUEST_CROP = 2
        private var REQUEST_CAPTURE = 3
    }

    /**
     * Set before opening screens that can change the account; onResume reloads once and resets it.
     */
    private var needsRefresh = false

    /**
     * Created in onAttach, so it exists before onViewCreated subscribes to its streams.
     */
    lateinit var viewModel: UserInfoViewModel

    /**
     * Holds the subscriptions tied to the view; cleared in onDestroyView so a recreated view
     * starts without old subscribers.
     */
    private val disposables = CompositeDisposable()

    private lateinit var user: User

    private var accounts: BindMessage? = null

    /**
     * Mutable on purpose: hasPermissions removes granted entries, so after a check it holds only
     * the permissions still missing.
     */
    private val permissions = arrayListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Snapshot of the missing permissions taken before the first request and reused by the retry
     * dialog.
     */
    private lateinit var permissionArray: Array<String>

    /**
     * Single-image picker with a camera entry and GIF support, built on the first pickImage call.
     */
    private val mBoxConfig: BoxingConfig by lazy {
        BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera().needGif()
    }

    /**
     * Shown right after the upload starts and dismissed by the upload result subscriber in
     * onViewCreated.
     */
    private lateinit var uploadDialog: ProgressDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_info_frag, container, false)
    }

    /**
     * Assigned by startCamera; read after capture to crop and after a successful upload to show
     * the new avatar.
     */
    private lateinit var photoFile: File

    /**
     * Saves the camera output to a new timestamped jpg in public DCIM. From Android N on, the file
     * is shared through FileProvider (authority applicationId + ".provider") with a read grant,
     * because plain file URIs cannot be handed to other apps there. Earlier versions use a file
     * URI directly.
     */
    private fun startCamera() {
        val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        photoFile = File(picDir, String.format("%s.jpg", System.currentTimeMillis()))
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uri = FileProvider.getUriForFile(context!!, BuildConfig.APPLICATION_ID + ".provider", photoFile)
        } else {
            uri = Uri.fromFile(photoFile)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // The result arrives in onActivityResult under REQUEST_CAPTURE, where photoFile is
        // cropped.
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored; only a UCrop error shows a notice.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                cropImage(photoFile.path)
            } else if (requestCode == REQUEST_PICK_IMAGE) {
                // Boxing returns null when nothing was chosen, and let then skips cropping; in
                // single mode the first entry is the chosen image.
                Boxing.getResult(data)?.let {
                    cropImage(it[0].path)
                }
            } else if (requestCode == REQUEST_CROP && data != null) {
                // The cropped output file is uploaded; the result comes back through
                // viewModel.upload().
                viewModel.uploadAvatar(File(UCrop.getOutput(data)?.path))
                uploadDialog = ProgressDialog.show(context, "提示", "正在上传")
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.show(context, "请尝试选择其他头像或一会再试")
        }
    }

    /**
     * Binds one User to the views. An empty nickname falls back to a default label. A VIP user
     * sees the expiry as yyyy-MM-dd plus a suffix, others a plain member label. An empty mobile
     * shows an unbound label, otherwise the masked number.
     */
    private fun setUpUser(user: User) {
        this.user = user
        // Circle-cropped load with img_user as both placeholder and error image.
        GlideApp.with(this).load(user.avatar).apply(RequestOptions().placeholder(R.drawable.img_user).error(R.drawable.img_user).circleCrop().dontAnimate()).into(requireView().findViewById<CircleImageView>(R.id.user_info_avatar))
        requireView().findViewById<TextView>(R.id.user_info_nick_name).text = if (user.nick.isEmpty()) "书友" else user.nick
        requireView().findViewById<TextView>(R.id.user_info_user_id).text = user.id.toString()
        if (user.vipState) {
            requireView().findViewById<TextView>(R.id.user_info_expire_time).text = DateUtils2.format(user.vipExpiry, "yyyy-MM-dd") + "到期"
        } else {
            requireView().findViewById<TextView>(R.id.user_info_expire_time).text = "普通会员"
        }
        if (user.mobile.isEmpty()) {
            requireView().findViewById<TextView>(R.id.user_info_mobile).text = "未绑定"
        } else {
            requireView().findViewById<TextView>(R.id.user_info_mobile).text = PhoneMaskUtils.mask(user.mobile)
        }
    }

    /**
     * Runs the action only when the view model reports a loaded user; otherwise it opens login and
     * the action is dropped, not queued.
     */
    private fun checkLoginThen(action: () -> Unit) {
        if (viewModel.isUserLoaded) {
            action.invoke()
        } else {
            LoginActivity.start(context)
        }
    }

    /**
     * Crops src into a new timestamped jpg in Boxing's cache dir and returns through REQUEST_CROP.
     * A null or empty cache dir aborts with a notice.
     */
    private fun cropImage(src: String) {
        val dst = BoxingFileHelper.getCacheDir(requireContext())
        if (dst == null || dst.isEmpty()) {
            ToastUtils.show(context, getString(R.string.error_reading_storage_device))
            return
        }
        val dstUri = Uri.Builder().scheme("file").appendPath(dst).appendPath(String.format("%s.jpg", System.currentTimeMillis())).build()
        val srcUri = Uri.Builder().scheme("file").appendPath(src).build()
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        options.withAspectRatio(1.toFloat(), 1.toFloat())
        // With 1:1 aspect and 200x200 max, a 1200x900 photo becomes a square crop scaled down to
        // at most 200x200.
        options.withMaxResultSize(200, 200)
        options.setToolbarTitle("图片裁剪")

        UCrop.of(srcUri, dstUri).withOptions(options).getIntent(context!!).apply {
            // Keeps UCrop's extras but runs them in ImageUCopActivity.
            setClass(context, ImageUCopActivity::class.java)
            startActivityForResult(this, REQUEST_CROP)
        }
    }

    /**
     * Removes each granted permission from the shared list and returns true when none remain.
     * Example: with only CAMERA granted, the list becomes READ and WRITE storage and the result is
     * false. Nothing adds entries back, so the list only shrinks.
     */
    private fun hasPermissions() = permissions.removeAll(permissions.filter { ContextCompat.checkSelfPermission(context!!, it) == PackageManager.PERMISSION_GRANTED }).let { permissions.isEmpty() }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 1) {
            // Stays true only if every grant result is PERMISSION_GRANTED.
            var flag = true
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    flag = false
                }
            }
            if (flag) {
                startCamera()
            } else {
                // The positive button checks again with hasPermissions. When that returns true it
                // requests permissionArray again; otherwise it opens the system app-details
                // settings for this package.
                AlertDialog.Builder(context!!)
                        .setMessage("不开启权限将无法访问您的相机和相册。")
                        .setTitle("权限提示")
                        .setPositiveButton("开启权限") { _, _ ->
                            if (hasPermissions()) {
                                requestPermissions(permissionArray, 1)
                            } else {
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse(String.format("package:%s", activity!!.packageName))).apply {
                                    startActivity(this)
                                }
                            }
                        }.create()
                        .show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Item 0 takes a photo after permission checks; item 1 opens the gallery picker.
     */
    private fun showPickDialog() {
        AlertDialog.Builder(context!!)
                .setItems(arrayOf("拍照", "从相册选取")) { dialog, which ->
                    when (which) {
                        0 -> {
                            takePhotoWithPermission()
                        }
                        1 -> {
                            pickImage()
                        }
                    }
                }
                .create().show();
    }

    private fun takePhotoWithPermission() {
        // Runtime permission requests apply only from Android M on; older versions grant at
        // install, so the camera starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions()) {
                // Because hasPermissions pruned the list, only missing permissions are requested.
                permissionArray = permissions.toTypedArray()
                requestPermissions(permissionArray, 1)
            } else {
                startCamera()
            }
        } else {
            startCamera()
        }
    }

    private fun pickImage() {
        // The picker runs in ImageBoxingActivity and reports back to this fragment under
        // REQUEST_PICK_IMAGE.
        Boxing.of(mBoxConfig).withIntent(context, ImageBoxingActivity::class.java).start(this, REQUEST_PICK_IMAGE)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A new view model is built on every attach, backed by the shared account repository.
        viewModel = UserInfoViewModel(RepositoryProvider.getAccountRepository())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Boxing needs its media loader set before the picker can show images.
        BoxingMediaLoader.getInstance().init(BoxingCallback())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView().findViewById<CircleImageView>(R.id.user_info_avatar)) {
            isEnabled = false
        }
        with(requireView().findViewById<ImageView>(R.id.user_info_avatar_arrow)) {
            visibility = View.INVISIBLE
        }
        // Marks a refresh so that returning from login reloads the possibly different user.
        RxView.clicks(requireView().findViewById<TextView>(R.id.user_info_change_user)).subscribe {
            markNeedsRefresh()
            LoginActivity.start(requireContext())
        }.let { disposables.add(it) }

        // Changing the avatar is disabled: clicks only show a notice and never reach the picker.
        RxView.clicks(requireView().findViewById<CircleImageView>(R.id.user_info_avatar)).doOnNext(Consumer<Any> {
            ToastUtils.show(requireContext(), "功能未开放,敬请期待")
        }).filter(Predicate<Any> {
            false
        }).subscribe {
            showPickDialog()
        }.let { disposables.add(it) }

        RxView.clicks(requireView().findViewById<TextView>(R.id.user_info_mobile)).subscribe {
            checkLoginThen {
                BindPhoneActivity.Launcher.start(requireContext())
            }
        }.let { disposables.add(it) }

        RxView.clicks(requireView().findViewById<TextView>(R.id.user_info_nick_name)).subscribe {
            checkLoginThen {
                NickNameActivity.LAUNCHER.start(requireContext())
            }
        }.let { disposables.add(it) }

        RxView.clicks(requireView().findViewById<ConstraintLayout>(R.id.user_info_bind_account)).subscribe {
            checkLoginThen {
                markNeedsRefresh()
                // A null accounts value passes an empty list.
                BindAccountActivity.start(requireContext(), accounts?.accounts ?: listOf())
            }
        }.let { disposables.add(it) }

        // Observed on the main thread because it dismisses the dialog and updates views; the
        // stream emits a Boolean success flag.
        viewModel.upload().observeOn(AndroidSchedulers.mainThread()).subscribe {
            uploadDialog.dismiss()
            if (it as Boolean) {
                // On success, shows photoFile with a crossfade in place of the old avatar.
                GlideApp.with(this).load(photoFile).transition(DrawableTransitionOptions.withCrossFade()).into(requireView().findViewById<CircleImageView>(R.id.user_info_avatar))
            } else {
                ToastUtils.show(requireContext(), "上传失败")
            }
        }.let { disposables.add(it) }

        // Every emitted user rebinds all profile views through setUpUser.
        viewModel.user().observeOn(AndroidSchedulers.mainThread()).subscribe { setUpUser(it as User) }.let { disposables.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's own subscriptions live as long as the fragment, not the view, so they
        // are cleared here.
        viewModel.disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so subscriptions to that view end here.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // The reload happens only on the first resume after a flagged navigation.
        if (needsRefresh) {
            viewModel.loadUserInfo()
            needsRefresh = false;
        }
    }

    private fun markNeedsRefresh() {
        needsRefresh = true
    }

}
