/*
 * Shows a toolbar and a tab strip over a pager of recommendation pages, with a custom two-layer
 * label on each tab. onCreateView builds and wires everything only on its first call and caches
 * the root view. Later calls return the same view tree, and onDestroyView detaches it from its
 * parent. Tab 0 starts in the bold, bordered style, and the a and b bodies of the anonymous object
 * switch a tab into that style or back to normal. onResume and onPause report page start and end
 * to an analytics agent, and the search menu item opens SearchActivity.
 */
package com.evbetor.app.ui.bookrecommend;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.q;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.ui.MainActivity;
import com.evbetor.app.ui.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

public class RecommendFragment extends Fragment implements MainActivity.TabReselectListener {

    /**
     * ButterKnife.bind in onCreateView fills these three fields; the toolbar id comes from a
     * separate R class.
     */
    @BindView(R.id.recommend_type_tab)
    TabLayout mTabLayout;

    @BindView(R.id.recommend_pager)
    ViewPager mViewPager;

    @BindView(net.xssc.app.R.id.toolbar)
    Toolbar mToolBar;

    /**
     * Null only before the first onCreateView; once it is set, every later call skips all setup
     * and returns it unchanged.
     */
    private View mRootView;

    private BookRecommendPagerAdapter mAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.bookrecommend_frag, container, false);
            // Binding must come before the toolbar and tab calls below, which use the bound
            // fields.
            ButterKnife.bind(this, mRootView);

            mToolBar.inflateMenu(R.menu.recommend);
            mToolBar.setOnMenuItemClickListener(this::onMenuItemClick);

            mAdapter = new BookRecommendPagerAdapter(p());
            // This is linked before setAdapter. With autoRefresh false, the tabs are built from
            // the adapter once and do not follow later adapter data changes, so the custom tab
            // views set below stay in place.
            mTabLayout.setupWithViewPager(mViewPager, false);
            mViewPager.setAdapter(mAdapter);
            // Keeps two pages on each side of the current one alive instead of the default of one.
            mViewPager.setOffscreenPageLimit(2);
            // Runs after setAdapter so the tabs exist; a null tab or custom view is skipped.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                if (tabAt != null) {
                    tabAt.setCustomView(R.layout.item_recommend_tab);
                    View tabView = tabAt.getCustomView();
                    if (tabView != null) {
                        TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
                        TextView selectView = (TextView) tabView.findViewById(R.id.tab_select);
                        TextView selectShadowView = (TextView) tabView.findViewById(R.id.tab_select_shadow);
                        TextView shadowView = (TextView) tabView.findViewById(R.id.tab_text_shadow);
                        // Only tab 0 gets the bold text and both borders here; the a body below
                        // applies the same styles.
                        if (i == 0) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            shadowView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            selectView.setBackgroundResource(R.drawable.bg_border_round_write);
                            selectShadowView.setBackgroundResource(R.drawable.bg_border_round_black);
                        }
                        textView.setText(mAdapter.getPageTitle(i));
                        shadowView.setText(mAdapter.getPageTitle(i));
                    }
                }
            }
            // The a body bolds both text layers and sets the two round-border backgrounds, and b
            // undoes exactly that.
            mTabLayout.a(new q() {
                @Override
                public void a(TabLayout.Tab tab) {
                    if (tab != null && tab.getCustomView() != null) {
                        TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        TextView tab_text_shadow = (TextView) tab.getCustomView().findViewById(R.id.tab_text_shadow);
                        tab_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tab_text_shadow.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tab.getCustomView().findViewById(R.id.tab_select)
                                .setBackgroundResource(R.drawable.bg_border_round_write);
                        tab.getCustomView().findViewById(R.id.tab_select_shadow)
                                .setBackgroundResource(R.drawable.bg_border_round_black);
                    }
                }

                @Override
                public void b(TabLayout.Tab tab) {
                    if (tab != null && tab.getCustomView() != null) {
                        TextView tab_text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        TextView tab_text_shadow = (TextView) tab.getCustomView().findViewById(R.id.tab_text_shadow);
                        tab_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tab_text_shadow.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        // Color 0 is fully transparent, which removes the border drawable set by
                        // a.
                        tab.getCustomView().findViewById(R.id.tab_select).setBackgroundColor(0);
                        tab.getCustomView().findViewById(R.id.tab_select_shadow).setBackgroundColor(0);
                    }
                }
            });
        }
        return mRootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detach the cached root view so it can be attached again later.
        ViewParent parent = mRootView.getParent();
        // Parent is null when the view was never attached. Otherwise it must be removed, because a
        // view can have only one parent and the next attach of the cached view would fail.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mRootView);
        }
    }

    @Override
    public final void onTabReselected() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start and end use the same page key, so each resume-to-pause span is reported as one
        // visit.
        MobclickAgent.onPageStart("jingxuan");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("jingxuan");
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.recommend_search) {
            SearchActivity.start(requireContext());
            MobclickAgent.onEvent(getContext(), "bookstore_search");
        }
        // Returns true for every item, so any click counts as handled, including items other than
        // search.
        return true;
    }
}
