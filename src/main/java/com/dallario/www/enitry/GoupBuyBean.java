/*
 * Holds a list of group-buying activities. Each has an id and end time as strings, the int
 * activity_need, and the joined users, each a nickname and an avatar.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GoupBuyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String activity_id;
        private String activity_end;
        /**
         * activity_need reads 0 when absent and users reads null rather than empty, so both need
         * checks before being used as a count or a list.
         */
        private int activity_need;
        private List<UserBean> users;

        public String getActivity_id() {
            return activity_id;
        }

        public String getActivity_end() {
            return activity_end;
        }

        public int getActivity_need() {
            return activity_need;
        }

        public List<UserBean> getUsers() {
            return users;
        }

        public static class UserBean {

            private String user_nickname;
            private String user_avatar;

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getUser_avatar() {
                return user_avatar;
            }
        }
    }
}
