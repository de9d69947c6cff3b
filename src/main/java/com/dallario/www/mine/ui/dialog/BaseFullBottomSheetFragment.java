/*
 * Presents a bottom sheet where the user picks a withdrawal destination among WeChat, Alipay and
 * bank card, then hands the choice back through a callback. The config bean decides which of the
 * three rows are shown, and the selectType passed at construction decides which check icon starts
 * ticked. MineFragment's static binding fields decide whether each third-party row shows the
 * account or a bind prompt. Row taps update the shared select_type field and the check icons, and
 * a card picked in the bank-card list comes back through onActivityResult. Commit turns
 * select_type into a WithDrawSelectBean via setBindData and dismisses.
 */
package com.dallario.www.mine.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.WithDrawConfigBean;
import com.dallario.www.event.WithDrawSelectBean;
import com.dallario.www.mine.ui.activity.BankCardListActivity;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {
    private View view;
    private Context mContext;
    private List<String> mShareList = new ArrayList<>();
    private IntentToCardListListener listListener;
    private TextView bank_card_number;
    private ImageView withdraw_bind_wx;
    private ImageView withdraw_bind_alipay;
    private ImageView withdraw_bind_bandcard;
    private TextView withdraw_btn_commit;
    /**
     * Current choice made inside the sheet: "wechat", "alipay" or "bankcard". It starts null, so
     * commit is refused until a row is tapped or a card comes back, even when selectType has
     * already ticked an icon.
     */
    private String select_type;
    /**
     * Full card number from the picker result, passed on as realNum; it stays null until a result
     * with code 985 arrives.
     */
    private String cardNumber;
    private TextView withdraw_to_wechat;
    private TextView withdraw_to_alipay;
    private TextView withdraw_to_bankcard;
    /**
     * Initial choice from the caller, compared against "wechat", "alipay" and "bank" only to
     * preset the check icons.
     */
    private String selectType;
    private WithDrawConfigBean configBean;

    /**
     * Both arguments are read in initViews, so a null config or a null type throws there when the
     * view is built.
     */
    public BaseFullBottomSheetFragment(WithDrawConfigBean withDrawConfigBean, String selectType) {
        this.configBean = withDrawConfigBean;
        this.selectType = selectType;
    }

    /**
     * No-argument form, which the fragment framework needs when it recreates the fragment;
     * configBean and selectType stay null here.
     */
    public BaseFullBottomSheetFragment() {
        // 默认构造函数
    }

    public static BaseFullBottomSheetFragment getInstance() {
        return new BaseFullBottomSheetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applies the app's BottomSheetDialog style to the dialog that hosts the inflated view.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    /**
     * 设置dialog的样式  这里设置的高度为屏幕高度减去屏幕的1/3，并直接展开
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the Material container that wraps the content; if the lookup
        // returns null, the default size and state are kept.
        View bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            FrameLayout bottomSheet2 = (FrameLayout) bottomSheet;
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet2.getLayoutParams();
            // Setting the container height and the peek height to the same value and then
            // expanding makes the sheet open fully at two thirds of the screen instead of stopping
            // at a partial peek.
            layoutParams.height = getPeekHeight();
            bottomSheet2.setLayoutParams(layoutParams);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet2);
            bottomSheetBehavior.setPeekHeight(getPeekHeight());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Uses integer division: 1920 px gives 1920 - 640 = 1280, and 1000 px gives 1000 - 333 = 667.
     * Subclasses can override this to change the size applied in onStart.
     */
    protected int getPeekHeight() {
        //获取屏幕的完全高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        //设置dialog的显示高度为：最大显示高度-屏幕的1/3
        return screenHeight - (screenHeight / 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        view = inflater.inflate(R.layout.layoyt_withdraw_bottomsheet, container, false);
        // initViews must run before the view is returned, because it wires every listener and
        // reads configBean and selectType.
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        withdraw_btn_commit = view.findViewById(R.id.withdraw_btn_commit);
        LinearLayout withdraw_show_wechat = view.findViewById(R.id.withdraw_show_wechat);
        LinearLayout withdraw_show_alipay = view.findViewById(R.id.withdraw_show_alipay);
        LinearLayout withdraw_show_bankcard = view.findViewById(R.id.withdraw_show_bankcard);
        withdraw_bind_wx = view.findViewById(R.id.withdraw_bind_wx);
        withdraw_bind_alipay = view.findViewById(R.id.withdraw_bind_alipay);
        withdraw_bind_bandcard = view.findViewById(R.id.withdraw_bind_bandcard);
        LinearLayout withdraw_bind_wx_linear = view.findViewById(R.id.withdraw_bind_wx_linear);
        LinearLayout withdraw_bind_ali_linear = view.findViewById(R.id.withdraw_bind_ali_linear);
        LinearLayout withdraw_bind_bandcard_linear = view.findViewById(R.id.withdraw_bind_bandcard_linear);
        bank_card_number = view.findViewById(R.id.bank_card_number);
        withdraw_to_bankcard = view.findViewById(R.id.withdraw_to_bankcard);
        withdraw_to_wechat = view.findViewById(R.id.withdraw_to_wechat);
        withdraw_to_alipay = view.findViewById(R.id.withdraw_to_alipay);
        TextView withdraw_wechat_username = view.findViewById(R.id.withdraw_wechat_username);
        TextView withdraw_alipay_username = view.findViewById(R.id.withdraw_alipay_username);
        ImageView withdraw_wechat_avatar = view.findViewById(R.id.withdraw_wechat_avatar);
        ImageView withdraw_alipay_avatar = view.findViewById(R.id.withdraw_alipay_avatar);

        // 处理请求到 的数据
        for (String pay_type : configBean.getData().getConfig().getPay_type()) {
            // A row becomes visible for each pay_type entry. Unknown values are ignored,
            // duplicates only set VISIBLE again, and rows not listed keep the visibility the
            // layout gives them.
            switch (pay_type) {
                case "wechat":
                    withdraw_show_wechat.setVisibility(View.VISIBLE);
                    break;
                case "alipay":
                    withdraw_show_alipay.setVisibility(View.VISIBLE);
                    break;
                case "bank":
                    withdraw_show_bankcard.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // Only the icons are preset here; select_type is not set. This switch uses "bank", while
        // the rest of the class uses "bankcard", and any other value leaves the layout's icons as
        // they are.
        switch (selectType) {
            case "wechat":
                withdraw_bind_wx.setImageResource(R.drawable.a_key_login_select_icon);
                withdraw_bind_alipay.setImageResource(R.drawable.joe_temp_no_pick);
                withdraw_bind_bandcard.setImageResource(R.drawable.joe_temp_no_pick);
                break;
            case "alipay":
                withdraw_bind_wx.setImageResource(R.drawable.joe_temp_no_pick);
                withdraw_bind_alipay.setImageResource(R.drawable.a_key_login_select_icon);
                withdraw_bind_bandcard.setImageResource(R.drawable.joe_temp_no_pick);
                break;
            case "bank":
                withdraw_bind_wx.setImageResource(R.drawable.joe_temp_no_pick);
                withdraw_bind_alipay.setImageResource(R.drawable.joe_temp_no_pick);
                withdraw_bind_bandcard.setImageResource(R.drawable.a_key_login_select_icon);
                break;
        }

        // 根据三方平台的绑定状态显示用户信息
        if (MineFragment.is_bind_wechat == 1) {
            withdraw_wechat_username.setVisibility(View.VISIBLE);
            new GlideLoadUtil(getActivity()).loadCircleImage(MineFragment.wechat_avatar, withdraw_wechat_avatar);
            withdraw_wechat_username.setText(MineFragment.wechat_name);
            withdraw_to_wechat.setText("提现到微信");
        } else {
            withdraw_to_wechat.setText("点击绑定微信");
        }
        if (MineFragment.is_bind_alipay == 1) {
            withdraw_alipay_username.setVisibility(View.VISIBLE);
            new GlideLoadUtil(getActivity()).loadCircleImage(MineFragment.alipay_avatar, withdraw_alipay_avatar);
            withdraw_alipay_username.setText(MineFragment.alipay_name);
            withdraw_to_alipay.setText("提现到支付宝");
        } else {
            withdraw_to_alipay.setText("点击绑定支付宝");
        }
        /**
         *     绑定微信 帮支付宝
         */
        withdraw_bind_wx_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state. While it still reads the unbound prompt, a tap opens
                // the bind screen and closes the sheet; otherwise the tap selects WeChat. Both
                // paths are gated by isFastClick.
                String content = withdraw_to_wechat.getText().toString();
                if (ClickUtils.isFastClick()) {
                    if (content.equals("点击绑定微信")) {
                        ARouter.getInstance().build("/mine/bind_third_user")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(getActivity());
                        dismiss();
                    } else {
                        select_type = "wechat";
                        withdraw_bind_wx.setImageResource(R.drawable.a_key_login_select_icon);
                        withdraw_bind_alipay.setImageResource(R.drawable.joe_temp_no_pick);
                        withdraw_bind_bandcard.setImageResource(R.drawable.joe_temp_no_pick);
                    }
                }
            }
        });

        withdraw_bind_ali_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = withdraw_to_alipay.getText().toString();

                // Same label test as the WeChat row, but here only the bind navigation is gated by
                // isFastClick, so Alipay is selected on every tap.
                if (content.equals("点击绑定支付宝")) {
                    if (ClickUtils.isFastClick()) {
                        ARouter.getInstance().build("/mine/bind_third_user")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(getActivity());
                        dismiss();
                    }
                } else {
                    select_type = "alipay";
                    withdraw_bind_wx.setImageResource(R.drawable.joe_temp_no_pick);
                    withdraw_bind_alipay.setImageResource(R.drawable.a_key_login_select_icon);
                    withdraw_bind_bandcard.setImageResource(R.drawable.joe_temp_no_pick);
                }

            }
        });

        // This listener sits on the check icon itself. It opens the card list while the label
        // still shows the select-card prompt, and otherwise selects the bank card.
        withdraw_bind_bandcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = withdraw_to_bankcard.getText().toString();
                //判断是否为银行卡点击事件
                if (content.equals("点击选择银行卡")) {
                    if (ClickUtils.isFastClick()) {
                        // intent到银行卡的状态页
                        Intent intent = new Intent(getActivity(), BankCardListActivity.class);
                        intent.putExtra("card_type", "bind");
                        // Started from the activity rather than the fragment, so the result is
                        // delivered to the activity's onActivityResult, not to this fragment's.
                        getActivity().startActivityForResult(intent, 885);
                        getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                    }
                } else {
                    select_type = "bankcard";
                    withdraw_bind_wx.setImageResource(R.drawable.joe_temp_no_pick);
                    withdraw_bind_alipay.setImageResource(R.drawable.joe_temp_no_pick);
                    withdraw_bind_bandcard.setImageResource(R.drawable.a_key_login_select_icon);
                }
            }
        });

        /**
         *  提交之后 将数据 传递到 页面
         */
        withdraw_btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only select_type counts. Icons preset from selectType alone do not allow a
                // commit, and a toast is shown instead.
                if (!TextUtils.isEmpty(select_type)) {
                    setBindData(select_type);
                    dismiss();
                } else {
                    ToastUtils.show(BaseApp.getContext(), "请选择到账账户类型");
                }
            }
        });

        // The row layout opens the same card list but from the fragment, so a result with code 985
        // comes back to this fragment's onActivityResult.
        withdraw_bind_bandcard_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    //intent到银行卡的状态页
                    Intent intent = new Intent(getActivity(), BankCardListActivity.class);
                    intent.putExtra("card_type", "bind");
                    startActivityForResult(intent, 885);
                    getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
                }
            }
        });
    }

    /**
     * Builds the bean for the listener. WeChat and Alipay take their name and icon from
     * MineFragment's statics, and every other value, "bankcard" included, goes to the card branch.
     * That branch copies the label text, the masked name in bank_card_number and the full
     * cardNumber. Nothing is sent when no listener is set.
     */
    private void setBindData(String select_type) {
        WithDrawSelectBean withDrawSelectBean = new WithDrawSelectBean();
        withDrawSelectBean.setSelect_type(select_type);
        if (select_type.equals("wechat")) {
            withDrawSelectBean.setContent(MineFragment.wechat_name);
            withDrawSelectBean.setImg_src(R.drawable.share_wechat);
        } else if (select_type.equals("alipay")) {
            withDrawSelectBean.setContent(MineFragment.alipay_name);
            withDrawSelectBean.setImg_src(R.drawable.ic_alipay_way);
        } else {
            withDrawSelectBean.setImg_src(R.mipmap.icon_bind_bankcard);
            withDrawSelectBean.setCardNum(withdraw_to_bankcard.getText().toString());
            withDrawSelectBean.setRealNum(cardNumber);
            withDrawSelectBean.setContent(bank_card_number.getText().toString());
        }
        if (withWaySelectListener != null) {
            withWaySelectListener.onWithWaySelect(withDrawSelectBean);
        }
    }


    private void initData() {


    }

    /**
     *  此为 选择到账方式的 回调
     */
    private withWaySelectListener withWaySelectListener;

    /**
     * Receives the chosen destination once per commit, before the sheet dismisses.
     */
    public interface withWaySelectListener {
        void onWithWaySelect(WithDrawSelectBean withDrawSelectBean);
    }

    /**
     * Must be set before the user commits, otherwise setBindData drops the choice.
     */
    public void setWithWaySelectListener(withWaySelectListener withWaySelectListener) {
        this.withWaySelectListener = withWaySelectListener;
    }

    public interface IntentToCardListListener {
        public void OnIntentToCard();
    }

    public void setIntentToCardListListener(IntentToCardListListener listListener) {
        this.listListener = listListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 985 is handled, whatever the requestCode. data must then carry a
        // cardNumber of at least four characters, since the label shows only the last four:
        // "12345678" with cardName "X" shows "X(5678)".
        if (resultCode == 985) {
            String id = data.getStringExtra("id");
            cardNumber = data.getStringExtra("cardNumber");
            String cardName = data.getStringExtra("cardName");
            bank_card_number.setVisibility(View.VISIBLE);
            bank_card_number.setText(cardName + "(" + cardNumber.substring(cardNumber.length() - 4, cardNumber.length()) + ")");
            withdraw_to_bankcard.setText("提现到银行卡");
            // A returned card becomes the selection at once, so commit works without another tap.
            select_type = "bankcard";
            withdraw_bind_wx.setImageResource(R.drawable.joe_temp_no_pick);
            withdraw_bind_alipay.setImageResource(R.drawable.joe_temp_no_pick);
            withdraw_bind_bandcard.setImageResource(R.drawable.a_key_login_select_icon);
        }
    }

}
