package com.dallario.www.util;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Asks for runtime permissions before an action. When all are granted the MyPermission set with
 * setMyPermission runs; otherwise the given message is shown and nothing runs.
 */
public class OmnipotentUtils {
    private MyPermission myPermission;

    public void setMyPermission(MyPermission myPermission) {
        this.myPermission = myPermission;
    }

    public void applyForPermission(AppCompatActivity activity, String[] permissions, String deniedMsg) {
        new RxPermissions(activity).request(permissions).subscribe(granted -> {
            if (granted) {
                myPermission.permissionIsOk();
            } else {
                ToastUtils.show(activity, deniedMsg);
            }
        });
    }

    public interface MyPermission {
        void permissionIsOk();
    }
}
