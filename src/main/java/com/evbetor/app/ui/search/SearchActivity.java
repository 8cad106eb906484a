/*
 * Runs the search screen: a toolbar holding a text field, a SearchHintFragment shown first in the
 * container, and a SearchFragment swapped in for results. A search starts from the keyboard's
 * search key or the toolbar's search item and goes through performSearch. That method either
 * creates the result fragment with the keyword or, if one exists, posts a SearchEvent on the
 * shared bus. The hint fragment answers through HistoryEvent on the same bus, which only fills the
 * field. The activity is registered on the bus only between onResume and onPause, so events posted
 * outside that window don't reach it.
 */
package com.evbetor.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.evbetor.app.R;
import com.evbetor.app.common.bus.BusHolder;
import com.evbetor.app.util.AppUtils;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class SearchActivity extends AppCompatActivity {
    @BindView(R.id.search_view)
    EditText mEditText;
    @BindView(net.xssc.app.R.id.toolbar)
    Toolbar mToolBar;

    /**
     * Holds the editor-action subscription made in onCreate; it is cleared in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private void performSearch() {
        CharSequence text = mEditText.getText();
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Empty text pops the back stack, which leaves the results and shows the hint fragment
        // again, since that fragment was added without a back-stack entry.
        if (text.length() > 0) {
            // An existing result fragment is reused, not stacked again: for the query "abc" while
            // results are shown, only SearchEvent.KEYWORD carrying "abc" is posted.
            if (supportFragmentManager.findFragmentByTag(SearchFragment.TAG) != null) {
                BusHolder.getBus().post(SearchEvent.KEYWORD.setKeyword(text));
            } else {
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, SearchFragment.newInstance(text.toString()), SearchFragment.TAG);
                // The back-stack entry lets back, or an empty search, remove the results and
                // restore the hint fragment.
                fragmentTransaction.addToBackStack(SearchFragment.TAG);
                fragmentTransaction.commit();
            }
        } else {
            supportFragmentManager.popBackStack();
        }

        // Runs in every branch, so the field loses focus and the soft keyboard closes whether a
        // search was submitted or cleared.
        mEditText.clearFocus();
        AppUtils.hideKeyboard(this.mEditText);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onEditorAction(Integer eventTypeId) {
        performSearch();
    }

    private boolean onMenuItemSearch(MenuItem item) {
        if (item.getItemId() == R.id.activity_action_search) {
            performSearch();
        }
        // Returns true for any item, so every toolbar menu click counts as handled, not just the
        // search item.
        return true;
    }

    private static boolean isSearchEditorAction(Integer target) {
        return target == EditorInfo.IME_ACTION_SEARCH;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The text is cleared after the framework has handled back, so leaving the results leaves
        // an empty field above the hints.
        mEditText.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        this.mToolBar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        this.mToolBar.setNavigationOnClickListener(
                view -> {
                    this.onNavigationClick(view);
                });
        this.mToolBar.inflateMenu(R.menu.search_activity);
        this.mToolBar.setOnMenuItemClickListener(
                item -> {
                    return this.onMenuItemSearch(item);
                });

        EditText editText = this.mEditText;
        Predicate<Integer> searchActionFilter = SearchActivity::isSearchEditorAction;
        com.jakewharton.rxbinding2.internal.Preconditions.checkNotNull(editText, "view == null");
        com.jakewharton.rxbinding2.internal.Preconditions.checkNotNull(searchActionFilter, "handled == null");
        // editorActions emits, and consumes, only the actions the filter accepts. So only
        // IME_ACTION_SEARCH reaches performSearch, and other keyboard actions keep their default
        // handling.
        io.reactivex.disposables.Disposable disposable = RxTextView.editorActions(editText, searchActionFilter)
                .doOnNext((Consumer<Integer>) eventTypeId -> {
                    onEditorAction(eventTypeId);
                })
                .subscribe();
        disposables.add(disposable);

        FragmentManager    fragmentManager = getSupportFragmentManager();
        Fragment hintFragment = fragmentManager.findFragmentByTag(SearchHintFragment.TAG);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // After recreation the fragment manager can already hold the hint fragment under its tag.
        // Attaching it then avoids placing a second copy in the container.
        if (hintFragment != null) {
            fragmentTransaction.attach(hintFragment);
        } else {
            fragmentTransaction.add(R.id.container, SearchHintFragment.newInstance(), SearchHintFragment.TAG);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Subscribe
    public void onHistoryEvent(HistoryEvent historyEvent) {
        // Only fills the field with the chosen keyword; no search is started here.
        mEditText.setText(historyEvent.getKeyword());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // The home id also triggers back, and the item is still passed on to the superclass
        // afterwards.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The "search" page tracking that starts in onResume ends here, so each start is paired
        // with an end.
        MobclickAgent.onPageEnd("search");
        MobclickAgent.onPause(this);

        BusHolder.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("search");

        BusHolder.getBus().register(this);
    }

    /**
     * The single enum constant carries the keyword, so every setKeyword call overwrites the same
     * shared value and returns that same instance for posting. A keyword set later replaces one
     * that has not been read yet.
     */
    public enum HistoryEvent {
        EVENT;

        private String keyword;

        public final String getKeyword() {
            return keyword;
        }

        public final HistoryEvent setKeyword(CharSequence keyword) {
            this.keyword = keyword.toString();
            return this;
        }
    }

    /**
     * Works like HistoryEvent and carries a new query's keyword to a result fragment that is
     * already shown.
     */
    public enum SearchEvent {
        KEYWORD;

        private String keyword;

        public final String getKeyword() {
            return keyword;
        }

        public final SearchEvent setKeyword(CharSequence keyword) {
            this.keyword = keyword.toString();
            return this;
        }
    }
}
