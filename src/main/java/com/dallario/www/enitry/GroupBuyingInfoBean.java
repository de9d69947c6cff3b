/*
 * Models one group-buying activity's info response: code and msg, then data with the end time as a
 * string, activity_need and activity_status as ints, and the joined users, each an avatar and a
 * nickname.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GroupBuyingInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activity_end;
        /**
         * Both ints read 0 when absent and users reads null, so an absent value and one given as 0
         * look the same here.
         */
        private int activity_need;
        private int activity_status;
        private List<UsersBean> users;

        public String getActivity_end() {
            return activity_end;
        }

        public int getActivity_need() {
            return activity_need;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {

            private String user_avatar;
            private String user_nickname;

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_nickname() {
                return user_nickname;
            }
        }
    }
}
