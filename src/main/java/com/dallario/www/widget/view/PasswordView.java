/*
 * A numeric EditText capped at six characters whose text watcher calls the registered listener
 * whenever the text reaches six; the digits are read back with getStrPassword.
 */
package com.dallario.www.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 六位数字密码输入框：输满6位时回调 OnPasswordInputFinish
 */
public class PasswordView extends AppCompatEditText {

    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context) {
        super(context);
        // Number-password input: a digit keyboard with masked characters.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter blocks a seventh character, so the watcher's check can match only at
        // exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters, so deleting one digit and
                // retyping it calls the listener again; a listener set later misses earlier
                // completions.
                if (s.length() == 6 && onPasswordInputFinish != null) {
                    onPasswordInputFinish.inputFinish();
                }
            }
        });
    }

    public String getStrPassword() {
        return getText().toString();
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public interface OnPasswordInputFinish {
        void inputFinish();
    }
}
