// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.User;
import mallserver.Store.VComment;
import mallserver.Store.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static mallserver.Store.m;
import static mallserver.Store.money;

/** The short-video feed ("dynamic"): likes, follows and comments with replies. */
final class LookApi {

    private LookApi() {
    }

    static void register(MallServer s) {
        s.on("plugin/dynamic/dynamic/list", false, LookApi::list);
        s.on("plugin/dynamic/dynamic/like-or-cancel-like", true, r -> {
            Video v = video(r, r.i("id"));
            boolean liked = v.likers.contains(r.u().id);
            if (liked) {
                v.likers.remove(r.u().id);
            } else {
                v.likers.add(r.u().id);
            }
            v.like += liked ? -1 : 1;
            return Reply.msg(liked ? "已取消点赞" : "点赞成功", m("like", v.like, "isLike", !liked));
        });
        s.on("plugin/dynamic/ucenter/focus", true, r -> {
            User author = r.s.user(r.i("user_id"));
            if (author == null || author == r.u()) {
                throw new Fail("不能关注该用户");
            }
            boolean followed = r.u().follows.contains(author.id);
            if (followed) {
                r.u().follows.remove(author.id);
            } else {
                r.u().follows.add(author.id);
            }
            return Reply.msg(followed ? "已取消关注" : "关注成功", m("isFocus", !followed));
        });
        s.on("plugin/dynamic/ucenter/list", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Video v : Store.page(videos(r, 1), r)) {
                out.add(videoJson(r, v, v.content));
            }
            return out;
        });
        s.on("plugin/dynamic/dynamic/detail", false, r -> {
            Video v = video(r, r.i("id"));
            Map<String, Object> json = videoJson(r, v, v.content);
            Store.Goods g = r.s.goods(v.goods_id);
            json.put("goods", g == null ? new ArrayList<>() : Store.list(goodsJson(r, g)));
            return json;
        });
        s.on("plugin/dynamic/ucenter/index", false, r -> {
            User author = r.s.user(r.i("user_id"));
            if (author == null) {
                throw new Fail("用户不存在");
            }
            int fans = 0;
            int likes = 0;
            for (User u : r.s.users) {
                fans += u.follows.contains(author.id) ? 1 : 0;
            }
            for (Video v : r.s.videos) {
                likes += v.user_id == author.id ? v.like : 0;
            }
            return m("user", userJson(r, author), "focus_count", author.follows.size(), "fans_count", fans, "like_count", likes);
        });
        s.on("plugin/dynamic/dynamic/comment-list", false, r -> {
            Video v = video(r, r.i("dynamic_id"));
            List<VComment> top = new ArrayList<>();
            for (VComment c : v.comments) {
                if (c.pid == 0) {
                    top.add(0, c);
                }
            }
            List<Object> out = new ArrayList<>();
            for (VComment c : Store.page(top, r)) {
                List<Object> children = new ArrayList<>();
                for (VComment k : v.comments) {
                    if (k.floor_id == c.id) {
                        Map<String, Object> child = comment(r.s, k);
                        child.put("pid", k.pid);
                        child.put("floor_id", k.floor_id);
                        User target = r.s.user(k.target_user);
                        if (k.pid != k.floor_id && target != null) {
                            child.put("ruser", m("id", target.id, "nickname", target.nickname));
                        }
                        children.add(child);
                    }
                }
                Map<String, Object> json = comment(r.s, c);
                json.put("children", children);
                out.add(json);
            }
            return out;
        });
        s.on("plugin/dynamic/dynamic/submit-comment", true, r -> {
            Video v = video(r, r.i("dynamic_id"));
            if (r.s("content").isEmpty()) {
                throw new Fail("评论内容不能为空");
            }
            VComment c = new VComment();
            c.id = r.s.nextId();
            c.user_id = r.u().id;
            c.pid = r.i("pid");
            c.floor_id = r.i("floor_id") > 0 ? r.i("floor_id") : c.pid;
            c.target_user = r.i("target_id");
            c.content = r.s("content");
            c.created = System.currentTimeMillis();
            v.comments.add(c);
            return Reply.msg("评论成功", m("id", c.id));
        });
    }

    private static Video video(Req r, int id) {
        for (Video v : r.s.videos) {
            if (v.id == id) {
                return v;
            }
        }
        throw new Fail("视频不存在");
    }

    /** flag 1 everything, 2 by authors I follow, 3 liked by me; user_id narrows to one author. */
    private static Object list(Req r) {
        List<Object> out = new ArrayList<>();
        for (Video v : Store.page(videos(r, r.i("flag")), r)) {
            out.add(videoJson(r, v, Store.list(v.content)));
        }
        return out;
    }

    /** Newest first, by flag (1 all, 2 by authors I follow, 3 liked by me) and by user_id when given. */
    private static List<Video> videos(Req r, int flagValue) {
        User me = r.u();
        List<Video> all = new ArrayList<>(r.s.videos);
        Collections.reverse(all);
        List<Video> hits = new ArrayList<>();
        for (Video v : all) {
            boolean flag = flagValue == 2 ? me != null && me.follows.contains(v.user_id)
                    : flagValue != 3 || me != null && v.likers.contains(me.id);
            if (flag && (r.i("user_id") == 0 || v.user_id == r.i("user_id"))) {
                hits.add(v);
            }
        }
        return hits;
    }

    /** The feed reads content as a list of danmaku texts, an author's page and the detail as one text. */
    private static Map<String, Object> videoJson(Req r, Video v, Object content) {
        User me = r.u();
        Store.Goods g = r.s.goods(v.goods_id);
        User author = r.s.user(v.user_id);
        return m("id", v.id, "user_id", v.user_id, "title", v.title, "content", content, "type", 1,
                "video_url", r.s.base + "media/v" + v.id + ".mp4",
                "imageUrl", Store.list(r.s.img("video" + v.id)), "like", v.like,
                "isLike", me != null && v.likers.contains(me.id), "share_num", v.share_num,
                "commentCount", v.comments.size(), "comment_num", v.comments.size(),
                "create_at", Store.time(v.created), "goods_id", v.goods_id,
                "goods", g == null ? null : goodsJson(r, g),
                "user", author == null ? m() : userJson(r, author));
    }

    private static Map<String, Object> goodsJson(Req r, Store.Goods g) {
        return m("id", g.id, "name", g.name, "picUrl", r.s.img("g" + g.id), "price", money(CatalogApi.minPrice(g)));
    }

    private static Map<String, Object> userJson(Req r, User u) {
        return m("id", u.id, "nickname", u.nickname, "avatar", r.s.img(u.avatar),
                "isFocus", r.u() != null && r.u().follows.contains(u.id));
    }

    private static Map<String, Object> comment(Store s, VComment c) {
        User u = s.user(c.user_id);
        return m("id", c.id, "user_id", c.user_id, "content", c.content, "create_at", Store.time(c.created),
                "cuser", m("id", c.user_id, "nickname", u == null ? "用户" : u.nickname, "avatar", s.img(u == null ? "avatar" : u.avatar)));
    }
}
