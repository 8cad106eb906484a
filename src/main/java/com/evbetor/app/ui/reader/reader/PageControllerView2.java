/*
 * Reader overlay that slides a top panel, bottom bar and page indicator in and out, opens a format
 * menu, and turns taps and seek-bar moves into OptionConfig changes or ReaderControlCallback
 * calls. The flags bitmask records which panels are meant to be open; each hide path clears its
 * bit before animating, and the whole view goes GONE only when an animation ends with no bits
 * left. setSettingBuilder must supply the OptionConfig before the theme, font, spacing, brightness
 * or language controls are used. Config changes are made with setters and then published with one
 * notifyObservers call.
 */
package com.evbetor.app.ui.reader.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbetor.app.R;
import com.evbetor.app.common.config.FlipAnimation;
import com.evbetor.app.util.AppUtils;

import group.deny.app.reader.theme.DefaultTheme;
import group.deny.app.reader.theme.ThemeProvider;
import group.deny.reader.config.NightTheme;
import group.deny.reader.config.OptionConfig;
import group.deny.reader.config.ReaderTheme;

import elritix.io.component.utils.DensityUtil;
import elritix.io.component.widget.CheckedViewScroller;
import elritix.io.component.widget.RadioGroupLayout;

public class PageControllerView2 extends RelativeLayout implements View.OnClickListener, RadioGroupLayout.OnCheckedChangeListener {

    /**
     * Bits of flags: 1 controller panels, 2 format menu, 4 settings; a set bit means that panel is
     * meant to be open.
     */
    private static final int FLAG_CONTROLLER = 1;
    private static final int FLAG_FORMAT_MENU = FLAG_CONTROLLER << 1;
    private static final int FLAG_SETTINGS = FLAG_FORMAT_MENU << 1;

    /**
     * Maps each theme radio id to a ThemeProvider name; read forward when a radio is checked and
     * in reverse by setSettingBuilder to check the radio for the current theme. SparseArray keeps
     * its keys sorted by id.
     */
    private static SparseArray<String> themeNames = new SparseArray<>();

    static {
        themeNames.put(R.id.format_menu_theme_default, "theme.1");
        themeNames.put(R.id.format_menu_theme_1, "theme.2");
        themeNames.put(R.id.format_menu_theme_2, "theme.3");
        themeNames.put(R.id.format_menu_theme_3, "theme.4");
        themeNames.put(R.id.format_menu_theme_4, "theme.5");
        themeNames.put(R.id.format_menu_theme_5, "default.night");
        themeNames.put(R.id.format_menu_theme_6, "theme.gray");
        themeNames.put(R.id.format_menu_theme_7, "theme.pink");
    }

    private ThemeProvider themeProvider = new ThemeProvider();
    public AppCompatSeekBar progressSeekBar;
    /**
     * One shared instance, posted after each click, that lets the same button fire again after 500
     * ms.
     */
    private Runnable clearClickRunnable = () -> clearLastClicked();
    private View lineSpacingSmallerView;
    private View lineSpacingLargeView;
    private View lineSpacingNormalView;
    private AppCompatSeekBar brightnessSeekBar;
    private View fontLargerButton;
    private View fontSmallerButton;
    private int flags = 0;
    private TextView indicatorText;
    private ReaderControlCallback callback;
    private View formatMenu;
    /**
     * Id of the latest click still inside its 500 ms window, or 0 when none; onClick uses it to
     * drop repeat taps.
     */
    private int lastClickedId;
    private View indexButton;
    private View previousButton;
    private View nextButton;
    private View fontButton;
    private RadioGroupLayout themeGroup;
    private HorizontalScrollView themeScroll;
    private AppCompatTextView brightnessText;
    private Toolbar toolbar;
    private View topPanel;
    private View bottomBar;
    /**
     * Last seek-bar value, kept so onStopTrackingTouch can seek to where the drag ended.
     */
    public int progress;
    private BookPageView2 anchorView;
    private CheckedTextView traditionalChineseCheck;
    private RadioGroupLayout animationGroup;
    private SwitchCompat autoSubscribeSwitch;
    private Group autoSubscribeGroup;
    private OptionConfig config;
    /**
     * Theme to return to when leaving night mode through the brightness button.
     */
    private ReaderTheme savedTheme;
    public int totalPages;

    public PageControllerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addFlag(int flag) {
        flags |= flag;
    }

    private void onAutoSubscribeToggled(CompoundButton compoundButton, boolean enable) {
        autoSubscribeSwitch.setChecked(enable);
    }

    /**
     * Reports the position of the checked child, not its id, so the group's children must stay in
     * the order of FlipAnimation, which setFlipAnimation also relies on.
     */
    private void onFlipAnimationSelected(RadioGroupLayout radioGroupLayout, int id) {
        if (callback != null) {
            View view = radioGroupLayout.findViewById(id);
            int index = radioGroupLayout.indexOfChild(view);
            callback.onAnimationSelected(index);
        }
    }

    /**
     * Clears the controller bit at once, so a format menu opened in the same step keeps the
     * overlay alive; the end listener hides the whole view only if no bit is set by then. Panels
     * slide by their measured height while the indicator fades and collapses, all over 300 ms.
     */
    private void hideController(boolean hideSystemBar) {
        removeFlag(FLAG_CONTROLLER);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator topPanelHide = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getTranslationY(), -topPanel.getMeasuredHeight());
        ObjectAnimator bottomBarHide = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), bottomBar.getMeasuredHeight());
        ObjectAnimator indicatorHide = ObjectAnimator.ofFloat(indicatorText, "alpha", indicatorText.getAlpha(), 0);
        ObjectAnimator indicatorScaleHide = ObjectAnimator.ofFloat(indicatorText, "scaleY", indicatorText.getScaleY(), 0);
        animatorSet.playTogether(topPanelHide, bottomBarHide, indicatorHide, indicatorScaleHide);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomBar.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                indicatorText.setVisibility(View.GONE);

                if (noFlags()) {
                    setVisibility(View.GONE);
                }
            }
        });
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        if (hideSystemBar) {
            AppUtils.hideSystemUi(getRootView());
        }
    }


    private void removeFlag(int flag) {
        // Clears one bit whether or not it was set: flags 3 with flag 1 gives 1 ^ (3 | 1) = 2, and
        // flags 2 with flag 1 gives 1 ^ 3 = 2 again.
        flags = flag ^ (flags | flag);
    }

    private void showDayBrightnessLabel() {
        // The button shows the mode it will switch to, so in night mode it offers day.
        brightnessText.setText("日间");
        Drawable icon = getResources().getDrawable(R.drawable.ic_light);
        int length = DensityUtil.dpToPx(24);
        icon.setBounds(0, 0, length, length);
        brightnessText.setCompoundDrawables(null, icon, null, null);
    }

    private void showController() {
        addFlag(FLAG_CONTROLLER);
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates from the current values back to rest, so a show during a running hide starts
        // where the panels are; the panels must already be visible, as show makes them.
        ObjectAnimator topPanelShow = ObjectAnimator.ofFloat(topPanel, "translationY", topPanel.getTranslationY(), 0);
        ObjectAnimator bottomBarShow = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0);
        ObjectAnimator indicatorShow = ObjectAnimator.ofFloat(indicatorText, "alpha", indicatorText.getAlpha(), 1);
        ObjectAnimator indicatorYShow = ObjectAnimator.ofFloat(indicatorText, "scaleY", indicatorText.getScaleY(), 1);
        animatorSet.playTogether(topPanelShow, bottomBarShow, indicatorShow, indicatorYShow);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    private void hideFormatMenu() {
        removeFlag(FLAG_FORMAT_MENU);
        // Always starts from 0, so the menu jumps to its open position before sliding down by its
        // height, even if it was not open.
        ObjectAnimator formatHide = ObjectAnimator.ofFloat(formatMenu, "translationY", 0, formatMenu.getMeasuredHeight());
        formatHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                formatMenu.setVisibility(View.GONE);
                if (noFlags()) {
                    setVisibility(View.GONE);
                    // Only this path restores immersive mode on its own; hideController does so
                    // only when its argument asks.
                    AppUtils.hideSystemUi(getRootView());
                }
            }
        });
        formatHide.setDuration(300);
        formatHide.start();
    }

    private boolean noFlags() {
        return flags == 0;
    }

    private void showNightBrightnessLabel() {
        brightnessText.setText("夜间");
        Drawable icon = getResources().getDrawable(R.drawable.ic_night);
        int length = DensityUtil.dpToPx(24);
        icon.setBounds(0, 0, length, length);
        brightnessText.setCompoundDrawables(null, icon, null, null);
    }

    private void onIndexClicked() {
        callback.onIndexRequested();
    }

    private void clearLastClicked() {
        lastClickedId = 0;
    }

    private void setFlag(int flag) {
        flags = flag;
    }

    public final void show() {
        // Makes the overlay and panels visible before animating, since onLayout and hideController
        // leave them off-screen or GONE.
        setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        topPanel.setVisibility(View.VISIBLE);
        indicatorText.setVisibility(View.VISIBLE);
        showController();
        AppUtils.showSystemUi(getRootView());
    }

    public final void hide() {
        // Both hides clear their bits first, so whichever animation ends last finds no bit set and
        // the overlay goes GONE.
        hideController(true);
        hideFormatMenu();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reports the event as handled, so while the overlay is visible no touch reaches
        // the views below it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean isShown() {
        // Counts as shown while any panel bit is set, even if the view is already GONE.
        return getVisibility() == View.VISIBLE || !noFlags();
    }

    @Override
    public void onCheckedChanged(RadioGroupLayout group, int checkedId) {
        // Applies the theme named for the checked radio, then shows the night label; an id missing
        // from themeNames passes null to ThemeProvider.
        config.setTheme(themeProvider.getTheme(themeNames.get(checkedId)));
        showNightBrightnessLabel();
        config.notifyObservers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int last = lastClickedId;
        // Drops a second tap on the same view within 500 ms; a tap on another view restarts the
        // window for that view.
        if (last > 0 && last == id) return;
        lastClickedId = id;

        // Page, index and font actions return without notifying observers; the config branches
        // fall through to the single notifyObservers at the end, and unknown ids return without
        // it.
        postDelayed(clearClickRunnable, 500);
        if (id == R.id.reader_controller_previous) {
            if (callback != null) {
                callback.onPreviousPage();
            }
            return;
        } else if (id == R.id.reader_controller_index) {
            hide();
            if (callback != null) {
                // Waits the 300 ms hide duration before asking for the index, so the index opens
                // after the panels are gone.
                postDelayed(() -> onIndexClicked(), 300);
            }
            return;
        } else if (id == R.id.reader_controller_next) {
            if (callback != null) {
                callback.onNextPage();
            }
            return;
        } else if (id == R.id.reader_controller_font) {
            // Hides the panels but keeps the system bars, and sets the format bit right after the
            // controller bit is cleared, so the controller's end listener sees a non-zero mask and
            // keeps the overlay visible.
            hideController(false);
            formatMenu.setVisibility(View.VISIBLE);
            addFlag(FLAG_FORMAT_MENU);
            ObjectAnimator formatShow = ObjectAnimator.ofFloat(formatMenu, "translationY", formatMenu.getHeight(), 0);
            formatShow.setDuration(300);
            formatShow.start();
            return;
        } else if (id == R.id.reader_controller_brightness) {
            // Entering night saves the current theme; leaving restores it, except that a saved
            // DefaultTheme is replaced by a new DefaultTheme.
            if (!config.isNightTheme()) {
                savedTheme = config.getTheme();
                config.setTheme(new NightTheme());
                showDayBrightnessLabel();
            } else {
                ReaderTheme reader = savedTheme;
                if (reader instanceof DefaultTheme) {
                    config.setTheme(new DefaultTheme());
                } else {
                    config.setTheme(reader);
                }
                showNightBrightnessLabel();
            }
        } else if (id == R.id.format_menu_font_larger) {
            int configFontSize = config.getPrimaryFontSize();

            fontSmallerButton.setEnabled(true);
            // The limit tests the size before the step: at density 2, 30 dp is 60 px, so from 59
            // px the button disables and the size becomes 59 + 4 = 63 px.
            if (configFontSize + 1 >= DensityUtil.dpToPx(30)) {
                fontLargerButton.setEnabled(false);
            }
            config.setPrimaryFontSize((int) (configFontSize + DensityUtil.dpToPxFloat(2)));
        } else if (id == R.id.format_menu_font_smaller) {
            int configFontSize = config.getPrimaryFontSize();

            fontLargerButton.setEnabled(true);
            // Also tested before the step: at density 2, from 28 px (14 dp) the button disables
            // and the size becomes 24 px.
            if (configFontSize <= DensityUtil.dpToPx(14)) {
                fontSmallerButton.setEnabled(false);
            }
            config.setPrimaryFontSize((int) (configFontSize - DensityUtil.dpToPxFloat(2)));
        } else if (id == R.id.format_menu_line_spacing_normal) {
            // Three fixed extras: 8, 12 and 16 dp for smaller, normal and large.
            config.setLineSpaceExtra(DensityUtil.dpToPx(12));
        } else if (id == R.id.format_menu_line_spacing_large) {
            config.setLineSpaceExtra(DensityUtil.dpToPx(16));
        } else if (id == R.id.format_menu_line_spacing_smaller) {
            config.setLineSpaceExtra(DensityUtil.dpToPx(8));
        } else if (id == R.id.format_menu_font_SOrT) {
            // Toggles between simplified and traditional; any language other than ZH_CN switches
            // to ZH_CN.
            if (config.getLanguage() == OptionConfig.LANG.ZH_CN) {
                config.setLanguage(OptionConfig.LANG.ZH_TW);
                traditionalChineseCheck.setChecked(true);
            } else {
                config.setLanguage(OptionConfig.LANG.ZH_CN);
                traditionalChineseCheck.setChecked(false);
            }
        } else return;

        config.notifyObservers();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolbar = findViewById(net.xssc.app.R.id.toolbar);
        topPanel = findViewById(R.id.reader_top_panel);
        bottomBar = findViewById(R.id.reader_controller_bottom_bar);
        indexButton = findViewById(R.id.reader_controller_index);
        previousButton = findViewById(R.id.reader_controller_previous);
        progressSeekBar = findViewById(R.id.reader_controller_progress);
        nextButton = findViewById(R.id.reader_controller_next);
        fontButton = findViewById(R.id.reader_controller_font);
        brightnessText = findViewById(R.id.reader_controller_brightness);
        formatMenu = findViewById(R.id.format_menu_view);
        indicatorText = findViewById(R.id.reader_controller_indicator);
        brightnessSeekBar = findViewById(R.id.reader_controller_brightness_value);
        themeGroup = findViewById(R.id.format_menu_theme_group);
        themeScroll = findViewById(R.id.format_menu_theme);
        lineSpacingNormalView = findViewById(R.id.format_menu_line_spacing_normal);
        lineSpacingLargeView = findViewById(R.id.format_menu_line_spacing_large);
        lineSpacingSmallerView = findViewById(R.id.format_menu_line_spacing_smaller);
        fontLargerButton = findViewById(R.id.format_menu_font_larger);
        fontSmallerButton = findViewById(R.id.format_menu_font_smaller);
        traditionalChineseCheck = findViewById(R.id.format_menu_font_SOrT);
        animationGroup = findViewById(R.id.format_menu_animation_group);
        autoSubscribeSwitch = findViewById(R.id.format_menu_auto_subscribe);
        autoSubscribeGroup = findViewById(R.id.format_menu_auto_subscribe_group);

        indexButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        brightnessText.setOnClickListener(this);
        themeGroup.setOnCheckedChangeListener(this);

        lineSpacingNormalView.setOnClickListener(this);
        lineSpacingLargeView.setOnClickListener(this);
        lineSpacingSmallerView.setOnClickListener(this);
        fontLargerButton.setOnClickListener(this);
        fontSmallerButton.setOnClickListener(this);
        traditionalChineseCheck.setOnClickListener(this);

        animationGroup.setOnCheckedChangeListener((radioGroupLayout, id) -> onFlipAnimationSelected(radioGroupLayout, id));
        autoSubscribeSwitch.setOnCheckedChangeListener((compoundButton, enable) -> onAutoSubscribeToggled(compoundButton, enable));

        // Brightness is set before its listener is attached, so the starting value does not reach
        // onBrightnessChanged.
        int brightness = AppUtils.getScreenBrightness(getContext());
        brightnessSeekBar.setProgress(brightness);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores every change, programmatic ones included, but previews only drags by the
                // user.
                PageControllerView2.this.progress = progress;
                if (callback != null && fromUser) {
                    callback.onSeekPreview(PageControllerView2.this.progress, totalPages);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once per drag, on release, to the last stored progress.
                if (callback != null) {
                    callback.onSeekTo(PageControllerView2.this.progress);
                }
            }

        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (callback != null) {
                    callback.onBrightnessChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Host hooks; seek values are raw seek-bar progress, and onAnimationSelected receives a child
     * index in the animation group.
     */
    public interface ReaderControlCallback {
        void onNextPage();

        void onSeekTo(int progress);

        void onSeekPreview(int progress, int total);

        void onIndexRequested();

        void onAnimationSelected(int which);

        void onPreviousPage();

        void onBrightnessChanged(int progress);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Each changed layout parks the panels just outside the screen and collapses the
            // indicator, the state that show animates from.
            topPanel.setTranslationY(-topPanel.getHeight());
            bottomBar.setTranslationY(bottomBar.getHeight());
            indicatorText.setScaleY(0);
            indicatorText.setAlpha(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP that no child consumes, such as a tap on empty space, hides every panel.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hide();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setAnchorView(BookPageView2 anchorView) {
        this.anchorView = anchorView;
    }

    public void setAutoSubscribe(boolean value) {
        // Enabled follows the value too, so false leaves the switch both off and disabled.
        autoSubscribeSwitch.setEnabled(value);
        autoSubscribeSwitch.setChecked(value);
    }

    public void setAutoSubscribeShow(boolean value) {
        autoSubscribeGroup.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    public void setCallback(ReaderControlCallback callback) {
        this.callback = callback;
    }

    public void setFlipAnimation(FlipAnimation animation) {
        // The enum ordinal serves as a child index, so the group needs at least ordinal + 1
        // children.
        int index = animation.ordinal();
        int id = animationGroup.getChildAt(index).getId();
        if (id != View.NO_ID) {
            animationGroup.setChecked(id);
        }
    }

    public void setPageIndicator(String text) {
        indicatorText.setText(text);
    }

    public void setSettingBuilder(OptionConfig config) {
        // Must run before any config-backed control is used, since those handlers read config
        // directly.
        this.config = config;
        traditionalChineseCheck.setChecked(config.getLanguage() == OptionConfig.LANG.ZH_TW);
        if (config.isNightTheme()) {
            brightnessText.setText("日间");
            showDayBrightnessLabel();
        } else {
            showNightBrightnessLabel();
        }

        ReaderTheme currentTheme = config.getTheme();
        // Saving DefaultTheme while already in night mode makes the first brightness toggle go to
        // the default theme.
        savedTheme = config.isNightTheme() ? new DefaultTheme() : currentTheme;
        String themeName = currentTheme.getThemeName();
        // A name not in the map gives -1, clamped to index 0, which checks the radio with the
        // smallest id.
        int index = themeNames.indexOfValue(themeName);
        themeGroup.setChecked(themeNames.keyAt(Math.max(0, index)));
        // Posted, so the scroll to the checked radio runs on a later pass of the UI queue rather
        // than inside this call.
        themeGroup.post(new CheckedViewScroller(themeGroup, themeScroll));
    }

}
