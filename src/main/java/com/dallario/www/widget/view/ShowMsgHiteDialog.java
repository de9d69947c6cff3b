/*
 * A reusable alert dialog that spans the screen width and shows an optional title, a message, an
 * optional cancel button and a confirm button, passing button taps to listeners supplied by the
 * caller. The layout is inflated in onCreate, which runs on the first show(), so showDialog calls
 * show() before it looks up any views.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallario.www.R;

/**
 *   Titel：通用弹出框通知提示
 */
public class ShowMsgHiteDialog extends Dialog {
    public ShowMsgHiteDialog(Context context) {
        // The theme style sets the dialog frame and background, and onCreate sets the size
        // separately.
        super(context, R.style.MyDialogOne);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_hite_alert_dialog);
        // This runs after setContentView, so the window is as wide as the screen and as tall as
        // its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * 显示dlg
     *
     * @param context
     * @param cancleListener
     * @param sureListener
     */
    public void showDialog(Context context, String alertTitle, String alertMsg, String alertCancle, String alertSure, boolean touchoutside,
                           DialogInterface.OnClickListener cancleListener, DialogInterface.OnClickListener sureListener) {
        setCancelable(true);
        // The first show() triggers onCreate, so the findViewById calls below only find views
        // after this call.
        show();
        TextView tv_alert_tv_title = findViewById(R.id.tv_alert_tv_title);
        TextView tv_alert_tv_content = findViewById(R.id.tv_alert_tv_content);
        View v_alert_tv_line = findViewById(R.id.v_alert_tv_line);
        Button btn_alert_tv_cancel = findViewById(R.id.btn_alert_tv_cancel);
        Button btn_alert_tv_ok = findViewById(R.id.btn_alert_tv_ok);
        //----------------------------------------//
        if (TextUtils.isEmpty(alertTitle)) {
            tv_alert_tv_title.setVisibility(View.GONE);
        } else {
            tv_alert_tv_title.setText(alertTitle);
        }
        tv_alert_tv_content.setText(TextUtils.isEmpty(alertMsg) ? "" : alertMsg);
        // Without a cancel label, both the cancel button and its divider line are hidden, which
        // leaves only the confirm button.
        if (TextUtils.isEmpty(alertCancle)) {
            btn_alert_tv_cancel.setVisibility(View.GONE);
            v_alert_tv_line.setVisibility(View.GONE);
        } else {
            btn_alert_tv_cancel.setText(alertCancle);
        }
        // If the confirm label is empty, the button falls back to a fixed default text.
        btn_alert_tv_ok.setText(TextUtils.isEmpty(alertSure) ? "确定" : alertSure);
        //----------------------------------------//
        btn_alert_tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancleListener.onClick(ShowMsgHiteDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // This works like cancel but passes BUTTON_POSITIVE, and again the dialog is not dismissed
        // here.
        btn_alert_tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sureListener.onClick(ShowMsgHiteDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

    }
}
