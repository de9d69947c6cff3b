/*
 * Shows a bottom sheet with two tabbed pages of coupons. Both pages are CouponEnableFragment
 * instances built from the same three constructor strings, one given "0" and the other "1".
 * onStart sizes the sheet to two thirds of the screen and opens it expanded. onCreateView inflates
 * the layout, finds the tab strip and pager, and then wires up the pages. A coupon picked on the
 * first page is passed on unchanged through the onCouUserDialogSelect listener, which the host
 * must set with setOnCouUserDialogSelect before a pick can happen.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.home.adapter.HomeTabViewAdapter;

import java.util.ArrayList;

public class CouponUseFragment extends BottomSheetDialogFragment {

    private View view;
    private TabLayout goods_coupon_list_tab;
    private ViewPager goods_coupon_list_vp;
    private Context mContext;
    /**
     * These three strings are handed unchanged to both coupon pages; this sheet never reads them
     * itself.
     */
    private final String from_data;
    private final String coupou_id;
    private final String isUse;
    private CouponEnableFragment couponEnableFragment;
    private CouponEnableFragment couponUnEnableFragment;

    public CouponUseFragment(String from_data, String coupou_id, String isUse) {
        this.from_data=from_data;
        this.coupou_id=coupou_id;
        this.isUse=isUse;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The layout height and the peek height get the same value, so the sheet keeps one
            // size whether it is collapsed or expanded.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            //初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    //设置高度为屏幕的2/3
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // Integer division drops the remainder: a 1920 px screen gives 1920 - 640 = 1280, and a
        // 1000 px screen gives 1000 - 333 = 667.
        return peekHeight - peekHeight / 3;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getContext();
        view = inflater.inflate(R.layout.layoyt_bottomsheet_use_coupon, container, false);
        initViews(view);
        // initViews must run first, because initData uses the tab strip and pager that it finds.
        initData();
        return view;
    }

    private void initViews(View view) {
        goods_coupon_list_tab = (TabLayout) view.findViewById(R.id.goods_coupon_list_tab);
        goods_coupon_list_vp = (ViewPager) view.findViewById(R.id.goods_coupon_list_vp);

    }

    private void initData() {
        ArrayList<String> list=new ArrayList<>();
        list.add("可用优惠券");
        list.add("不可用优惠券");
        ArrayList<Fragment> fragments=new ArrayList<>();
        // The first page, under the first title, gets "0" and the second page gets "1"; titles and
        // pages go to the adapter in matching order.
        couponEnableFragment = new CouponEnableFragment("0",from_data,coupou_id,isUse);
        couponUnEnableFragment = new CouponEnableFragment("1",from_data,coupou_id,isUse);
        fragments.add(couponEnableFragment);
        fragments.add(couponUnEnableFragment);
        HomeTabViewAdapter tabViewAdapter=new HomeTabViewAdapter(getChildFragmentManager(),list,fragments);
        goods_coupon_list_vp.setAdapter(tabViewAdapter);
        // The tabs are linked only after the adapter is set, so they follow the pager's pages.
        goods_coupon_list_tab.setupWithViewPager(goods_coupon_list_vp);
        // Only the first page reports picks to the host; no listener is attached to the second
        // page.
        couponEnableFragment.setOnCouponSelectListener(new CouponEnableFragment.onCouponSelectListener() {
            @Override
            public void OnCouponSelect(String select, String isUse) {
                onCouUserDialogSelect.OnCouUseSelect(select,isUse);
            }
        });
    }
    /**
     * Host callback that receives the picked coupon string and the use flag exactly as the page
     * passed them.
     */
    public interface onCouUserDialogSelect{
        void OnCouUseSelect(String select, String isUse);
    }
    private CouponUseFragment.onCouUserDialogSelect onCouUserDialogSelect;

    public void setOnCouUserDialogSelect(CouponUseFragment.onCouUserDialogSelect onCouUserDialogSelect) {
        this.onCouUserDialogSelect = onCouUserDialogSelect;
    }
}
