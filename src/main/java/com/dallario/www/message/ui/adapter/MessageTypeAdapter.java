/*
 * Binds a list of order-related notification items to RecyclerView rows, each showing a cover
 * image, title, body text, time and an unread mark. While a row is bound, the item's title picks
 * which screen a tap on its goods area opens through ARouter, and every such tap first sends a
 * read request for that message before navigating. The delete button asks for confirmation, then
 * hands the item's id and row position to an outside onMessageRemoveListener, which does the
 * actual removal. The list is shared by reference with the caller: setData replaces it, addData
 * appends to it, and both redraw every row.
 */
package com.dallario.www.message.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.enitry.MessageTypeBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Raw Adapter type with a single view type, so onBindViewHolder receives a plain ViewHolder and
 * has to cast it to MessageTypeViewHolder itself.
 */
public class MessageTypeAdapter extends RecyclerView.Adapter {

    /**
     * Built once from the constructor's context and reused for every row that onCreateViewHolder
     * inflates.
     */
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * Backing data for getItemCount and every bind and click handler, all of which index it by
     * adapter position. It must not be null, because getItemCount calls size() on it directly.
     */
    List<MessageTypeBean.DataBean.ListBean> list;

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to that
     * list show up here once the adapter is notified.
     */
    public MessageTypeAdapter(Context context, List<MessageTypeBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself. The parent is
        // still passed so the layout params from item_message_type_order are applied.
        View view = layoutInflater.inflate(R.layout.item_message_type_order, parent, false);
        return new MessageTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A holder marked non-recyclable is not reused for another position. The click listeners
        // and the message_type_detail visibility set below therefore stay with this row and never
        // carry over to a different item.
        holder.setIsRecyclable(false);
        // onCreateViewHolder only ever creates MessageTypeViewHolder, so this check passes for
        // every row of this adapter.
        if (holder instanceof MessageTypeViewHolder) {
            MessageTypeViewHolder messageHolder = (MessageTypeViewHolder) holder;
            // A new GlideLoadUtil is made on each bind. It is given the order cover URL from the
            // item's ext object, R.drawable.login_logo and the row's ImageView. getExt() must not
            // be null here, or the bind throws.
            new GlideLoadUtil(context).loadImage(list.get(position).getExt().getOrder_cover(), R.drawable.login_logo, messageHolder.message_type_img);
            messageHolder.message_type_notice.setText(list.get(position).getTitle());
            messageHolder.message_type_content.setText(list.get(position).getMsg());
            messageHolder.message_type_time.setText(list.get(position).getCreated_at());
            // Only the exact string "1" counts as read; any other value, such as "0" or "", shows
            // the unread mark. A null is_read throws a NullPointerException on equals.
            boolean read = list.get(position).getIs_read().equals("1");
            //判断已读和未读
            if (read) {
                messageHolder.message_type_read.setVisibility(View.GONE);
                messageHolder.message_type_read.setTextColor(context.getResources().getColor(R.color.base_color));
            } else {
                messageHolder.message_type_read.setVisibility(View.VISIBLE);
                messageHolder.message_type_read.setTextColor(context.getResources().getColor(R.color.color_666));
            }
            // A Java string switch throws a NullPointerException on a null title. A title matching
            // no case gets no listener on the goods area and leaves message_type_detail as it was,
            // so tapping that area does nothing.
            switch (list.get(position).getTitle()) {
                // Each case follows the same pattern. Some cases make the detail label visible,
                // and all of them install a click listener that marks the message read and then
                // opens a route. The order-detail cases pass ext.order_id as a string extra.
                case "拼单发起成功提醒":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // order_id is read from ext before the ClickUtils.isFastClick() check,
                            // so a null ext throws even on a click that check would reject. The
                            // int becomes its decimal string through concatenation, for example
                            // 1024 becomes "1024".
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                // markMessageRead only enqueues the request and returns at once,
                                // so navigation starts without waiting for the server's answer.
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "订单取消通知":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "发货通知":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                // This case leaves the detail label unchanged and opens the share-order list with
                // no extras, so no order_id is read.
                case "预计佣金提醒":
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/service_share_order_list")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "拼单参与成功提醒":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                // The group-buying list is opened with the string extra status set to "0". Like
                // the commission case, it does not touch the detail label.
                case "拼单失败提醒":
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_group_buying")
                                        .withString("status", "0")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "退款进度通知":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                // This and the "待核销订单提醒" case both open /mine/service_clerk with no extras and
                // without showing the detail label.
                case "核销订单确认核销提醒":
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/service_clerk")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "参与拼单变更提醒":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                case "待核销订单提醒":
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/service_clerk")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                // The detail label is shown, but the tap opens the balance wallet with no extras
                // and does not read order_id.
                case "核销订单奖励到账提醒":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/balance_wallet")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
                // Same handling as the other order-detail cases: the detail label is shown and
                // ext.order_id is passed to /mine/order_detail.
                case "下单成功通知":
                    messageHolder.message_type_detail.setVisibility(View.VISIBLE);
                    messageHolder.message_type_goods_linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = list.get(position).getExt().getOrder_id();
                            if (ClickUtils.isFastClick()) {
                                //消息已读
                                markMessageRead(list.get(position).getMessage_id());
                                ARouter.getInstance()
                                        .build("/mine/order_detail")
                                        .withString("order_id", order_id + "")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation();
                            }
                        }
                    });
                    break;
            }
            // Unlike the goods-area listener, the delete listener is set for every item whatever
            // its title. It also does not call ClickUtils.isFastClick().
            messageHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments in order: context, title "提示", message "确认删除该消息吗", a cancel label
                    // "取消" and a confirm label "确认", a false flag, then one listener per button,
                    // cancel first and confirm second.
                    new ShowMsgHiteDialog(context).showDialog(context, "提示", "确认删除该消息吗", "取消", "确认", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // The cancel button only closes the dialog, leaving the list and the
                            // server untouched.
                            arg0.dismiss();

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            //确认后的操作
                            arg0.dismiss();
                            if (onMessageRemoveListener != null) {
                                // Passes getId(), not the getMessage_id() value that the read
                                // request uses.
                                // With no listener set, confirming only closes the dialog.
                                onMessageRemoveListener.OnMessageRemove(list.get(position).getId(), position);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the message id as the single "id" field to the "user/msg" endpoint. It uses the shared
     * HttpManager instance's Retrofit service and request headers.
     */
    private void markMessageRead(String message_id) {
        HttpManager httpManager = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", message_id);
        // Retrofit's enqueue runs the call on a background thread and delivers the callback later.
        // The row's local is_read value is never changed here, so the unread mark stays until the
        // list is reloaded through setData or addData.
        httpManager.initRetrofit().getHomeListData("user/msg", httpManager.getHttpHeader(), map).enqueue(new Callback<String>() {
            // The response body is ignored, so a rejected read request gives no feedback on
            // screen.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            // Network failures are dropped silently, and nothing retries the request.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if setData was given null.
        return list.size();
    }

    /**
     * Swaps in the caller's list by reference, with no copy, then redraws every row. Passing null
     * makes the next getItemCount throw.
     */
    public void setData(List<MessageTypeBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list the adapter currently holds, which is also the caller's object
     * given to the constructor or setData. An unmodifiable list would throw
     * UnsupportedOperationException here, and a null argument throws a NullPointerException.
     */
    public void addData(List<MessageTypeBean.DataBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Called after the user confirms a delete. It receives the item's getId() value and the
     * position the row was bound at, and the implementer must remove the item and notify the
     * adapter, since the adapter does neither itself.
     */
    public interface onMessageRemoveListener {
        void OnMessageRemove(String id, int position);
    }

    /**
     * Optional. While it is null, confirming a delete only closes the dialog.
     */
    onMessageRemoveListener onMessageRemoveListener;

    /**
     * Replaces any earlier listener. Passing null turns removal off, and clicks already bound read
     * this field at click time, so they pick up the change.
     */
    public void setOnMessageRemoveListener(onMessageRemoveListener onMessageRemoveListener) {
        this.onMessageRemoveListener = onMessageRemoveListener;
    }

    /**
     * Looks up every child view once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    class MessageTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView message_type_notice;
        private final TextView message_type_time;
        private final ImageView message_type_img;
        private final RelativeLayout message_type_goods_linear;
        private final RelativeLayout btn_delete;
        private final TextView message_type_content;
        private final TextView message_type_detail;
        private final LinearLayout message_type_more;
        private final TextView message_type_read;

        public MessageTypeViewHolder(@NonNull View view) {
            super(view);
            message_type_notice = view.findViewById(R.id.message_type_notice);
            message_type_time = view.findViewById(R.id.message_type_time);
            message_type_img = view.findViewById(R.id.message_type_img);
            message_type_goods_linear = view.findViewById(R.id.message_type_goods_linear);
            btn_delete = view.findViewById(R.id.btn_delete);
            message_type_content = view.findViewById(R.id.message_type_content);
            message_type_detail = view.findViewById(R.id.message_type_detail);
            message_type_more = view.findViewById(R.id.message_type_more);
            message_type_read = view.findViewById(R.id.message_type_read);
            // Setting a listener makes this view clickable, so taps on it are handled here and do
            // nothing. They do not fall through to views underneath.
            message_type_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

}
