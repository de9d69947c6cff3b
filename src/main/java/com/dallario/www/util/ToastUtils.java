package com.dallario.www.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's own short toast, called as show(context, text). Not the com.hjq.toast class of the
 * same name that BaseApp initialises.
 */
public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, CharSequence msg) {
        // A new message replaces the one on screen instead of queueing behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
