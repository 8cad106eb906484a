/*
 * Frame layout that shows one of four states over its first child: loading, empty, error or the
 * content itself. The constructor inflates the three status views from layout resources named in
 * XML attributes and reads the starting status. onFinishInflate takes child 0 as the content and
 * applies that status. Status views are added as child 1 on top of the hidden content and removed
 * on each switch, so index 1 is treated as the status slot.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbetor.app.R;

public class StatusLayout extends FrameLayout {

  private View loadingView;
  private View errorView;
  private View emptyView;
  private View contentView;
  private int status;

  public StatusLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int emptyViewId, errorViewId, loadingViewId;

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusLayout);
    // Styleable indexes are 0 status, 1 empty, 2 error and 3 loading; a resource id of 0 means
    // that view is not created.
    loadingViewId = a.getResourceId(3, 0);
    errorViewId = a.getResourceId(2, 0);
    emptyViewId = a.getResourceId(1, 0);

    LayoutInflater inflater = LayoutInflater.from(context);
    if (loadingViewId != 0) {
      // Inflated without a parent; layout params are assigned when switchView adds the view.
      loadingView = inflater.inflate(loadingViewId, null);
    }
    if (errorViewId != 0) {
      errorView = inflater.inflate(errorViewId, null);
    }
    if (emptyViewId != 0) {
      emptyView = inflater.inflate(emptyViewId, null);
    }

    status = a.getInt(0, 0);
    a.recycle();
  }

  /**
   * @param newStatus - the status to set
   * @param init - false if the status is changed by the user, it will not perform init operation if
   * newStatus equals the old status. vice versa.
   */
  private void updateStatus(int newStatus, boolean init) {
    if (init || newStatus != status) {
      status = newStatus;
      View replaceView;
      // Status values are 0 loading, 1 empty, 2 error and 3 content. Content is shown directly and
      // then falls through to return. Any other value is stored but leaves the views untouched.
      switch (status) {
        case 0:
          replaceView = loadingView;
          break;
        case 1:
          replaceView = emptyView;
          break;
        case 2:
          replaceView = errorView;
          break;
        case 3:
          switchView(contentView);
        default:
          return;
      }
      switchView(replaceView);
    }
  }

  private void switchView(View replaceView) {
    // we make sure that the top view is the replaceView

    // remove the previously added status view, if any
    View topView = getChildAt(1);
    // Child 1 holds the status view added by an earlier switch; it is removed first so that one
    // status view sits over the content.
    if (topView != null) {
      removeView(topView);
    }

    // switch views
    if (replaceView == contentView) {
      contentView.setVisibility(VISIBLE);
      return;
    }
    // INVISIBLE rather than GONE, so the content keeps its size while the status view covers it.
    contentView.setVisibility(INVISIBLE);
    addView(replaceView);
  }

  public View getEmptyView() {
    return emptyView;
  }

  public View getErrorView() {
    return errorView;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // XML children exist only after inflation finishes, so the content view and the initial status
    // are set here and not in the constructor.
    contentView = getChildAt(0);
    updateStatus(status, true);
  }

  public void setLoadingBackground(int resId) {
    // Searches all descendants for the id; if none has it, the call does nothing.
    ImageView background = (ImageView) findViewById(R.id.reader_loading_background);
    if (background != null) {
      background.setImageResource(resId);
    }
  }

  public void setLoadingBackground(Drawable drawable) {
    ImageView background = (ImageView) findViewById(R.id.reader_loading_background);
    if (background != null) {
      background.setImageDrawable(drawable);
    }
  }

  public void setLoadingHint(CharSequence hint) {
    TextView hview = (TextView) findViewById(R.id.reader_loading_hint);
    if (hview != null) {
      hview.setText(hint);
    }
  }

  public void setStatus(int status) {
    // Unlike the initial apply, setting the current status again does nothing.
    updateStatus(status, false);
  }
}
