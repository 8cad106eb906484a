/*
 * Hosts the login screen. It inflates login_act, binds the toolbar and shows an up arrow. On first
 * creation it adds a SocialSignInFragment to the container. A local broadcast receiver listens for
 * the user-login action while the activity exists: it is registered in onCreate and removed in
 * onDestroy. MobclickAgent session tracking is paired in onResume and onPause.
 */
package com.evbetor.app.ui.authorization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.receiver.InviteStartReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录Activity
 */
public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Created with the activity so that the same instance registered in onCreate can be
     * unregistered in onDestroy.
     */
    private InviteStartReceiver userLoginReceiver = new InviteStartReceiver();

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_act);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Registered before the saved-state check, so a recreated activity also listens for the
        // login action.
        LocalBroadcastManager.getInstance(this).registerReceiver(userLoginReceiver, new IntentFilter("elritix.intent.action.USER_LOGIN"));
        // After recreation, the FragmentManager restores the earlier fragment, and adding another
        // would stack a duplicate in the container.
        if (savedInstanceState != null) return;

        getSupportFragmentManager().beginTransaction().add(R.id.container, new SocialSignInFragment(), SocialSignInFragment.class.getName()).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userLoginReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like Back, but the item is still passed to super, and super's
        // result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
