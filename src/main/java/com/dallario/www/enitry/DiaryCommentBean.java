package com.dallario.www.enitry;

import java.util.List;

public class DiaryCommentBean {

    private List<ChildrenBean> children;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {

        private String content;
        private String create_at;
        private CuserBean cuser;
        private RuserBean ruser;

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

        public static class RuserBean {

            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }
}
