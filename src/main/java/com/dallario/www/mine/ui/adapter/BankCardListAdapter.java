/*
 * Lists saved bank cards, showing each card's bank name and a masked, space-grouped card number
 * produced by addSpeaceByCredit. A row tap, gated by ClickUtils.isFastClick, hands the card's id,
 * raw number and bank name to the registered selection listener. setData replaces the list and
 * addData appends to it, and both are followed by a full redraw.
 */
package com.dallario.www.mine.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.BankCardListBean;
import com.dallario.www.util.ClickUtils;

import java.util.List;

public class BankCardListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BankCardListBean.DataBeanX.DataBean.ListBean> list;
    private final LayoutInflater layoutInflater;
    private onBandCardSelectlistener onBandCardSelectListener;

    public BankCardListAdapter(Context context, List<BankCardListBean.DataBeanX.DataBean.ListBean> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_bank_card, parent, false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each holder is marked non-recyclable, so RecyclerView does not reuse it for other
        // positions and its listener keeps the position it was bound with.
        holder.setIsRecyclable(false);
        if (holder instanceof BankCardViewHolder){
            BankCardViewHolder bankCardHolder= (BankCardViewHolder) holder;
            bankCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener fires only when ClickUtils.isFastClick() returns true and a
                    // selection listener has been set.
                    if (ClickUtils.isFastClick()){
                        if (onBandCardSelectListener!=null){
                            Log.d("DEBUG_CARD_PHONENUMBER",addSpeaceByCredit(list.get(position).getBank_number()));
                            Log.d("DEBUG_CARD_PHONENUMBER",list.get(position).getBank_name());
                            // The listener receives the unmasked number from the list; masking
                            // applies only to the displayed and first logged text.
                            onBandCardSelectListener.OnBanCardSelect(list.get(position).getId(),list.get(position).getBank_number(),list.get(position).getBank_name());
                        }
                    }
                }

            });

            if (list.size()>0){
                final String bank_name = list.get(position).getBank_name();
                final String cardNumber = addSpeaceByCredit(list.get(position).getBank_number());
                bankCardHolder.bank_card_bankname.setText(bank_name);
                bankCardHolder.bank_card_num.setText(cardNumber);
            }
        }

    }

    // 隐藏卡号中间位，并每4位插入空格
    public static String addSpeaceByCredit(String content) {
        // Null or empty input returns "". Characters at indices 4 through len-5 become '*',
        // keeping the first and last four, so input of eight or fewer characters is left unmasked.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        int len = content.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i>=4&&i<len-4){
                sb.append("*");
            }else {
                sb.append(content.charAt(i));
            }
        }
        // Spaces are dropped only after masking. A space inside the masked middle has already
        // become '*', while one among the first or last four characters shortens the result.
        String s = sb.toString().replaceAll(" ","");
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        //截取前20个字符
        if (s.length()>20){
            // At most 20 characters are grouped; a longer result is cut to its first 20.
            s = s.substring(0, 20);
        }
        // A space follows every fourth character except the last. For example, "1234567890123456"
        // masks to "1234********3456" and is returned as "1234 **** **** 3456".
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i <= s.length(); i++) {
            if (i % 4 == 0 && i != s.length()) {
                //4的倍数时插入空格，但为最后一位时不插入空格
                builder.append(s.charAt(i - 1) + " ");
            } else {
                builder.append(s.charAt(i - 1));
            }
        }
        return builder.toString();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder{
        private final TextView bank_card_type;
        private final TextView bank_card_num;
        private final TextView bank_card_bankname;

        public BankCardViewHolder(@NonNull View itemView) {
            super(itemView);
            bank_card_type=itemView.findViewById(R.id.bank_card_type);
            bank_card_num=itemView.findViewById(R.id.bank_card_num);
            bank_card_bankname=itemView.findViewById(R.id.bank_card_bankname);
        }
    }

    public void setData(List<BankCardListBean.DataBeanX.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void addData(List<BankCardListBean.DataBeanX.DataBean.ListBean> list) {
        // Appends into the held list, so it must be mutable; a list handed to setData is modified
        // in place.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface onBandCardSelectlistener{
        void OnBanCardSelect(String id,String cardNumber,String bankName);
    }

    public void setOnBandCardSelectListener(onBandCardSelectlistener onBandCardSelectListener){
        this.onBandCardSelectListener=onBandCardSelectListener;
    }
}
