/*
 * Shows the about screen: after binding its views it puts up a toolbar with an up arrow and fills
 * the version label with the app's version name, a fixed build tag, and the install tag and
 * installation id from AppConfig.
 */
package com.evbetor.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.util.AppUtils;

public class AboutActivity extends AppCompatActivity {
    @BindView(R.id.about_logo)
    View mLogo;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.about_version)
    TextView mVersion;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.about_act);
        // Binding has to come after setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);
        this.mToolbar.setTitle(getString(R.string.about_setting));
        setSupportActionBar(this.mToolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StringBuilder sb = new StringBuilder();
        sb.append("Ver ");
        sb.append(AppUtils.getVersionName(this));
        sb.append("-build(1a2b4cc7)");
        sb.append("(");
        sb.append(AppConfig.installTag);
        sb.append("-");
        sb.append(AppConfig.installationId);
        sb.append(")");
        this.mVersion.setText(sb);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts like the back key, and super is still called for every item.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
