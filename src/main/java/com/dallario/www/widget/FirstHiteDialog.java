/*
 * Shows a full-width two-button prompt whose message is rewrapped after layout so that
 * continuation rows line up under a "1、" prefix. The text setters must run before the dialog is
 * first shown, because onCreate copies the stored strings into the views only once. The four click
 * callbacks are read at click time, so they can be set or replaced at any point. Each button or
 * link view passes a click to its callback only when one is set.
 */
package com.dallario.www.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallario.www.R;

/**
 * 首次提示dialog
 */
public class FirstHiteDialog extends Dialog {

    /**
     * 两按钮
     */
    private Context mContext;
    private TextView textMsg;    //提示内容
    private TextView leftBtn;   //左按钮
    private TextView rightBtn;  //右按钮
    private String textMsgStr;
    private String leftBtnStr;
    private String rightBtnStr;
    private onLeftClickListener leftClickListener;
    private onRightClickListener rightClickListener;
    private TextView textAgreement;
    private TextView textPrivatePolicy;
    private Agreement agreement;
    private PrivatePolicy privatePolicy;

    public void setTextMsgStr(String textMsgStr) {
        this.textMsgStr = textMsgStr;
    }

    public void setLeftBtnStr(String leftBtnStr) {
        this.leftBtnStr = leftBtnStr;
    }

    public void setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
    }

    public FirstHiteDialog(Context context) {
        // 设置默认的主题样式及基础接口样式
        super(context, R.style.MyDialogOne);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_dialog_layout);
        //指定布局
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // View lookups only work after the setContentView call above, and initEvent must come
        // after initView because it attaches listeners to the views that initView finds.
        initView(); //初始化界面控件
        initEvent();    //初始化界面控件的事件
    }

    private void initView() {
        textMsg = (TextView) findViewById(R.id.common_dialog_content);
        leftBtn = (TextView) findViewById(R.id.common_dialog_left_btn);
        rightBtn = (TextView) findViewById(R.id.common_dialog_right_btn);
        textAgreement = (TextView) findViewById(R.id.agreement);
        textPrivatePolicy = (TextView) findViewById(R.id.private_policy);

        // Shows the raw message first so the layout pass has text to measure; the wrapped version
        // replaces it once the width is known.
        textMsg.setText(textMsgStr);

        // Wrapping waits for the first global layout because getWidth() returns zero before the
        // view has been measured.
        textMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first because the setText below triggers another layout, which would
                // otherwise rewrap the already wrapped text on every pass.
                textMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String text = autoSplitText(textMsg, "1、");//自动排版处理
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                textMsg.setMovementMethod(LinkMovementMethod.getInstance());
                textMsg.setText(builder);
            }
        });


        leftBtn.setText(leftBtnStr);
        rightBtn.setText(rightBtnStr);
    }

    private void initEvent() {
        // A click with no callback set is ignored, and nothing here dismisses the dialog, so
        // callers close it from their own callbacks.
        leftBtn.setOnClickListener(view -> {
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
        });
        rightBtn.setOnClickListener(view -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        });
        textAgreement.setOnClickListener(view -> {
            if (agreement != null) {
                agreement.onClick();
            }
        });
        textPrivatePolicy.setOnClickListener(view -> {
            if (privatePolicy != null) {
                privatePolicy.onClick();
            }

        });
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

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public interface Agreement {
        void onClick();
    }

    public void setPrivatePolicy(PrivatePolicy privatePolicy) {
        this.privatePolicy = privatePolicy;
    }

    public interface PrivatePolicy {
        void onClick();
    }


    /**
     * TextView根据尺寸自动排版处理(可以传入首个字符串，自动缩进一致)
     */
    private String autoSplitText(final TextView tv, final String indentPrefix) {
        // indentPrefix only sets the indent; the text that gets wrapped is what the view currently
        // shows. Call this only after layout, when the width is positive and wider than any single
        // character.
        final String rawText = tv.getText().toString();//原始文本
        // Only the content area counts: with a width of 300 and padding of 20 on each side, rows
        // may use 260 px.
        final int tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();//控件可用宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");

        StringBuilder retuBuilder = new StringBuilder();


        String str = "";
        float indentWidth = 0;
        Paint paint = tv.getPaint();
        // The indent is skipped when the prefix is empty or at least as wide as the row, which
        // leaves indent empty and indentWidth at zero.
        if (!TextUtils.isEmpty(indentPrefix) && paint.measureText(indentPrefix) < tvWidth) {
            //如果存在缩进，且缩进宽度小于控件宽度，则计算padding并覆盖之前空字符串
            while (paint.measureText(str) < paint.measureText(indentPrefix)) {
                str += " ";
            }
            // indentWidth keeps the width measured before the final space is dropped, so the
            // padding drawn is one space narrower than the width counted for it.
            indentWidth = paint.measureText(str);
            str = str.substring(0, str.length() - 1);
        }
        final String indent = str;

        float textWidth = 0;
        for (String rawi : rawTextLines) {
            // Raw lines that already fit are copied unchanged and get no indent.
            if (paint.measureText(rawi) <= tvWidth) {
                retuBuilder.append(rawi);
            } else {
                for (int i = 0; i != rawi.length(); ++i) {
                    final char ch = rawi.charAt(i);
                    // A near-zero width with i above 0 marks the start of a continuation row, and
                    // only those rows receive the indent.
                    if (textWidth < 0.1f && i != 0) {
                        retuBuilder.append(indent);
                        textWidth += indentWidth;
                    }
                    textWidth += paint.measureText(String.valueOf(ch));
                    if (textWidth <= tvWidth) {
                        retuBuilder.append(ch);
                    } else {
                        // On overflow the index steps back so the same character is retried on the
                        // new row. For example, with width 100, 30 px per character and
                        // indentWidth 20, "abcdefg" becomes "abc", then indent plus "de" (80),
                        // then indent plus "fg", because "f" overflows at 110.
                        --i;
                        retuBuilder.append("\n");
                        textWidth = 0;
                    }
                }
            }
            // Every raw line ends with a newline here, and only the one after the last line may be
            // removed below.
            retuBuilder.append("\n");
            textWidth = 0;//换行后重新计算宽度
        }

        // A trailing newline is kept only when the raw text had one. An empty text gives one empty
        // line, so the result is an empty string.
        if (!rawText.endsWith("\n")) {
            retuBuilder.deleteCharAt(retuBuilder.length() - 1);
        }
        return retuBuilder.toString();
    }
}
