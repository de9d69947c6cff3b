/*
 * Shows a full-width dialog with a message, a text input field and two buttons, used for clerk
 * entry. The caller sets the message, the button texts and the listeners, then shows the dialog.
 * onCreate copies the stored strings into the views and connects each button to its listener. Taps
 * never close the dialog here, so a listener must call dismiss if it needs to, and the typed text
 * is read through getInputEditText.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.dallario.www.R;

/**
 * 店员入驻的弹出框
 */
public class ClerkInputDialog extends Dialog {
    private TextView textMsg, leftBtn, rightBtn;
    private String textMsgStr, leftBtnStr, rightBtnStr;
    private Context mContext;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private TextInputEditText inputEditText;

    public ClerkInputDialog(Context context) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
    }

    /**
     * onCreate reads this only once, on the first show, so this setter and the other text setters
     * must be called before that to change what is displayed.
     */
    public void setTextMsgStr(String textMsgStr) {
        this.textMsgStr = textMsgStr;
    }

    public void setLeftBtnStr(String leftBtnStr) {
        this.leftBtnStr = leftBtnStr;
    }

    public void setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clerk_dialog_layout);
        Window dialogWindow = this.getWindow();
        // The dialog spans the full screen width while its height follows the layout's content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }


    private void initView() {
        leftBtn = findViewById(R.id.clerk_input_left_btn);
        rightBtn = findViewById(R.id.clerk_input_right_btn);
        inputEditText = findViewById(R.id.clerk_input_dialog_et);
        textMsg = findViewById(R.id.clerk_input_dialog_msg);

        // A null string shows an empty message or button.
        textMsg.setText(textMsgStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }


    private void initEvent() {
        // A tap with no listener set does nothing, and the field is read at tap time, so a
        // listener set after show is still used.
        leftBtn.setOnClickListener(view -> {
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
        });
        rightBtn.setOnClickListener(view -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });

    }


    public void setOnLeftClickListener(onLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOnRightClickListener(onRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public interface onLeftClickListener {
        void onLeftClick();
    }

    public interface onRightClickListener {
        void onRightClick();
    }

    /**
     * Returns null until onCreate has run, that is, before the dialog is first shown.
     */
    public TextInputEditText getInputEditText() {
        return inputEditText;
    }
}
