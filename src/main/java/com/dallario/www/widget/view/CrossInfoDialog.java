/*
 * Collects a name and an ID card number in a full-width dialog and reports a tap on the commit
 * button to the caller. onCreate inflates the form and finds its rows, fields and clear icons,
 * then connects them. Each clear icon empties its field, tapping a row moves focus to that row's
 * field, and the commit button calls the right-click listener. The caller reads the entered values
 * through the field getters after the dialog has been shown, and decides when to dismiss, because
 * no handler here closes the dialog.
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallario.www.R;

/**
 * 报关信息弹出框
 */
public class CrossInfoDialog extends Dialog {
    private Context mContext;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private LinearLayout cross_input_dialog_name, cross_input_dialog_number;
    private EditText cross_input_name, cross_input_idcard;
    private ImageView cross_input_name_close, cross_input_idcard_close;
    private TextView common_dialog_commit;

    public CrossInfoDialog(Context context) {
        super(context, R.style.MyDialogOne);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cross_info_layout);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();
    }

    /**
     * Must run before initEvent, which attaches listeners to these views and would otherwise find
     * null references.
     */
    private void initView() {
        cross_input_dialog_name = findViewById(R.id.cross_input_dialog_name);
        cross_input_dialog_number = findViewById(R.id.cross_input_dialog_number);
        cross_input_name = findViewById(R.id.cross_input_name);
        cross_input_idcard = findViewById(R.id.cross_input_idcard);

        cross_input_name_close = findViewById(R.id.cross_input_name_close);
        cross_input_idcard_close = findViewById(R.id.cross_input_idcard_close);
        common_dialog_commit = findViewById(R.id.common_dialog_commit);
    }

    private void initEvent() {
        // The listener is read at tap time, so it can be set before or after show, and with none
        // set a commit tap is ignored.
        common_dialog_commit.setOnClickListener(view -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });

        // The field is read when the icon is tapped, so an EditText passed later to
        // setCross_input_name is the one that gets cleared.
        cross_input_name_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cross_input_name.setText("");
            }
        });

        cross_input_idcard_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cross_input_idcard.setText("");
            }
        });

        // Tapping anywhere on the name row, not only on the field itself, puts the cursor in the
        // name field.
        cross_input_dialog_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cross_input_name.requestFocus();
            }
        });

        cross_input_dialog_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cross_input_idcard.requestFocus();
            }
        });
    }

    /**
     * Null before the first show, because the views are found only in onCreate.
     */
    public EditText getCross_input_name() {
        return cross_input_name;
    }

    public void setCross_input_name(EditText cross_input_name) {
        this.cross_input_name = cross_input_name;
    }

    public EditText getCross_input_idcard() {
        return cross_input_idcard;
    }

    public void setCross_input_idcard(EditText cross_input_idcard) {
        this.cross_input_idcard = cross_input_idcard;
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
