/*
 * A bottom-anchored dialog with one EditText, opened with the keyboard up. The hint and the
 * listener may be set before or after the views exist: the hint is stored and applied in onCreate,
 * and the listener is read only when send is tapped or the dialog closes.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dallario.www.R;

/**
 * Bottom input bar for writing a comment or a reply: "发送" hands the typed text to the listener
 * and closes the bar.
 */
public class InputTextMsgDialog extends Dialog {
    private EditText et_input_message;
    private String hint;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Asks for the soft keyboard to show whenever the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_input_message = findViewById(R.id.et_input_message);
        if (hint != null) {
            et_input_message.setHint(hint);
        }
        TextView tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(v -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.onTextSend(et_input_message.getText().toString());
            }
            // Clearing first leaves the field empty if the same dialog is shown again; dismiss
            // then fires the listener's dismiss() right after onTextSend.
            et_input_message.setText("");
            dismiss();
        });
        // Runs on every close, including back or an outside tap, so the listener hears dismiss()
        // with or without a send.
        setOnDismissListener(d -> {
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
    }

    public void setHint(String hint) {
        this.hint = hint;
        // Before onCreate the view is still null; the stored hint is then applied when the view is
        // created.
        if (et_input_message != null) {
            et_input_message.setHint(hint);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }
}
