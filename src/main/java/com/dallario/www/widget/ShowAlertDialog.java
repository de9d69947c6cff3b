package com.dallario.www.widget;

import android.app.Dialog;
import android.content.Context;

import com.dallario.www.R;

/**
 * Alert dialog of the order screen (CreateOrderActivity keeps a field of this type).
 */
public class ShowAlertDialog extends Dialog {

    public ShowAlertDialog(Context context) {
        super(context, R.style.MyDialogOne);
    }
}
