/*
 * Shows a message, a text field and two buttons whose labels the caller sets before the first
 * show(). onCreate inflates the layout at full width and routes each button to its registered
 * listener. The buttons never dismiss the dialog themselves, so listeners read the field with
 * getContentStr and close it.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallario.www.R;

public class InputUserNameDialog extends Dialog {

    private Context mContext;
    private TextView textMsg, leftBtn, rightBtn;
    /**
     * Copied into the views only in initView during onCreate, so setter calls after the first
     * show() do not reach the screen.
     */
    private String textMsgStr, leftBtnStr, rightBtnStr, contentStr;

    /**
     * Typed with CommonDialog's listener interfaces; when a listener is null its button does
     * nothing.
     */
    private CommonDialog.onLeftClickListener leftClickListener;
    private CommonDialog.onRightClickListener rightClickListener;

    private EditText et_content;

    public InputUserNameDialog(Context context) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;

    }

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
        setContentView(R.layout.input_dialog_layout);
        // Full width and content height, applied after setContentView has built the window's
        // layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    private void initView() {
        this.textMsg = (TextView) findViewById(R.id.input_dialog_msg);
        this.leftBtn = (TextView) findViewById(R.id.input_dialog_left_btn);
        this.rightBtn = (TextView) findViewById(R.id.input_dialog_right_btn);
        this.et_content = (EditText) findViewById(R.id.input_dialog_et_content);

        this.textMsg.setText(textMsgStr);
        this.leftBtn.setText(leftBtnStr);
        this.rightBtn.setText(rightBtnStr);
    }


    private void initEvent() {
        this.leftBtn.setOnClickListener((v) ->{
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
        });
        this.rightBtn.setOnClickListener((v) -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }

        });
    }


    public void setOnLeftClickListener(CommonDialog.onLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setOnRightClickListener(CommonDialog.onRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }


    /**
     * 获取输入框内容
     */
    public String getContentStr() {
        // Trims surrounding whitespace and caches the result in contentStr; e.g. "  abc " returns
        // "abc".
        return this.contentStr = et_content.getText().toString().trim();
    }

    public void setContent(String content) {
        // et_content is assigned only in onCreate, so this must follow show(); the cursor then
        // moves to the end of the text.
        et_content.setText(content);
        et_content.setSelection(content.length());
    }
    /**
     * 左右按钮监听
     */
    public interface onLeftClickListener {
        void onLeftClick();
    }
    public interface onRightClickListener {
        void onRightClick();
    }

}
