// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.Store.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static mallserver.Store.m;

/** The message centre. Messages are written by order, payment, shipping, refund, share and clerk events. */
final class MessageApi {

    private static final String[][] TYPES = {{"order", "暂无交易消息"}, {"express", "暂无物流消息"},
            {"notice", "暂无通知"}, {"promotion", "暂无活动消息"}, {"share", "暂无分销消息"}, {"clerk", "暂无核销消息"}};

    private MessageApi() {
    }

    static void register(MallServer s) {
        s.on("user/messages", true, r -> {
            Map<String, Object> top = m();
            for (String[] type : TYPES) {
                if (type[0].equals("clerk") && r.u().is_clerk != 1) {
                    continue;
                }
                int unread = 0;
                Message latest = null;
                for (Message msg : r.s.messages) {
                    if (msg.user_id == r.u().id && msg.type.equals(type[0])) {
                        unread += msg.is_read == 0 ? 1 : 0;
                        latest = msg;
                    }
                }
                top.put(type[0], m("count", unread, type[0].equals("clerk") ? "lable" : "label", type[1],
                        "msg", latest == null ? "" : m("id", String.valueOf(latest.id), "title", latest.title,
                                "content", latest.msg, "created_at", Store.time(latest.created))));
            }
            return Reply.top(top);
        });
        s.on("user/msg-list", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int i = r.s.messages.size() - 1; i >= 0; i--) {
                Message msg = r.s.messages.get(i);
                if (msg.user_id == r.u().id && (r.s("type").isEmpty() || msg.type.equals(r.s("type")))
                        && (r.s("status").isEmpty() || msg.is_read == r.i("status"))) {
                    list.add(json(msg));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("user/msg", true, r -> {
            for (Message msg : r.s.messages) {
                if (msg.id == r.i("id") && msg.user_id == r.u().id) {
                    msg.is_read = 1;
                    return json(msg);
                }
            }
            throw new Fail("消息不存在");
        });
        s.on("user/msg-delete", true, r -> {
            if (!r.s.messages.removeIf(msg -> msg.id == r.i("id") && msg.user_id == r.u().id)) {
                throw new Fail("消息不存在");
            }
            return Reply.msg("删除成功", null);
        });
        s.on("user/msg-read", true, r -> {
            for (Message msg : r.s.messages) {
                if (msg.user_id == r.u().id && (r.s("type").isEmpty() || msg.type.equals(r.s("type")))) {
                    msg.is_read = 1;
                }
            }
            return Reply.msg("已全部标为已读", null);
        });
    }

    private static Map<String, Object> json(Message msg) {
        return m("id", msg.id, "message_id", String.valueOf(msg.id), "title", msg.title, "msg", msg.msg,
                "content", msg.msg, "cate", msg.type, "is_read", String.valueOf(msg.is_read),
                "created_at", Store.time(msg.created), "ext", m("order_id", msg.order_id, "order_cover", msg.cover));
    }
}
