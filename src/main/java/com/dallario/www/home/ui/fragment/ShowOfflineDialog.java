/*
 * Dialog that shows the offline layout in the LoadingDialogLight style, with the platform's toast
 * animation for showing and hiding. Both the image and the close icon dismiss it, so a tap on
 * either one closes the dialog.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dallario.www.R;

public class ShowOfflineDialog extends Dialog {

    private final Context mContext;
    private ImageView show_offline_dialog_close;

    public ShowOfflineDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogLight);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_offline_dialog);
        // The window already exists at this point, so its animation can be set before the dialog
        // first appears.
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);//设置窗口弹出动画
        ImageView show_offline_dialog_img = findViewById(R.id.show_offline_dialog_img);
        show_offline_dialog_close = findViewById(R.id.show_offline_dialog_close);
        show_offline_dialog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show_offline_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
