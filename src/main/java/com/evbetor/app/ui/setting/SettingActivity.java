/*
 * Runs the settings screen: the push switch, the choice of page-flip animation, the image and book
 * cache sizes with their clear buttons, the update check, the about page and logout. onCreate
 * binds the views, fills them from AppPreferences and attaches the click handlers. Background work
 * such as cache sizing, clearing, the version lookup and clearing the user goes through RxJava and
 * joins one CompositeDisposable, which is cleared in onDestroy. Clearing a cache always ends by
 * measuring both caches again, so the displayed sizes follow each clear.
 */
package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evbetor.app.R;
import com.evbetor.app.common.config.FlipAnimation;
import com.evbetor.app.data.AppPreferences;
import com.evbetor.app.exception.ThrowableExtKt;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.util.FileSizeKt;
import com.evbetor.app.util.PhoneMaskUtils;
import com.evbetor.app.util.ToastUtils;
import com.evbetor.app.view.FlipAnimationDialog;
import com.umeng.analytics.MobclickAgent;
import com.tencent.mmkv.MMKV;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Settings: push switch, page flip animation, image and book cache, update check, about, logout.
 */
public class SettingActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.setting_about)
    View mAbout;
    @BindView(R.id.setting_flip_animation)
    View mFlipAnimation;
    @BindView(R.id.setting_flip_value)
    TextView mFlipValue;
    @BindView(R.id.setting_clear_image_cache)
    View mClearImageCache;
    @BindView(R.id.setting_clear_book_cache)
    View mClearBookCahce;
    @BindView(R.id.setting_update)
    View mUpdate;
    @BindView(R.id.setting_receive_push)
    SwitchCompat mReceivePush;
    @BindView(R.id.setting_check_update_progress)
    ProgressBar mCheckUpdateProgress;
    @BindView(R.id.setting_image_cache_size)
    TextView mImageCacheSize;
    @BindView(R.id.setting_book_cache_size)
    TextView mBookCacheSize;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting_act);
        ButterKnife.bind(this);
        mToolbar.setTitle(getString(R.string.account_center_setting));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The switch is set before its listener is attached, so loading the stored value does not
        // subscribe or unsubscribe the push topic again.
        mReceivePush.setChecked(AppPreferences.INSTANCE.getReceivePush());
        mReceivePush.setOnCheckedChangeListener((button, checked) -> {
            AppPreferences.INSTANCE.setReceivePush(checked);
            if (checked) {
                MiPushClient.subscribe(this, "recommend", null);
            } else {
                MiPushClient.unsubscribe(this, "recommend", null);
            }
        });
        showFlipAnimation();
        mFlipAnimation.setOnClickListener(v -> {
            FlipAnimationDialog dialog = new FlipAnimationDialog(this, AppPreferences.INSTANCE.getFlipAnimation());
            dialog.clickListener = (d, which) -> {
                // The dialog's item index is mapped straight to a FlipAnimation constant, so the
                // dialog's items must be in the enum's declaration order.
                AppPreferences.INSTANCE.setFlipAnimation(FlipAnimation.values()[which]);
                showFlipAnimation();
            };
            dialog.show();
        });
        showCacheSize();
        // Glide's disk cache is cleared on the io scheduler through clearCache, off the main
        // thread.
        mClearImageCache.setOnClickListener(v -> clearCache(() -> Glide.get(this).clearDiskCache()));
        mClearBookCahce.setOnClickListener(v -> clearCache(() -> {
            // Clears the contents of every "book:" store found on disk, one MMKV instance per file
            // name.
            for (File store : bookStores()) {
                MMKV.mmkvWithID(store.getName()).clearAll();
            }
        }));
        mUpdate.setOnClickListener(v -> checkUpdate());
        mAbout.setOnClickListener(v -> AboutActivity.start(this));
        findViewById(R.id.setting_logout).setOnClickListener(v -> logout());
    }

    private void showFlipAnimation() {
        String[] names = getResources().getStringArray(R.array.setting_flip_animations);
        // Indexes the name array by the enum ordinal, so setting_flip_animations needs at least
        // one entry per FlipAnimation constant, in the same order.
        mFlipValue.setText(names[AppPreferences.INSTANCE.getFlipAnimation().ordinal()]);
    }

    /** Book chapters and catalogues are cached in the key-value stores named "book:..." (MmkvStore). */
    private File[] bookStores() {
        // listFiles returns null when the root dir is missing or unreadable, and that case is
        // turned into an empty array so callers can loop without a check.
        File[] files = new File(MMKV.getRootDir()).listFiles((dir, name) -> name.startsWith("book:"));
        return files == null ? new File[0] : files;
    }

    private void showCacheSize() {
        // Both sizes are measured on the io scheduler and arrive together as a two-element array:
        // the image cache at index 0 and the book stores at index 1.
        disposables.add(Single.fromCallable(() -> {
            long books = 0;
            for (File store : bookStores()) {
                // Only each store file's own length is summed. For example, stores of 4096 and
                // 8192 bytes show as 12288 bytes.
                books += store.length();
            }
            return new long[]{sizeOf(Glide.getPhotoCacheDir(this)), books};
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sizes -> {
                    mImageCacheSize.setText(PhoneMaskUtils.formatFileSize(sizes[0]));
                    mBookCacheSize.setText(PhoneMaskUtils.formatFileSize(sizes[1]));
                }));
    }

    private static long sizeOf(File dir) {
        // getPhotoCacheDir can return null, for example when no cache dir is available, and that
        // case counts as 0 bytes.
        return dir == null ? 0 : FileSizeKt.calculateSize(dir);
    }

    /**
     * Runs the given clear action on the io scheduler, then remeasures both caches on the main
     * thread.
     */
    private void clearCache(Action clear) {
        disposables.add(Completable.fromAction(clear).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCacheSize));
    }

    private void checkUpdate() {
        // The spinner is hidden in both the success and error callbacks, so it never stays visible
        // once the lookup ends.
        mCheckUpdateProgress.setVisibility(View.VISIBLE);
        disposables.add(RepositoryProvider.INSTANCE.getSettingsRepository().loadAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    mCheckUpdateProgress.setVisibility(View.GONE);
                    ToastUtils.show(this, info.getVersionName());
                }, e -> {
                    mCheckUpdateProgress.setVisibility(View.GONE);
                    // Errors are turned into a resolved error and its description is shown as a
                    // toast.
                    ToastUtils.show(this, ThrowableExtKt.asResolvedError(e).getDesc());
                }));
    }

    private void logout() {
        // The screen closes only after clearUser completes on the io scheduler.
        disposables.add(RepositoryProvider.INSTANCE.getAccountRepository().clearUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending work here keeps late results from writing to the views of a destroyed
        // activity.
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng's session tracking needs onPause and onResume reported in pairs for each page.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
