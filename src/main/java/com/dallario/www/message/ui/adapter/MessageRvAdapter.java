package com.dallario.www.message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.HeartMessageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for message-category rows. Each HeartMessageBean supplies a label, count, time and icon,
 * plus the latest message as JSON when isIshave is true.
 */
public class MessageRvAdapter extends RecyclerView.Adapter {

    private List<HeartMessageBean> list;

    private Context context;
    private final LayoutInflater inflater;

    public MessageRvAdapter(List<HeartMessageBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message_tab, parent, false);
        return new MessageTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageTabViewHolder) {
            final MessageTabViewHolder tabViewHolder = (MessageTabViewHolder) holder;
            final HeartMessageBean messageBean = list.get(position);

            try {
                // Rows with a message read title and id from the JSON. A missing key throws
                // JSONException, which is caught below, so the rest of this row's binding is
                // skipped.
                if (list.get(position).isIshave()){
                    JSONObject jsonObject = messageBean.getJsonObject();
                    tabViewHolder.message_tab_item_content.setText(jsonObject.getString("title"));
                    final String id = jsonObject.getString("id");

                    // checkObjects is true only when "date" holds a nested JSON object. A plain
                    // string value makes it false and hides the time.
                    if (checkObjects(jsonObject, "date")) {
                        String date = jsonObject.getString("date");
                        tabViewHolder.message_tab_item_time.setText(date);
                    } else {
                        tabViewHolder.message_tab_item_time.setVisibility(View.INVISIBLE);

                    }


                    tabViewHolder.message_tab_item_title.setText(messageBean.getLable());

                    tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageItemClicklistner != null) {
                                messageItemClicklistner.OnMessageItemClick(id, messageBean.getLable(), messageBean.getType());
                            }
                        }
                    });

                }else {
                    //show placeholder text when there is no message
                    tabViewHolder.message_tab_item_content.setText("暂无新消息");
                    // Rows without a message still report clicks, with the same label and type but
                    // no message id.
                    tabViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageItemClicklistner != null) {
                                messageItemClicklistner.OnMessageItemClick("",messageBean.getLable(),messageBean.getType());
                            }
                        }
                    });
                }
                // getCount must be non-null. "0" hides the badge, and any other string is shown as
                // it is.
                if (list.get(position).getCount().equals("0")) {
                    tabViewHolder.message_tab_item_count.setVisibility(View.GONE);
                } else {
                    tabViewHolder.message_tab_item_count.setText(list.get(position).getCount());
                }

                // This overwrites any time set from the JSON above, but leaves the visibility set
                // above unchanged.
                tabViewHolder.message_tab_item_time.setText(list.get(position).getTime()); //设置时间
                tabViewHolder.message_tab_item_title.setText(list.get(position).getLable());  //设置类型
                // imgsrc must be a decimal integer string, because it is loaded as a resource id.
                // A NumberFormatException here is not caught by the JSONException handler.
                Glide.with(BaseApp.getContext())
                        .load(Integer.valueOf(messageBean.getImgsrc()))
                        .into(tabViewHolder.message_tab_item_img);

                // Only the last row drops its divider line.
                if (position == list.size() - 1) {
                    tabViewHolder.message_tab_item_line.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so later addData calls append to it.
     */
    public void setData(ArrayList<HeartMessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so that list must be mutable, then redraws every row.
     */
    public void addData(HeartMessageBean messageBean) {
        list.add(messageBean);
        notifyDataSetChanged();
    }

    class MessageTabViewHolder extends RecyclerView.ViewHolder {

        private final ImageView message_tab_item_img;
        private final TextView message_tab_item_title;
        private final TextView message_tab_item_content;
        private final TextView message_tab_item_time;

        private final TextView message_tab_item_count;

        private final View message_tab_item_line;

        public MessageTabViewHolder(@NonNull View itemView) {
            super(itemView);
            message_tab_item_img = itemView.findViewById(R.id.message_tab_item_img);
            message_tab_item_title = itemView.findViewById(R.id.message_tab_item_title);
            message_tab_item_content = itemView.findViewById(R.id.message_tab_item_content);
            message_tab_item_time = itemView.findViewById(R.id.message_tab_item_time);
            message_tab_item_count = itemView.findViewById(R.id.message_tab_item_count);

            message_tab_item_line = itemView.findViewById(R.id.message_tab_item_line);


        }

    }

    private onMessageClicklistner messageItemClicklistner;

    public void setOnMessageItemClicklistner(onMessageClicklistner messageItemClicklistner) {
        this.messageItemClicklistner = messageItemClicklistner;
    }

    public interface onMessageClicklistner {
        void OnMessageItemClick(String id, String title, String type);

    }

    /**
     * 使用JSON判断是否包含参数
     */
    public boolean checkObjects(JSONObject jsonObject, String key) {
        // The flag turns true only if getJSONObject returns normally. It throws when the key is
        // absent or its value is not an object, and both cases give false with a printed stack
        // trace.
        boolean flag = false;
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject(key);
            flag = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
