/*
 * A goods confirmation dialog that shows one image with close, cancel and confirm controls.
 * onCreate inflates the layout, sets a toast-style window animation, finds the views and then
 * wires the clicks. Close and cancel only dismiss the dialog, while confirm forwards to an
 * optional callback and leaves the dialog open. setImages uses the image view found during
 * onCreate, so it depends on the dialog having been created first, for example by show().
 */
package com.dallario.www.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

/**
 * class：商品确认弹框
 */

public class SureToGoodsDialog extends Dialog {
    private ImageView sure_goods_get_img;//图片
    private TextView sure_goods_get_bottom_cancle;//按钮-弱
    private TextView sure_goods_get_bottom_sure;//按钮-强
    private ImageView sure_goods_get_bottom_close;//按钮-叉号
    /**
     * This is null until setOnSureBtnClickListenr is called, and while it is null the confirm
     * button does nothing.
     */
    private onSureBtnClickListener onSureBtnClickListener;//按钮-确定-回调


    public SureToGoodsDialog(Context context) {
        super(context, R.style.LoadingDialogLight);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_goods_dialog);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        // initView has to run before initListener, because initListener attaches listeners to the
        // fields that initView fills.
        initView();
        initListener();
    }

    private void initListener() {
        sure_goods_get_bottom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_goods_get_bottom_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_goods_get_bottom_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so the callback decides whether it closes.
                if (onSureBtnClickListener != null)
                    onSureBtnClickListener.OnSureBtnClick();
            }
        });
    }

    private void initView() {
        sure_goods_get_img = findViewById(R.id.sure_goods_get_img);
        sure_goods_get_bottom_cancle = findViewById(R.id.sure_goods_get_bottom_cancle);
        sure_goods_get_bottom_sure = findViewById(R.id.sure_goods_get_bottom_sure);
        sure_goods_get_bottom_close = findViewById(R.id.sure_goods_get_bottom_close);

    }
    public void setOnSureBtnClickListenr(onSureBtnClickListener listenr){
        this.onSureBtnClickListener = listenr;
    }

    /**
     * 设置图片
     * @param pic_url
     */
    public void setImages(String pic_url) {
      // The image is loaded through GlideLoadUtil, built on the dialog's context, into the view
      // found in initView.
      new GlideLoadUtil(getContext()).loadImage(pic_url,sure_goods_get_img);
    }



    /**
     * Callers implement this to react to the confirm button.
     */
    public interface onSureBtnClickListener{
        void OnSureBtnClick();
    }
}
