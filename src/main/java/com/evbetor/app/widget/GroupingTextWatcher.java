package com.evbetor.app.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Grouping formatter, group by 3-4-4
 */
public final class GroupingTextWatcher implements TextWatcher {
  /**
   * Formats typed digits into groups of 3-4-4, placing spaces after the 3rd and 7th digit.
   */
  private boolean deleting = false;
  private int previousLength = 0;
  private boolean shouldFormat = true;
  private int currentLength = 0;
  private int previousSpaceCount = 0;
  private int spaceCount = 0;
  private EditText editText;
  /**
   * Static, so the last length is shared across every instance of this watcher.
   */
  private static int lastLength;

  public GroupingTextWatcher(EditText editText) {
    this.editText = editText;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (shouldFormat) {
      if ((currentLength - lastLength) < 0) {
        deleting = true;
      } else {
        deleting = false;
      }
      lastLength = currentLength;
      int selection = editText.getSelectionEnd();//get current cursor position
      // Strip existing spaces so grouping is always recomputed from the raw digits.
      String text = s.toString().replaceAll(" ", "");
      StringBuilder stringBuilder = new StringBuilder(text);
      spaceCount = 0;
      for (int i = 0, j = 1; i < text.length(); i++) {
        // i counts raw digits; j shifts each insert past spaces already added. Example: "12345678"
        // becomes "123 4567 8".
        if (i == 2 || i == 6) {
          stringBuilder.insert(i + j, " ");
          j++;
          spaceCount++;//if a space added, spaceCount adds too
        }
      }
      text = stringBuilder.toString();
      // A trailing space appears when the digits end exactly at a group boundary; it is dropped so
      // the user can delete across it.
      if (text.endsWith(" ")) {
        text = text.substring(0, text.length() - 1);
        spaceCount--;//if last char is " " delete the space at the same time
      }
      // This replace fires the watcher again; shouldFormat is cleared below, and the nested call's
      // onTextChanged resets it once the length changes.
      s.replace(0, s.length(), text);
      if (spaceCount > previousSpaceCount) {
        selection += spaceCount - previousSpaceCount;
      }

      //after a space added the cursor position moves Forward one char position.
      //Last but not least, don't forget move backward cursor one char position if positive deleting one char
      //handle bounds issue
      if (selection > s.length()) {
        selection = s.length();
      } else if (selection < 0) {
        selection = 0;
      }
      // Keep the cursor off a space: step back over it while deleting, forward over it while
      // typing.
      if (selection > 1 && s.charAt(selection - 1) == ' ') {
        if (deleting) {
          selection--;
        } else {
          selection++;
        }
      }
      editText.setSelection(selection);
      shouldFormat = false;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    previousLength = s.length();
    previousSpaceCount = 0;
    for (int i = 0; i < s.toString().length(); i++) {
      if (s.charAt(i) == ' ') {
        previousSpaceCount++;
      }
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    currentLength = s.length();
    // Skip formatting when the length did not change or the text has three chars or fewer, since
    // no space is needed yet.
    shouldFormat = (currentLength != previousLength) && (currentLength > 3);
  }
}
