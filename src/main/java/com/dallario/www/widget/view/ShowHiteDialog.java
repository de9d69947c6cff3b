/*
 * Single-button notice dialog. The message and button text are set before show and copied into the
 * views once in onCreate, and the window is widened to the full screen width. Only the right
 * button is wired: its click forwards to the right listener if one is set, and the dialog does not
 * dismiss itself.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dallario.www.R;

public class ShowHiteDialog extends Dialog {

    private TextView textMsg;
    private TextView rightBtn;
    private String textMsgStr;
    private String rightBtnStr;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private Context mContext;

    public ShowHiteDialog(@NonNull Context context) {
        super(context, R.style.MyDialogOne);
        mContext = context;
    }

    /**
     * Read once in initView, so setting it after the first show does not change the displayed
     * text.
     */
    public void setTextMsgStr(String textMsgStr) {
        this.textMsgStr = textMsgStr;
    }

    public void setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_hite_dialog_layout);
        //提示框宽度铺满屏幕，高度自适应
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // initView must come first, because initEvent uses the rightBtn that it finds.
        initView();
        initEvent();
    }

    private void initView() {
        textMsg = (TextView) findViewById(R.id.common_dialog_msg);
        rightBtn = (TextView) findViewById(R.id.common_dialog_right_btn);

        textMsg.setText(textMsgStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {
        // The listener is read at click time, so setOnRightClickListener may be called after the
        // dialog is shown.
        rightBtn.setOnClickListener(view -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });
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
