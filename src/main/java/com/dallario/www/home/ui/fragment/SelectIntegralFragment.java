/*
 * Bottom sheet that lets the user choose whether to apply integral to a price. The caller supplies
 * the available amount, the deduction shown to the user and the initial choice. onCreateView
 * inflates and fills the layout, and onStart forces the sheet fully open at one third of the
 * screen height. The choice is kept as one of two label strings in type. Tapping the row flips it,
 * and both the row and the commit button dismiss the sheet and pass that string to the registered
 * listener.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallario.www.R;

public class SelectIntegralFragment extends BottomSheetDialogFragment {

    private Context mContext;
    private View view;
    private LinearLayout use_integral_get_linear;
    private final int use_num;
    private final String deduction_price;
    private ImageView use_integral_get_iv;
    private TextView use_integral_get_count;
    private TextView use_integral_commit;
    /**
     * Always one of the two labels set in initData; the click handlers compare against the first
     * label, and this string is what the listener receives.
     */
    private String type;
    private final boolean isuse;
    private selectUseIntegralListener selectUseIntegralListener;

    public SelectIntegralFragment(int use_num, String deduction_price, boolean isuse) {
        this.use_num = use_num;
        this.deduction_price = deduction_price;
        this.isuse = isuse;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the BottomSheetDialog style from resources instead of the default
        // theme.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }


    @Override
    public void onStart() {
        super.onStart();

        // design_bottom_sheet is the Material library's container for the sheet content. It is
        // looked up in onStart because it exists only once the dialog has been created and shown.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            //强制展开

            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Setting the container height and the peek height to the same value, then expanding,
            // opens the sheet fully at that height with no half-collapsed stage.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            // 初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    //弹窗高度
    protected int getPeekHeight() {
        // For a screen 2400 pixels tall, this returns 800.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //设置弹窗高度为屏幕高度的1/3
        return peekHeight / 3;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        view = inflater.inflate(R.layout.layoyt_bottomsheet_use_integral, container, false);
        // initViews must come first, because initData writes into the views it assigns.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        use_integral_get_linear = view.findViewById(R.id.use_integral_get_linear);
        use_integral_get_iv = view.findViewById(R.id.use_integral_get_iv);
        use_integral_get_count = view.findViewById(R.id.use_integral_get_count);
        use_integral_commit = view.findViewById(R.id.use_integral_commit);
    }

    private void initData() {
        use_integral_get_count.setText("可用" + use_num + "积分抵用" + deduction_price + "元");
        // The initial label and icon follow isuse.
        if (isuse) {
            type = "使用";
            use_integral_get_iv.setImageResource(R.drawable.joe_temp_pick);
        } else {
            type = "不使用";
            use_integral_get_iv.setImageResource(R.drawable.joe_temp_no_pick);
        }
        use_integral_get_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the choice. If a listener is set, the row reports the new
                // choice at once and closes the sheet; without one, it only toggles the icon.
                if (type.equals("使用")) {
                    type = "不使用";
                    use_integral_get_iv.setImageResource(R.drawable.joe_temp_no_pick);
                } else {
                    type = "使用";
                    use_integral_get_iv.setImageResource(R.drawable.joe_temp_pick);
                }
                if (selectUseIntegralListener != null) {
                    dismiss();
                    selectUseIntegralListener.OnSelectUseIntegral(type);
                }
            }
        });

        // Commit reports the current choice without changing it; if no listener is set, the tap
        // does nothing and the sheet stays open.
        use_integral_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectUseIntegralListener != null) {
                    // The sheet is dismissed before the listener runs, so the callback is free to
                    // show other UI.
                    dismiss();
                    selectUseIntegralListener.OnSelectUseIntegral(type);
                }
            }
        });
    }

    public void setSelectUseIntegralListener(SelectIntegralFragment.selectUseIntegralListener selectUseIntegralListener) {
        this.selectUseIntegralListener = selectUseIntegralListener;
    }

    public interface selectUseIntegralListener {
        void OnSelectUseIntegral(String type);
    }
}
