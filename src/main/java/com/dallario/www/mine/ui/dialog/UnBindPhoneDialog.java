/*
 * Dialog with a message, two buttons, a phone field, a verification-code field and a get-code
 * text. It forwards button taps to listeners and exposes the fields to the caller. The message and
 * button texts are copied into the views once in onCreate, so their setters must run before the
 * first show(). The buttons only call the optional listeners and never dismiss, so closing is left
 * to the caller; touching outside does not cancel the dialog.
 */
package com.dallario.www.mine.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallario.www.R;
import com.dallario.www.widget.view.CommonDialog;

public class UnBindPhoneDialog extends Dialog {
    private Context mContext;
    private TextView textMsg,leftBtn,rightBtn;
    /**
     * These are copied into the views only in initView; setting them after the first show does not
     * update the screen.
     */
    private String textMsgStr,leftBtnStr,rightBtnStr;

    /**
     * Typed with CommonDialog's listener interfaces, not the nested ones declared below. When
     * null, a tap does nothing.
     */
    private CommonDialog.onLeftClickListener leftClickListener;
    private CommonDialog.onRightClickListener rightClickListener;
    private EditText unbind_dialog_et_phone;
    private EditText unbind_dialog_vertry_phone;
    private TextView unbind_getcode;

    public UnBindPhoneDialog(Context context) {
        super(context, R.style.MyDialogOne);
        mContext=context;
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
        setContentView(R.layout.unbind_dialog_layout);
        // Full width, with the height sized to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        textMsg=findViewById(R.id.input_dialog_msg);
        leftBtn=findViewById(R.id.input_dialog_left_btn);
        rightBtn=findViewById(R.id.input_dialog_right_btn);
        unbind_dialog_et_phone=findViewById(R.id.unbind_dialog_et_phone);
        unbind_dialog_vertry_phone=findViewById(R.id.unbind_dialog_vertry_phone);
        unbind_getcode=findViewById(R.id.unbind_getcode);
        textMsg.setText(textMsgStr);
        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {


        leftBtn.setOnClickListener(view -> {
            if (null != leftClickListener) {
                leftClickListener.onLeftClick();
            }
        });

        rightBtn.setOnClickListener(v -> {
            if (null != rightClickListener) {
                rightClickListener.onRightClick();
            }

        });
    }

    public void setOnLeftClickListener(CommonDialog.onLeftClickListener leftLisener) {
        this.leftClickListener = leftLisener;
    }

    public void setOnRightClickListener(CommonDialog.onRightClickListener rightListener) {
        this.rightClickListener = rightListener;
    }

    public interface onLeftClickListener {
        public void onLeftClick();
    }

    public interface onRightClickListener {
        public void onRightClick();
    }


    /**
     * Reads the field at call time, trims surrounding whitespace and caches the result in
     * contentStr. The views exist only after onCreate, so calling this before show() throws
     * NullPointerException.
     */
    public String getPhoneNumber() {
         contentStr=unbind_dialog_et_phone.getText().toString().trim();
         return contentStr;
    }
    private String contentStr;
    /**
     * The same precondition applies: unbind_dialog_et_phone is bound only once onCreate has run.
     */
    public void setPhoneNumber(String phoneNumber){
        unbind_dialog_et_phone.setText(phoneNumber);
    }

    public EditText getUnbind_dialog_et_phone() {
        return unbind_dialog_et_phone;
    }

    public EditText getUnbind_dialog_vertry_phone() {
        return unbind_dialog_vertry_phone;
    }

    public TextView getUnbind_getcode() {
        return unbind_getcode;
    }

    /**
     * Unlike getPhoneNumber, this returns the code untrimmed.
     */
    public String getVerity(){
        return unbind_dialog_vertry_phone.getText().toString();
    }
}
