/*
 * Two-button prompt dialog whose message and button labels are set through setters before show.
 * onCreate copies them into the views once, so setter calls after the first show do not change the
 * displayed text. The window is stretched to the full screen width. Each button click only
 * forwards to its listener if one is set; the dialog never dismisses itself, so listeners must
 * call dismiss when they need to.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dallario.www.R;

public class LoginShowDialog extends Dialog {

    private TextView textMsg;
    private TextView leftBtn;
    private TextView rightBtn;
    private String textMsgStr;
    private String leftBtnStr;
    private String rightBtnStr;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private Context mContext;

    public LoginShowDialog(@NonNull Context context) {
        super(context, R.style.MyDialogOne);
        mContext = context;
    }

    /**
     * Read once in initView during onCreate, like the other two strings.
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
        setContentView(R.layout.login_dialog_layout);
        //提示框宽度铺满屏幕，高度自适应
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        textMsg = (TextView) findViewById(R.id.common_dialog_msg);
        leftBtn = (TextView) findViewById(R.id.common_dialog_left_btn);
        rightBtn = (TextView) findViewById(R.id.common_dialog_right_btn);
        rightBtn = (TextView) findViewById(R.id.common_dialog_right_btn);

        textMsg.setText(textMsgStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {
        // The listener field is read at click time, so listeners may be registered before or after
        // the dialog is shown.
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
