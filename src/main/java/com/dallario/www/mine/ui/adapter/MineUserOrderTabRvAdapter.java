/*
 * Renders the order-status tabs. Each title in mtitle becomes a row, and its icon and count badge
 * are picked by matching the title against five fixed strings. The counts come from the ConfigBean
 * given at construction and are shown only when the user is logged in and the count is not the
 * string "0". The login flag, the config and the animation flag are set once in the constructor
 * and have no setters. A tap passes the row's title to the listener given to
 * setOnItemClickListner.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.enitry.ConfigBean;

import java.util.List;

public class MineUserOrderTabRvAdapter extends RecyclerView.Adapter {

    /**
     * Tab titles in display order. Their count is the item count, and each title also chooses its
     * row's icon and badge.
     */
    private List<String> mtitle;
    private final LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * When false, no badge is touched, so only the name and icon are bound.
     */
    private boolean isLogin;
    /**
     * Source of the per-status counts, read only when isLogin is true.
     */
    private ConfigBean configBean;
    /**
     * When true, each newly inflated row gets the animation from R.anim.mine_control_load_animl.
     */
    private boolean isAnimalLoad;

    public MineUserOrderTabRvAdapter(List<String> mtitle, Context context, boolean isLogin, ConfigBean configBean, boolean isAnimalLoad) {
        this.mtitle = mtitle;
        this.mContext = context;
        this.isLogin = isLogin;
        this.configBean = configBean;
        this.isAnimalLoad = isAnimalLoad;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_user_order_tab, parent, false);
        // When enabled, the load animation is attached when a row view is first inflated. Recycled
        // rows keep the one they already have.
        if (isAnimalLoad) {
            view.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.mine_control_load_animl));
        }
        return new MineUserOrderTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineUserOrderTabViewHolder) {
            MineUserOrderTabViewHolder holder1 = (MineUserOrderTabViewHolder) holder;
            // Any exception raised while binding is caught and printed, so the row is left partly
            // bound and the list keeps running. A null configBean or a null count while logged in
            // would end up here.
            try {

                String content = mtitle.get(position);

                holder1.user_order_tab_name.setText(content);
                // Titles must match exactly. A title that matches none of the five keeps its name,
                // but this bind sets no icon, badge or click listener for it.
                if (content.equals("待付款")) {
                    Glide.with(mContext).load(R.mipmap.icon_mine_payorder).into(holder1.user_order_tab_img);
                    if (isLogin) {
                        // The count is read only for the status this row matched, so each row
                        // shows just its own number.
                        String noPay_order_num = configBean.getNoPay_order_num();
                        // The count is compared to "0" as text. Any other value, for example "3",
                        // makes the badge visible and shows "3" in it.
                        if (!noPay_order_num.equals("0")) {
                            holder1.user_order_tab_num.setVisibility(View.VISIBLE);
                            holder1.user_order_tab_num.setText(noPay_order_num);
                        }
                    }
                } else if (content.equals("待分享")) {
                    // This branch fills the badge before loading the icon. The order has no effect
                    // because the two steps change different views.
                    if (isLogin) {
                        String no_share_num = configBean.getNo_share_num();
                        if (!no_share_num.equals("0")) {
                            holder1.user_order_tab_num.setVisibility(View.VISIBLE);
                            holder1.user_order_tab_num.setText(no_share_num);
                        }
                    }
                    Glide.with(mContext).load(R.mipmap.icon_mine_share).into(holder1.user_order_tab_img);
                } else if (content.equals("待发货")) {
                    Glide.with(mContext).load(R.mipmap.icon_mine_shipments).into(holder1.user_order_tab_img);
                    if (isLogin) {
                        String shipments_num = configBean.getShipments_num();
                        if (!shipments_num.equals("0")) {
                            holder1.user_order_tab_num.setVisibility(View.VISIBLE);
                            holder1.user_order_tab_num.setText(shipments_num);
                        }
                    }
                } else if (content.equals("待收货")) {
                    Glide.with(mContext).load(R.mipmap.icon_mine_order).into(holder1.user_order_tab_img);
                    if (isLogin) {
                        String receiving_num = configBean.getReceiving_num();
                        if (!receiving_num.equals("0")) {
                            holder1.user_order_tab_num.setVisibility(View.VISIBLE);
                            holder1.user_order_tab_num.setText(receiving_num);
                        }
                    }
                } else if (content.equals("待评价")) {
                    Glide.with(mContext).load(R.mipmap.icon_mine_evaluate).into(holder1.user_order_tab_img);
                    if (isLogin) {
                        // The last tab takes its number from getFinish_num, not from a getter
                        // named after that tab.
                        String finish_num = configBean.getFinish_num();
                        if (!finish_num.equals("0")) {
                            holder1.user_order_tab_num.setVisibility(View.VISIBLE);
                            holder1.user_order_tab_num.setText(finish_num);
                        }
                    }
                }

                // The listener is read when the row is tapped, so one set after binding still gets
                // the click. content is the title captured for this bind.
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicklistener onItemClicklistener1 = onItemClickListner;
                        if (onItemClicklistener1 != null)
                            onItemClicklistener1.OnItemClick(content);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.d("DEBUG_USER_ORDER_TAB", mtitle.size() + "");
        return mtitle.size();
    }

    /**
     * Holds the icon, title and badge views of one tab row, looked up once when the holder is
     * created.
     */
    class MineUserOrderTabViewHolder extends RecyclerView.ViewHolder {

        private final ImageView user_order_tab_img;
        private final TextView user_order_tab_name;
        private final TextView user_order_tab_num;

        public MineUserOrderTabViewHolder(@NonNull View itemView) {
            super(itemView);
            user_order_tab_img = itemView.findViewById(R.id.user_order_tab_img);
            user_order_tab_name = itemView.findViewById(R.id.user_order_tab_name);
            user_order_tab_num = itemView.findViewById(R.id.user_order_tab_num);

        }
    }

    private onItemClicklistener onItemClickListner;

    public void setOnItemClickListner(onItemClicklistener onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Receives the tapped tab's title, which is one of the strings in mtitle.
     */
    public interface onItemClicklistener {
        void OnItemClick(String title);
    }
}
