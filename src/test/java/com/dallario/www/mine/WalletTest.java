/*
 * Tests the wallet reached from the Mine tab: the balance history, paging that recovers after a
 * failed page, adding a bank card and withdrawing to it, unbinding a card, and the withdraw form's
 * refusals. openWallet returns only once the shown balance equals the account's. row waits until a
 * list position is bound before returning its view. Setup and checks go straight to the server
 * through call, data and request, and screen text is compared with the server's data or with
 * account().
 */
package com.dallario.www.mine;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.enitry.SubsidiaryBean;
import com.dallario.www.mine.ui.activity.BankCardListActivity;
import com.dallario.www.mine.ui.activity.BindBankCardActivity;
import com.dallario.www.mine.ui.activity.PayPasswordActivity;
import com.dallario.www.mine.ui.activity.UnBindBankCardActivity;
import com.dallario.www.mine.ui.activity.WalletActivity;
import com.dallario.www.mine.ui.activity.WithDrawActivity;
import com.dallario.www.mine.ui.activity.WithDrawSuccessActivity;
import com.dallario.www.orders.OrderSteps;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The wallet from the Mine tab: balance and its history, bank cards, withdrawing. */
public class WalletTest extends MineTestCase {

    /**
     * Returns only after the balance label matches account().getOptions().getBalance(), so later
     * reads of the screen see loaded data.
     */
    private static WalletActivity openWallet() {
        MainActivity main = openMine();
        click(main, R.id.mine_user_wallet_rela);
        WalletActivity wallet = nextActivity(WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.wallet_balance_money);
        waitFor("the balance", () -> balance.getText().toString().equals(account().getOptions().getBalance()));
        return wallet;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until that position is laid out, so it is
        // polled first; the call on the next line then finds the same holder.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheBalanceHistory() {
        loginAs("13800000001");
        click(openMine(), R.id.mine_user_wallet_rela);
        // A controller, rather than only the activity, is taken so the screen can be recreated
        // below.
        ActivityController<WalletActivity> wallet = nextActivityController(WalletActivity.class);

        // The first entry of the server's "balance/logs" type 0 answer is what the first row must
        // show.
        SubsidiaryBean.DataBean.ListBean newest = new Gson().fromJson(request("balance/logs", "type", "0"), SubsidiaryBean.class)
                .getData().getList().get(0);
        View first = row(wallet.get().findViewById(R.id.subsidiary_rv), 0);
        assertEquals(newest.getDesc(), text(first, R.id.subsidiary_content));
        assertEquals(newest.getMoney(), text(first, R.id.subsidiary_price));

        // a rotation: each tab comes back with its filter
        wallet.recreate();
        // The newest entry's description must show again on the recreated activity.
        waitShown(wallet.get(), newest.getDesc());
    }

    @Test
    public void aHistoryPageThatFailedIsLoadedByTheNextPull() {
        loginAs("13800000001");
        // Eleven withdrawals of 0.01 to 0.11 make the history longer than the ten rows the first
        // page is awaited at, so page 2 has a first entry; for example, format("0.%02d", 7) gives
        // "0.07".
        for (int cents = 1; cents <= 11; cents++) {
            call("balance/withdraw", "price", String.format("0.%02d", cents), "pay_password", "123456");
        }
        String eleventh = data("balance/logs", "type", "0", "page", "2").optJSONArray("list").optJSONObject(0).optString("money");
        RecyclerView list = openWallet().findViewById(R.id.subsidiary_rv);
        // The list's parent is the refresh layout; its loadMore is invoked by reflection, as a
        // pull-up would start it.
        View layout = (View) list.getParent();
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // While "balance/logs" fails, one loadMore must end in the failure toast; the Runnable
        // runs in finally, so the next pull reaches a working server.
        Runnable restore = serverErrorOn("balance/logs");
        try {
            ReflectionHelpers.callInstanceMethod(layout, "loadMore");
            waitFor("the failure", () -> "网络异常，请检查网络连接".equals(latestToast()));
        } finally {
            restore.run();
        }
        // A second loadMore after the failure must fetch page 2 again. The list must then grow
        // past ten, and row 10 must show the money that page 2 began with.
        ReflectionHelpers.callInstanceMethod(layout, "loadMore");
        waitFor("the second page", () -> list.getAdapter().getItemCount() > 10);
        // Row 10 is scrolled into view so that row() can get a holder for it.
        list.scrollToPosition(10);
        assertEquals(eleventh, text(row(list, 10), R.id.subsidiary_price));
    }

    @Test
    public void addsABankCardAndWithdrawsToIt() {
        loginAs("13800000001");
        WalletActivity wallet = openWallet();
        // This withdrawn total is read before any withdrawal; 12.50 must be added to it at the
        // end.
        BigDecimal withdrawn = new BigDecimal(text(wallet, R.id.wallet_withdraw_num));
        OrderSteps.paidOrder(); // spent, not withdrawn
        // The balance is read after paying, so the expected balance already includes that spend.
        BigDecimal before = new BigDecimal(account().getOptions().getBalance());

        click(wallet, R.id.wallet_bind_user);
        BankCardListActivity cards = nextActivity(BankCardListActivity.class);
        RecyclerView cardList = cards.findViewById(R.id.bank_list_rv);
        waitFor("the cards", () -> cardList.getAdapter().getItemCount() > 0);
        // The number of cards already bound; the new card must appear at this index.
        int count = cardList.getAdapter().getItemCount();
        click(cards, R.id.bank_add_item);
        BindBankCardActivity add = nextActivity(BindBankCardActivity.class);
        type(add, R.id.bind_bank_name_input, "小明");
        type(add, R.id.bind_bank_number_input, "6222020000009876");
        type(add, R.id.bind_bank_bankname_input, "工商银行");
        click(add, R.id.bind_bank_commit);
        // The bind screen finishes on success. returnResult hands its result to the card list,
        // which must then reload with one more card.
        waitFor("the new card", add::isFinishing);
        returnResult(cards, add);
        waitFor("the longer list", () -> cardList.getAdapter().getItemCount() == count + 1);
        // Only the first and last four digits stay visible: 6222020000009876 is shown as "6222
        // **** **** 9876".
        assertEquals("6222 **** **** 9876", text(row(cardList, count), R.id.bank_card_num));
        cards.finish();

        click(wallet, R.id.mine_user_wallet_withdraw);
        WithDrawActivity withdraw = nextActivity(WithDrawActivity.class);
        // The row is tapped again on each poll until the fragment tagged "withdraw_way" exists,
        // and that fragment is then used as the sheet.
        waitFor("the withdraw settings", () -> {
            click(withdraw, R.id.withdraw_way_linear);
            return withdraw.getSupportFragmentManager().findFragmentByTag("withdraw_way") != null;
        });
        DialogFragment sheet = (DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("withdraw_way");
        click(sheet.getDialog().findViewById(R.id.withdraw_bind_bandcard_linear));
        BankCardListActivity pick = nextActivity(BankCardListActivity.class);
        RecyclerView pickList = pick.findViewById(R.id.bank_list_rv);
        waitFor("the cards", () -> pickList.getAdapter().getItemCount() == count + 1);
        // Choosing the new card and returning the picker's result fills the sheet. Committing the
        // sheet sets the way label to the bank name with the last four digits.
        click(row(pickList, count));
        returnResult(withdraw, pick);
        click(sheet.getDialog().findViewById(R.id.withdraw_btn_commit));
        assertEquals("工商银行(9876)", text(withdraw, R.id.withdraw_way_content));

        type(withdraw, R.id.withdraw_money_input, "12.50");
        type(withdraw, R.id.withdraw_pay_password, "123456");
        click(withdraw, R.id.withdraw_commit);
        waitFor("the withdrawal", withdraw::isFinishing);
        nextActivity(WithDrawSuccessActivity.class);
        returnResult(wallet, withdraw);

        // setScale(2) gives the two decimals the server's string has; for example, 100.00 minus
        // 12.50 gives "87.50".
        String after = before.subtract(new BigDecimal("12.50")).setScale(2).toPlainString();
        assertEquals(after, account().getOptions().getBalance());
        TextView balance = wallet.findViewById(R.id.wallet_balance_money);
        waitFor("the lowered balance", () -> balance.getText().toString().equals(after));
        // The withdrawn total must rise by exactly the amount withdrawn.
        assertEquals(withdrawn.add(new BigDecimal("12.50")).toPlainString(), text(wallet, R.id.wallet_withdraw_num));
    }

    @Test
    public void unbindsABankCard() {
        loginNewUser();
        // The card is bound on the server before the screen opens, so the fresh user's list starts
        // with it at row 0.
        call("user/bankcard-bind", "name", "新用户", "bank_number", "6222020000004321", "bank_name", "建设银行");
        click(openWallet(), R.id.wallet_bind_user);
        BankCardListActivity cards = nextActivity(BankCardListActivity.class);
        RecyclerView cardList = cards.findViewById(R.id.bank_list_rv);
        click(row(cardList, 0));
        UnBindBankCardActivity unbind = nextActivity(UnBindBankCardActivity.class);
        assertEquals("建设银行", text(unbind, R.id.bank_card_bankname));
        click(unbind, R.id.unbind_bank_commit);
        // Unbinding goes through a confirmation dialog, and the screen only finishes after it is
        // accepted.
        click(latestDialog(), R.id.btn_alert_tv_ok);

        waitFor("the unbinding", unbind::isFinishing);
        returnResult(cards, unbind);
        waitFor("the empty list", () -> cardList.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        loginAs("13800000001");
        WalletActivity wallet = openWallet();
        String balance = account().getOptions().getBalance();
        click(wallet, R.id.mine_user_wallet_withdraw);
        WithDrawActivity withdraw = nextActivity(WithDrawActivity.class);
        // A lone "." counts as no amount: the form shows a toast and stays open.
        type(withdraw, R.id.withdraw_money_input, ".");
        click(withdraw, R.id.withdraw_commit);
        assertEquals("请输入提现金额", latestToast());
        // One more than the balance, such as 101.00 for a balance of 100.00, must be refused on
        // the form. The screen stays open and the balance is unchanged.
        type(withdraw, R.id.withdraw_money_input, new BigDecimal(balance).add(BigDecimal.ONE).toPlainString());
        type(withdraw, R.id.withdraw_pay_password, "123456");
        click(withdraw, R.id.withdraw_commit);

        assertEquals("提现金额超出可提现余额", latestToast());
        assertFalse(withdraw.isFinishing());
        assertEquals(balance, account().getOptions().getBalance());
    }

    @Test
    public void withoutAPayPasswordWithdrawingLeadsToSettingOne() {
        loginNewUser();
        WalletActivity wallet = openWallet();
        click(wallet, R.id.mine_user_wallet_withdraw);
        // A fresh user has no pay password, so withdrawing shows a dialog whose OK button must
        // lead to PayPasswordActivity.
        click(latestDialog(), R.id.btn_alert_tv_ok);
        nextActivity(PayPasswordActivity.class);
    }
}
