/*
 * Runs the launch screen. It decides whether this start goes to the "section" navigation link or
 * to the main screen, and asks for phone-state and storage permissions unless none are missing or
 * the stored expire time is still in the future. It then leaves after a minimum display time, with
 * navigation posted on a main-thread handler. Permission prompts cycle through dialogs, the
 * permission callback and the system settings screen until everything is granted or the user takes
 * option 2. Splash ad callbacks report analytics and, through the resumed flag, also lead to
 * goToNextScreen.
 */
package com.evbetor.app.ui.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.data.AppPreferences;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.ui.MainActivity;
import com.evbetor.app.view.PermissionAfterRefuseDialog;
import com.evbetor.app.view.PermissionBeforeRequestDialog;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements SplashADListener {
    @BindView(R.id.splash_ad_viewport)
    View mAdViewport;
    @BindView(R.id.splash_normal_viewport)
    ViewGroup mNormalViewport;
    private SplashViewModel presenter;
    /**
     * Bound to the main looper so navigation runs on the UI thread; onDestroy removes its pending
     * posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onResume and cleared by onPause; it is also set when an ad finishes while the
     * activity is paused, and onResume then finds it already true and completes the ad path, so
     * the ad route navigates only when the ad is done and the activity is showing.
     */
    public boolean resumed = false;
    /**
     * Minimum time in milliseconds that the splash stays up, measured from startTime.
     */
    private int splashDurationMs = 2000;
    /**
     * Stays 0 until startSplashTimer runs, so a scheduleNavigation call before then sees a huge
     * elapsed time and navigates with no delay.
     */
    private long startTime = 0;
    /**
     * Set in onCreate while the stored startNeedIntro flag is still true, and chooses the
     * destination in goToNextScreen.
     */
    private boolean needIntro = false;
    /**
     * Counts permission requests and trips to settings; from 2 onward, the refusal dialog may show
     * its cancel option.
     */
    private int permissionRequestCount = 0;

    @TargetApi(23)
    private List<String> getMissingPermissions() {
        // Below API 23 the list stays empty, which onCreate treats as nothing to ask for.
        ArrayList missing = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.READ_PHONE_STATE");
            }
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                missing.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        return missing;
    }

    private void requestMissingPermissions(List permissions, DialogInterface dialog, int which) {
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        // Any click on the first dialog requests every missing permission under code 1024, which
        // onRequestPermissionsResult checks.
        this.permissionRequestCount++;
        requestPermissions(permissionArray, 1024);
    }

    private void handlePermissionDialogClick(boolean canRequestAgain, List permissions, DialogInterface dialog, int which) {
        // Button 1 asks again or opens settings and counts the attempt; button 2 extends the
        // stored expire time and schedules navigation; any other value does nothing.
        if (which != 1) {
            if (which == 2) {
                AppPreferences.INSTANCE.extendExpireTime();
                scheduleNavigation();
                return;
            }
            return;
        }
        if (canRequestAgain) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            requestPermissions(permissionArray, 1024);
        } else {
            // The user chose "don't ask again": send them to the app's system settings
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // Code 1111 brings the user back through onActivityResult, which runs checkPermissions
            // again.
            startActivityForResult(intent, 1111);
        }
        this.permissionRequestCount++;
    }

    @TargetApi(23)
    private void checkPermissions() {
        List<String> missingPermissions;
        missingPermissions = getMissingPermissions();
        if (missingPermissions.size() == 0) {
            startSplashTimer();
            return;
        }
        boolean showRationale = true;
        for (String permission : missingPermissions) {
            // The flag stays true only if every missing permission still allows a rationale; a
            // single one without it switches the dialog to the settings route.
            showRationale &= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        PermissionAfterRefuseDialog permissionAfterRefuseDialog = new PermissionAfterRefuseDialog(this);
        if (this.permissionRequestCount >= 2) {
            permissionAfterRefuseDialog.showCancel = true;
        }
        permissionAfterRefuseDialog.setPermissions(missingPermissions);
        permissionAfterRefuseDialog.positiveText = showRationale ? "我知道了" : "去开启";
        boolean canRequestAgain = showRationale;
        permissionAfterRefuseDialog.clickListener = (dialog, which) -> handlePermissionDialogClick(canRequestAgain, missingPermissions, dialog, which);
        permissionAfterRefuseDialog.show();
    }

    /**
     * Called when the ad is dismissed, or when onResume finds the flag set; it navigates only if
     * the activity is already showing, and otherwise leaves the flag set for the next onResume.
     */
    private void onAdFinished() {
        if (this.resumed) {
            goToNextScreen();
        } else {
            this.resumed = true;
        }
    }

    private synchronized void goToNextScreen() {
        // First starts are sent to the "section" deep link through an implicit intent; everyone
        // else goes to the main screen.
        if (this.needIntro) {
            Uri uri = new Uri.Builder().authority(getString(R.string.navigation_uri_host)).path("section").scheme(getString(R.string.reader_url_scheme)).build();
            Intent intent = new Intent("elritix.intent.action.NAVIGATION", uri);
            intent.addCategory("android.intent.category.DEFAULT");
            startActivity(intent);
            finish();
        } else {
            MainActivity.start(this);
            finish();
        }
    }

    private void startSplashTimer() {
        this.startTime = System.currentTimeMillis();
        scheduleNavigation();
    }

    // Leaves the splash once the minimum display time has passed
    private void scheduleNavigation() {
        long elapsed = System.currentTimeMillis() - this.startTime;
        // Waits out what is left of splashDurationMs: with startTime 10000 and now 10500 the delay
        // is 1500 ms, and at 2000 ms elapsed or more it posts with 0.
        this.handler.postDelayed(() -> goToNextScreen(), elapsed > this.splashDurationMs ? 0L : this.splashDurationMs - elapsed);
    }

    @Override
    public void onADClicked() {
        MobclickAgent.onEvent(this, "splash_2090243619980060", "clicked");
    }

    @Override
    public void onADDismissed() {
        onAdFinished();
    }

    @Override
    public void onADExposure() {
        MobclickAgent.onEvent(this, "splash_2090243619980060", "exposure");
    }

    @Override
    public void onADPresent() {
        this.mAdViewport.setVisibility(View.VISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1111) {
            checkPermissions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_act);
        ButterKnife.bind(this);
        this.presenter = new SplashViewModel(RepositoryProvider.INSTANCE.getAccountRepository());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive full screen
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        // The flag defaults to true, so a fresh install takes this branch; it is cleared only when
        // the start came from a launcher MAIN intent, so other entry points keep needing the
        // intro.
        if (getSharedPreferences("app.intro.checker", Context.MODE_PRIVATE).getBoolean("startNeedIntro", true)) {
            AppPreferences.INSTANCE.recordInstall();
            SharedPreferences sharedPreferences = getSharedPreferences("app.intro.checker", Context.MODE_PRIVATE);
            Intent intent = getIntent();
            if (intent != null && "android.intent.action.MAIN".equals(intent.getAction()) && (intent.hasCategory("android.intent.category.LAUNCHER") || intent.hasCategory("android.intent.category.LEANBACK_LAUNCHER"))) {
                sharedPreferences.edit().putBoolean("startNeedIntro", false).apply();
            }
            this.needIntro = true;
        }
        List missingPermissions = getMissingPermissions();
        // A stored expire time still in the future skips the prompt even when permissions are
        // missing.
        if (AppPreferences.INSTANCE.getAppExpireTime() > System.currentTimeMillis() || missingPermissions.size() == 0) {
            startSplashTimer();
            return;
        }
        PermissionBeforeRequestDialog permissionBeforeRequestDialog = new PermissionBeforeRequestDialog(this);
        permissionBeforeRequestDialog.clickListener = (dialog, which) -> requestMissingPermissions(missingPermissions, dialog, which);
        permissionBeforeRequestDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending goToNextScreen so that a destroyed splash does not start another
        // activity.
        this.handler.removeCallbacksAndMessages(null);
    }

    // Back and home keys are swallowed while the splash is showing
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onNoAD(AdError adError) {
        // With no ad, navigation falls back to the timer; if startSplashTimer has not run yet,
        // startTime is 0 and navigation fires at once.
        scheduleNavigation();
        MobclickAgent.onEvent(this, "splash_2090243619980060", "no_ad");
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // An empty result array, as when the request is interrupted, leaves allGranted true
            // and starts the timer.
            boolean allGranted = true;
            // Any denied result means the missing permissions are checked again instead of
            // starting the timer.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                startSplashTimer();
                return;
            }
        }
        // Other request codes and any denial both end up here and check the permissions again.
        checkPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.resumed) {
            onAdFinished();
        }
        this.resumed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reapplies the same flags as onCreate whenever window focus changes.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
