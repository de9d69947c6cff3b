/*
 * Shows pick-cart entries: cover, name, up to two attribute lines, price and an "x"-prefixed
 * quantity, with removed goods relabelled. The minus and plus buttons parse the shown count,
 * change it by one and call editPickGoods. That method sends the whole cart to the server with
 * only this row's count changed. After a code-0 reply it writes the new count into the row and
 * posts a sticky refresh event. Delete goes to an optional host listener with the row id, and
 * tapping the row body navigates to the goods-detail route with the goods id.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.enitry.PickGoodsEditBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NavPickRvAapter extends RecyclerView.Adapter {

    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * Fixed at construction and read for binding, clicks and each edit request.
     */
    private final List<PickGoodsBean.DataBean.ListBean> list;
    private onPickItemDeleteListener onPickItemDeleteListener;

    public NavPickRvAapter(Context mContext, List<PickGoodsBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_nav_pick_goods, parent, false);
        return new NavPickRvViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof NavPickRvViewHolder) {
            NavPickRvViewHolder viewHolder = (NavPickRvViewHolder) holder;
            new GlideLoadUtil(mContext).LoadRoundImage(list.get(position).getGoods().getCover_pic(), viewHolder.item_shopping_trolley_iv);
            viewHolder.item_shopping_trolley_title.setText(list.get(position).getGoods().getName());
            List<PickGoodsBean.DataBean.ListBean.AttrsBean.AttrBean> attr = list.get(position).getAttrs().getAttr();

            // Both attribute lines are made visible first, so a reused holder that hid one is
            // restored before the branches below hide or fill them.
            viewHolder.item_shopping_trolley_type.setVisibility(View.VISIBLE);
            viewHolder.item_shopping_trolley_msg.setVisibility(View.VISIBLE);
            // With one attribute, only the second line shows it as group name plus value, for
            // example "Color Red". With two, the first line shows attribute 0 and the second shows
            // attribute 1.
            if (attr.size() == 1) {
                viewHolder.item_shopping_trolley_type.setVisibility(View.GONE);
                viewHolder.item_shopping_trolley_msg.setText(attr.get(0).getAttr_group_name() + " " + attr.get(0).getAttr_name());
            }

            if (attr.size() == 2) {
                viewHolder.item_shopping_trolley_type.setText(attr.get(0).getAttr_group_name() + " " + attr.get(0).getAttr_name());
                viewHolder.item_shopping_trolley_msg.setText(attr.get(1).getAttr_group_name() + " " + attr.get(1).getAttr_name());

            }

            // Checked after the attribute branches, so for a removed entry the fixed status label
            // replaces any attribute text on the first line and the second line is hidden.
            if (list.get(position).getIs_delete() == 1) {
                viewHolder.item_shopping_trolley_type.setVisibility(View.VISIBLE);
                viewHolder.item_shopping_trolley_type.setText("已下架");
                viewHolder.item_shopping_trolley_msg.setVisibility(View.GONE);
            }

            viewHolder.item_shopping_trolley_price.setText("￥" + list.get(position).getGoods().getPrice());
            // A count of 3 shows as "x3", the format the minus and plus handlers strip back to a
            // number.
            viewHolder.item_shopping_trolley_num.setText("x" + list.get(position).getNum());
            viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPickItemDeleteListener != null) {
                        onPickItemDeleteListener.OnPickItemDelete(list.get(position).getId() + "");
                    }
                }
            });

            viewHolder.item_shopping_trolley_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isLikeClick()) {
                        // The quantity is shown with an "x" prefix after binding
                        int input_num = Integer.parseInt(viewHolder.item_shopping_trolley_num.getText().toString().replace("x", ""));
                        // The count never goes below 1. At "x1" a toast is shown and no request is
                        // sent; at "x3" a request for 2 is made.
                        if (input_num > 1) {
                            input_num--;
                            editPickGoods(input_num, position, viewHolder.item_shopping_trolley_num);
                        } else {
                            ToastUtils.show(mContext, "数量不能少于1件");
                        }
                    }
                }
            });
            viewHolder.item_shopping_trolley_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isLikeClick()) {
                        int input_num = Integer.parseInt(viewHolder.item_shopping_trolley_num.getText().toString().replace("x", ""));
                        // No upper limit is checked here; the server's reply decides whether the
                        // larger count is accepted.
                        input_num++;
                        // The shown count is not changed yet; editPickGoods updates it only after
                        // the server accepts.
                        editPickGoods(input_num, position, viewHolder.item_shopping_trolley_num);
                    }
                }
            });

            viewHolder.item_shopping_trolley_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance()
                            .build("/home/pick/goodsDetail")
                            .withString("id", list.get(position).getGoods_id() + "")
                            .navigation(mContext);
                }
            });
        }
    }

    /**
     * Builds one edit entry per cart row from its current num, attr id and goods id, then
     * overrides the entry at position with the new count. For rows with counts 2 and 5, tapping
     * plus on the second row sends counts 2 and 6. The list is serialized to JSON and posted as
     * the form field "list".
     */
    private void editPickGoods(int num, int position, TextView numView) {
        ArrayList<PickGoodsEditBean> editBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PickGoodsEditBean editBean = new PickGoodsEditBean();
            editBean.setNum(list.get(i).getNum());
            editBean.setAttr(list.get(i).getAttr_id());
            editBean.setGoods_id(list.get(i).getGoods_id());
            editBeanList.add(editBean);
        }
        // position comes from the bind and must still index into list, or get throws
        // IndexOutOfBoundsException.
        editBeanList.get(position).setNum(num);
        HashMap<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(editBeanList);
        map.put("list", json);
        Log.d("DEBUG_GOODS_DETAIL", json + "");
        // The request is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread, which lets them touch numView directly.
        HttpManager.getInstants().initRetrofit().commit_Comment("plugin/pick/cart/edit", HttpManager.getInstants().getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_NAV_PICK_RV", response.body() + "");
                // A non-2xx reply has a null body, and Gson returns null for null input, so that
                // case reaches the null branch below.
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // Only an accepted edit (code 0) updates the shown count and posts the refresh
                // event; a refusal shows the server's message.
                if (showMsgBean == null || showMsgBean.getCode() != 0) {
                    ToastUtils.show(mContext, showMsgBean == null ? "网络异常" : showMsgBean.getMsg());
                    return;
                }
                // The row's count changes only after the server has accepted the edit, so a failed
                // request leaves the old value showing.
                numView.setText(num + "");
                // Posted sticky, so a subscriber that registers after this call still receives the
                // latest event.
                EventBus.getDefault().postSticky(new PickGoodsListEvent("pick"));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure shows a generic toast and leaves the shown count unchanged.
                ToastUtils.show(mContext, "网络异常");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class NavPickRvViewHolder extends RecyclerView.ViewHolder {
        private final ImageView item_shopping_trolley_iv;
        private final TextView item_shopping_trolley_title;
        private final TextView item_shopping_trolley_type;
        private final TextView item_shopping_trolley_msg;
        private final TextView item_shopping_trolley_price;
        private final TextView item_shopping_trolley_minus;
        private final TextView item_shopping_trolley_num;
        private final TextView item_shopping_trolley_add;
        private final RelativeLayout item_shopping_trolley_rela;
        private final RelativeLayout btn_delete;


        public NavPickRvViewHolder(@NonNull View itemView) {
            super(itemView);
            item_shopping_trolley_rela = itemView.findViewById(R.id.item_shopping_trolley_rela);
            item_shopping_trolley_iv = itemView.findViewById(R.id.item_shopping_trolley_iv);
            item_shopping_trolley_title = itemView.findViewById(R.id.item_shopping_trolley_title);
            item_shopping_trolley_type = itemView.findViewById(R.id.item_shopping_trolley_type);
            item_shopping_trolley_msg = itemView.findViewById(R.id.item_shopping_trolley_msg);
            item_shopping_trolley_price = itemView.findViewById(R.id.item_shopping_trolley_price);
            item_shopping_trolley_minus = itemView.findViewById(R.id.item_shopping_trolley_minus);
            item_shopping_trolley_num = itemView.findViewById(R.id.item_shopping_trolley_num);
            item_shopping_trolley_add = itemView.findViewById(R.id.item_shopping_trolley_add);
            btn_delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    public void setOnPickItemDeleteListener(NavPickRvAapter.onPickItemDeleteListener onPickItemDeleteListener) {
        this.onPickItemDeleteListener = onPickItemDeleteListener;
    }

    public interface onPickItemDeleteListener {
        void OnPickItemDelete(String id);
    }

}
