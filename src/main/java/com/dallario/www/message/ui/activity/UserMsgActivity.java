package com.dallario.www.message.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The message screen under the route the message list's rows open (they carry no message_id, so
 * the server answers "消息不存在").
 */
@Route(path = "/user/msg")
public class UserMsgActivity extends MessageDetailActivity {
}
