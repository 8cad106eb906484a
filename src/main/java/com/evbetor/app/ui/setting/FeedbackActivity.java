/*
 * Hosts a web page for sending feedback, plus a menu action for the user's past feedback. On
 * creation it subscribes to the account repository's user stream, keeps the latest user whose id
 * is positive, and loads the base URL plus "feedback/index" into the container fragment. The menu
 * action opens the history page if such a user has been seen and the login screen otherwise. The
 * subscription lasts until onDestroy.
 */
package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.evbetor.app.R;
import com.evbetor.app.common.config.ApiConfig;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.ui.authorization.LoginActivity;
import com.evbetor.app.ui.common.ActWebActivity;
import com.evbetor.app.ui.common.fragment.ActWebFragment;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.UserInfo;
import com.elritix.domain.repository.AccountRepository;

import io.reactivex.disposables.CompositeDisposable;

public class FeedbackActivity extends AppCompatActivity {
    /**
     * Stays null until the user stream delivers a user with a positive id.
     */
    private UserInfo feedback;
    private AccountRepository repository;
    /**
     * Holds the user subscription; it is disposed when the activity is destroyed.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    private void setFeedback(UserInfo userInfo) {
        this.feedback = userInfo;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_helper_web);
        setSupportActionBar((Toolbar) findViewById(net.xssc.app.R.id.toolbar));
        setTitle("问题反馈");
        this.repository = RepositoryProvider.INSTANCE.getAccountRepository();
        // The work happens in doOnNext, so subscribe is called with no consumer; the result goes
        // into disposables so onDestroy can end it.
        this.disposables.add(this.repository.observeUser().filter(userInfo -> userInfo.getId() > 0).doOnNext(userInfo -> setFeedback(userInfo)).subscribe());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // replace puts a new fragment in the container on every onCreate, in place of whatever was
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ActWebFragment.Factory.newInstance(ApiConfig.baseUrl + "feedback/index")).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // The up arrow finishes the activity directly instead of going through back handling.
            finish();
        } else if (itemId == R.id.action_feedback) {
            // The feedback history needs a signed-in user
            if (this.feedback != null) {
                ActWebActivity.start(this, ApiConfig.baseUrl + "feedback/my");
            } else {
                LoginActivity.start(this);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the analytics agent's session in step with the activity's pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }
}
