/*
 * Shows one bound bank card from intent extras and unbinds it after a confirmation dialog. The
 * card number is spaced for display by BankCardListAdapter.addSpeaceByCredit. The unbind call uses
 * BindBankCardActivity.backToList as its response handler.
 */
package com.dallario.www.mine.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.BankCardListAdapter;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.HashMap;

/**
 * 银行卡详情与解绑（bankcard_id、cardNumber、cardName），解绑后以 2665 返回列表刷新
 */
@Route(path = "/mine/unbind_bankcard")
public class UnBindBankCardActivity extends BaseActivity {

    private ImageView unbind_bank_base_retrun;
    private TextView bank_card_bankname, bank_card_num, unbind_bank_commit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind_bankcard;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        unbind_bank_base_retrun = findViewById(R.id.unbind_bank_base_retrun);
        bank_card_bankname = findViewById(R.id.bank_card_bankname);
        bank_card_num = findViewById(R.id.bank_card_num);
        unbind_bank_commit = findViewById(R.id.unbind_bank_commit);
    }

    @Override
    public void initData() {
        // All three extras come from the launching screen and nothing is fetched here, so the page
        // shows exactly what it was given.
        bank_card_bankname.setText(getIntent().getStringExtra("cardName"));
        bank_card_num.setText(BankCardListAdapter.addSpeaceByCredit(getIntent().getStringExtra("cardNumber")));
    }

    @Override
    public void initListener() {
        unbind_bank_base_retrun.setOnClickListener(v -> finish());
        // Cancel only dismisses the dialog. Only the confirm button sends the unbind request.
        unbind_bank_commit.setOnClickListener(v -> new ShowMsgHiteDialog(this).showDialog(this, "提示", "确定要解除绑定该银行卡吗",
                "取消", "解除绑定", false, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    dialog.dismiss();
                    unbind();
                }));
    }

    private void unbind() {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("bankcard_id"));
        // getBindBackCardList is called here with the unbind path and only the card id under key
        // id. How the response is handled is decided by backToList.
        http.initRetrofit().getBindBackCardList("user/bankcard-unbind", http.getHttpHeader(), map).enqueue(BindBankCardActivity.backToList(this));
    }
}
