/*
 * Reads a data object holding a user whose img is a list of strings; with no setters or
 * constructors, data, user and img each stay null unless filled reflectively.
 */
package com.dallario.www.enitry;

import java.util.List;

public class InvateFriendBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private List<String> img;

            public List<String> getImg() {
                return img;
            }
        }
    }
}
