/*
 * Lays out the chat screen from the extras IntentBuilder put on the launching Intent: the title,
 * an optional visitor name, an optional goods card, a horizontal row of quick options and a text
 * input. There are four ways to send: the goods card's send button, a quick option, an order
 * picked in OrderListDialog, and typed text. Each ends in addMessage, which appends one inflated
 * message view to chat_messages and scrolls chat_scroll to the bottom. Both view fields are bound
 * at the start of onCreate, before any listener that uses them is set.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.adapter.ChatOptionRvAdapter;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.VisitorInfo;

import java.util.Arrays;

/**
 * The customer-service conversation opened by IntentBuilder: the service's title, the visitor, the
 * goods the visitor came from, quick options, and an order chosen from the visitor's orders. The chat
 * service itself is not rebuilt (see the Hyphenate stand-in), so what the visitor sends is shown here.
 */
public class ChatActivity extends BaseActivity {
    /**
     * addMessage appends each sent message to this container. It is set in onCreate before any
     * send listener exists.
     */
    private LinearLayout chat_messages;
    private ScrollView chat_scroll;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_chat);
        Intent intent = getIntent();
        chat_messages = $(R.id.chat_messages);
        chat_scroll = $(R.id.chat_scroll);
        ((TextView) $(R.id.chat_title)).setText(intent.getStringExtra(IntentBuilder.TITLE_NAME));
        $(R.id.chat_back).setOnClickListener(v -> finish());

        TextView chat_visitor = $(R.id.chat_visitor);
        VisitorInfo visitor = (VisitorInfo) intent.getSerializableExtra(IntentBuilder.VISITOR_INFO);
        // The visitor line shows only when a VisitorInfo extra is present and SHOW_USER_NICK is
        // true. A missing boolean extra reads as false, so the line is hidden.
        if (visitor != null && intent.getBooleanExtra(IntentBuilder.SHOW_USER_NICK, false)) {
            // Falls back to the phone number when the nickname is null or empty.
            chat_visitor.setText(TextUtils.isEmpty(visitor.getNickName()) ? visitor.getPhone() : visitor.getNickName());
        } else {
            chat_visitor.setVisibility(View.GONE);
        }

        String goodsId = intent.getStringExtra(IntentBuilder.GOODS_ID);
        // Whether the goods card shows depends only on GOODS_ID being non-empty. Without it, the
        // whole card is hidden.
        if (!TextUtils.isEmpty(goodsId)) {
            String name = intent.getStringExtra(IntentBuilder.GOODS_NAME);
            String price = intent.getStringExtra(IntentBuilder.GOODS_PRICE);
            ((TextView) $(R.id.chat_goods_name)).setText(name);
            ((TextView) $(R.id.chat_goods_price)).setText("¥" + price);
            ((TextView) $(R.id.chat_goods_sale)).setText("已售" + intent.getStringExtra(IntentBuilder.GOODS_SALE));
            Glide.with(this).load(intent.getStringExtra(IntentBuilder.GOODS_URL)).into((ImageView) $(R.id.chat_goods_img));
            // The message is built from the name and price read once in onCreate. For example,
            // name T恤 and price 59.00 give "T恤  ¥59.00".
            $(R.id.chat_goods_send).setOnClickListener(v -> addMessage(name + "  ¥" + price));
        } else {
            $(R.id.chat_goods_card).setVisibility(View.GONE);
        }

        RecyclerView chat_options = $(R.id.chat_options);
        chat_options.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The listener below matches these labels by exact string. Changing the first label here
        // also means changing its equals check.
        ChatOptionRvAdapter options = new ChatOptionRvAdapter(this, Arrays.asList("发送订单", "我要退款", "申请售后", "退款何时"));
        options.setOnOptionClickListener(option -> {
            // Only this option opens the order picker. Any other option sends its own label as the
            // message.
            if ("发送订单".equals(option)) {
                OrderListDialog orders = new OrderListDialog();
                // A new dialog is created for each tap. This listener formats the picked order
                // into one two-line message and dismisses the dialog itself.
                orders.setOnOrderSendListener((id, order_num, goods_img, goods_title, arrt, price, num, status, goods_id) -> {
                    addMessage("订单号：" + order_num + "\n" + goods_title + " " + arrt + "  " + price + " x" + num + "  " + status);
                    orders.dismiss();
                });
                orders.show(getSupportFragmentManager(), "order_list");
            } else {
                addMessage(option);
            }
        });
        chat_options.setAdapter(options);

        EditText chat_input = $(R.id.chat_input);
        $(R.id.chat_send).setOnClickListener(v -> {
            // The input is trimmed, so whitespace-only input sends nothing and the field is left
            // as typed.
            String text = chat_input.getText().toString().trim();
            if (!text.isEmpty()) {
                addMessage(text);
                chat_input.setText("");
            }
        });
    }

    private void addMessage(String text) {
        TextView message = (TextView) getLayoutInflater().inflate(R.layout.hd_item_chat_message, chat_messages, false);
        message.setText(text);
        chat_messages.addView(message);
        // The scroll is posted rather than run at once, so it happens after the new view has been
        // laid out and reaches the just-added message.
        chat_scroll.post(() -> chat_scroll.fullScroll(View.FOCUS_DOWN));
    }
}
