/*
 * Shows a full-width confirmation dialog with a message and two buttons whose texts and click
 * handlers the caller supplies before showing it. onCreate inflates the layout, copies the stored
 * strings into the views, then attaches the handlers. The handlers run without closing the dialog.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dallario.www.R;

/**
 * 通用弹出框
 */
public class CommonDialog extends Dialog {
    private TextView textMsg, leftBtn, rightBtn;
    private String textMsgStr, leftBtnStr, rightBtnStr;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private Context mContext;

    public CommonDialog(Context context) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
    }

    /**
     * Only stores the text, and onCreate copies it on the first show, so later calls leave the
     * displayed text unchanged.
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
        setContentView(R.layout.common_dialog_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    /**
     * A string that was never set is null here, and setText shows that as empty text.
     */
    private void initView() {
        textMsg = findViewById(R.id.common_dialog_msg);
        leftBtn = findViewById(R.id.common_dialog_left_btn);
        rightBtn = findViewById(R.id.common_dialog_right_btn);
        rightBtn = findViewById(R.id.common_dialog_right_btn);
        textMsg.setText(textMsgStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {
        // Each handler is looked up when its button is tapped, so one set after show is still
        // used, and a tap with none set is ignored.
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
}
