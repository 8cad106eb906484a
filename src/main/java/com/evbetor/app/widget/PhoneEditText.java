/*
 * An edit text that groups a typed phone number as three, four and four digits separated by
 * spaces. It can also return the number with all whitespace removed.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneEditText extends AppCompatEditText implements TextWatcher {
    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s == null || s.length() == 0) return;
        // Rebuilds the text, keeping spaces only at indexes 3 and 8 and inserting one when the
        // length reaches 4 or 9; for example, 13812345678 becomes 138 1234 5678.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                continue;
            } else {
                sb.append(s.charAt(i));
                if ((sb.length()==4||sb.length()==9)&&sb.charAt(sb.length()-1) != ' '){
                    sb.insert(sb.length()-1,' ');
                }
            }
        }
        // Writing only when the text differs ends the recursion, because setText calls
        // onTextChanged again with the formatted text. The cursor then moves to the end.
        if(!TextUtils.isEmpty(sb.toString().trim())&&!sb.toString().equals(s.toString())){
            setText(sb.toString());
            setSelection(sb.length());
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    public String getPhoneText() {
        String inputText = getText().toString();
        if (inputText != null) {
            // Removes spaces, tabs and line breaks, so 138 1234 5678 gives 13812345678.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(inputText);
            inputText = m.replaceAll("");
        } else {
            inputText = "";
        }
        return inputText;
    }


}
