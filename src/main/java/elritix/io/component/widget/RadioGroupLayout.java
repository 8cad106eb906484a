/*
 * Linear layout that keeps one checkable child checked at a time: it listens for clicks on every
 * child, checks the clicked one, unchecks the previous one and notifies a listener.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class RadioGroupLayout extends LinearLayout implements View.OnClickListener {

  private OnCheckedChangeListener listener;

  /**
   * -1 means nothing is checked.
   */
  int checkedId = -1;

  public RadioGroupLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void onClick(View v) {

    if (v instanceof Checkable) {

      setChecked(v.getId());

      if (listener != null) {
        listener.onCheckedChanged(this, checkedId);
      }
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    final int childCount = getChildCount();

    for (int i = 0; i < childCount; i++) {
      View v = getChildAt(i);
      // Children without ids get one so setChecked can find them by id; hashCode is the fallback
      // before generated ids exist.
      if (v.getId() == -1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          v.setId(View.generateViewId());
        } else {
          v.setId(v.hashCode());
        }
      }

      v.setOnClickListener(this);
    }
  }

  public void setChecked(int id) {

    // Repeated ids return early, though onClick still notifies the listener.
    if (id == checkedId) return;

    View v = findViewById(id);
    // An unknown or non-checkable id leaves the current selection unchanged.
    if (v != null && v instanceof Checkable) {
      ((Checkable) v).setChecked(true);
      if (checkedId != -1) {
        ((Checkable) findViewById(checkedId)).setChecked(false);
      }

      checkedId = id;
    }
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.listener = listener;

  }

  public interface OnCheckedChangeListener {
    void onCheckedChanged(RadioGroupLayout group, int checkedId);
  }
}
