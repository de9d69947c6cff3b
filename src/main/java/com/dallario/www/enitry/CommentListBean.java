/*
 * Describes a comment thread. data is a list of top-level comments, each with an author (cuser)
 * and a children list of replies. A reply carries pid, floor_id, its own author and ruser.
 * Unfilled fields stay null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CommentListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String user_id;
        private String content;
        private String create_at;
        /**
         * cuser holds the author's avatar and nickname. Replies reuse the same CuserBean type.
         */
        private CuserBean cuser;
        private List<ChildrenBean> children;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public CuserBean getCuser() {
            return cuser;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class CuserBean {

            private String avatar;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }

        /**
         * ChildrenBean has no children field of its own, so the shape holds replies only one level
         * below a top-level comment.
         */
        public static class ChildrenBean {

            private String pid;
            private String floor_id;
            private String user_id;
            private String content;
            private String create_at;
            private CuserBean cuser;
            private RuserBean ruser;

            public String getPid() {
                return pid;
            }

            public String getFloor_id() {
                return floor_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_at() {
                return create_at;
            }

            public CuserBean getCuser() {
                return cuser;
            }

            public RuserBean getRuser() {
                return ruser;
            }

            /**
             * Unlike CuserBean, RuserBean carries only a nickname and no avatar.
             */
            public static class RuserBean {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
