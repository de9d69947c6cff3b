/*
 * Describes a list of posts. data is a list of entries, each with an id, title, content, numeric
 * type, a video_url, a list of image URLs, like, share and comment counts, a like flag, a creation
 * time and its author. Only isLike can be changed after loading. Unset counts read as 0 and unset
 * objects as null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ActionListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String content;
        private int type;
        private String video_url;
        private List<String> imageUrl;
        private int like;
        /**
         * isLike is the only field with a setter, so the flag can be changed on a loaded entry.
         * like has no setter, so the count does not move with it.
         */
        private boolean isLike;
        private int share_num;
        private int comment_num;
        private String create_at;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public String getVideo_url() {
            return video_url;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public int getLike() {
            return like;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getShare_num() {
            return share_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getCreate_at() {
            return create_at;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * Takes the author shape of VideoRecommendBean's entries unchanged, so a change there
         * changes this reply's user too.
         */
        public static class UserBean extends VideoRecommendBean.DataBean.UserBean {
        }
    }
}
