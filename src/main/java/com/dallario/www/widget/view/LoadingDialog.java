package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.hjq.widget.view.SmartTextView;
import com.dallario.www.R;

/**
 * Loading dialog that closes itself 12 seconds after each show.
 */
public class LoadingDialog extends Dialog {

  private SmartTextView tv_wait_message;
  private CountDownTimer mTimer;
  public LoadingDialog(Context context) {
    super(context, R.style.LoadingDialogLight);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wait_dialog);
    tv_wait_message =   findViewById(R.id.tv_wait_message);
    getWindow().setWindowAnimations(android.R.style.Animation_Toast);
  }
  /**
   * Only works after the dialog has been shown once, since tv_wait_message is bound in onCreate.
   */
  public void setContent(String content){
    tv_wait_message.setText(content);
  }

  @Override
  public void show() {
    super.show();

    // 通常情况下，弹出加载框后，都包含一定的网络加载，所以
    // 需要写一个计时器，在指定的时间后取消当前加载框，默认为12 秒
    if (mTimer != null) {
      mTimer.cancel();
    }
    mTimer = new CountDownTimer(12000, 1000) {
      @Override
      public void onTick(long l) {}

      @Override
      public void onFinish() {
        // The timer is not cancelled on dismiss, so this check keeps a timer that outlives a
        // manual dismiss from acting on a hidden dialog.
        if (LoadingDialog.this.isShowing() && LoadingDialog.this.getWindow().isActive()){
          LoadingDialog.this.dismiss();
        }
      }
    }.start();
  }
}
