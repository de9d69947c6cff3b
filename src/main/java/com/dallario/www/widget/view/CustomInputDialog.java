/*
 * Asks for free text in a full-width dialog with a message, an input field and two buttons. The
 * caller sets the texts and listeners, shows the dialog, then reads the input through
 * getInputEditText. onCreate builds the views from common_dialog_input_layout using the
 * clerk_input view ids. Button taps only forward to the listeners.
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
 * 随意输入的弹出框
 */
public class CustomInputDialog extends Dialog {
    private TextView textMsg, leftBtn, rightBtn;
    private String textMsgStr, leftBtnStr, rightBtnStr;
    private Context mContext;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private TextInputEditText inputEditText;

    public CustomInputDialog(Context context) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
    }

    /**
     * Takes effect only if it is set before the first show, because onCreate copies it into the
     * view once.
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
        setContentView(R.layout.common_dialog_input_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    /**
     * These ids must exist in common_dialog_input_layout, because findViewById returns null for an
     * id it cannot find and the setText calls below would then throw.
     */
    private void initView() {
        leftBtn = findViewById(R.id.clerk_input_left_btn);
        rightBtn = findViewById(R.id.clerk_input_right_btn);
        inputEditText = findViewById(R.id.clerk_input_dialog_et);
        textMsg = findViewById(R.id.clerk_input_dialog_msg);

        textMsg.setText(textMsgStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {
        // A tap with no listener set is ignored, and the listener field is read at tap time.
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
     * Null until onCreate has run on the first show.
     */
    public TextInputEditText getInputEditText() {
        return inputEditText;
    }

}
