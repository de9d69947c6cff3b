/*
 * Reply whose data is a plain array of videos. Each video has ids, a title, content strings, a
 * video URL, a like count and state, a share count, a comment count, and linked goods and user
 * parts. Only the like count, the like state and the user's follow state can be changed after
 * parsing, so screens can update them in place.
 */
package com.dallario.www.enitry;

import java.util.List;

public class VideoRecommendBean {

    private int code;
    /**
     * Here data is an array directly, not an object wrapping a list as in the other replies.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String user_id;
        private String title;
        private List<String> content;
        private String video_url;
        private int like;
        private boolean isLike;
        private int share_num;
        /**
         * commentCount is text while like and share_num are ints, so only the latter two can be
         * incremented without parsing.
         */
        private String commentCount;
        private String goods_id;
        private GoodsBean goods;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getContent() {
            return content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getLike() {
            return like;
        }

        /**
         * setLike and setIsLike are separate, so a toggle must update both; like 10 with isLike
         * false becomes 11 with isLike true.
         */
        public void setLike(int like) {
            this.like = like;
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

        public String getCommentCount() {
            return commentCount;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public UserBean getUser() {
            return user;
        }

        public static class GoodsBean {

            private String id;
            private String name;
            private String picUrl;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }

        public static class UserBean {

            private String id;
            private String avatar;
            private String nickname;
            private boolean isFocus;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public boolean isIsFocus() {
                return isFocus;
            }

            /**
             * Changes only this user object; other entries are not touched by this setter.
             */
            public void setIsFocus(boolean isFocus) {
                this.isFocus = isFocus;
            }
        }
    }
}
