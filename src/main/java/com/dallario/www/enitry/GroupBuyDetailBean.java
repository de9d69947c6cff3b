/*
 * Holds one group-buying activity's int status, its buyer_limit, and its activity_users as a list
 * of plain Object, so no user field can be read from those entries.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GroupBuyDetailBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int activity_status;
        /**
         * Only counted, against buyer_limit.
         */
        private List<Object> activity_users;
        private int buyer_limit;

        public int getActivity_status() {
            return activity_status;
        }

        public List<Object> getActivity_users() {
            return activity_users;
        }

        public int getBuyer_limit() {
            return buyer_limit;
        }
    }
}
