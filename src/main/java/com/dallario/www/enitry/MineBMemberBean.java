/*
 * Reads a result code and a list of member entries under data, each with a nickname, avatar, order
 * price and people count, all kept as strings; with no setters, absent values stay null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class MineBMemberBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String nickname;
            private String avatar;
            /**
             * orderPrice and peopleCount are strings, so totals or sorting need parsing first.
             */
            private String orderPrice;
            private String peopleCount;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOrderPrice() {
                return orderPrice;
            }

            public String getPeopleCount() {
                return peopleCount;
            }
        }
    }
}
