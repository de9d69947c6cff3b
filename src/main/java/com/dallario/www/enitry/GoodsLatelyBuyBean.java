/*
 * Holds a list of recent purchases. Each has the buyer's nickname and avatar, the goods name and
 * an order date string, all read through getters. data is null when it was never filled.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GoodsLatelyBuyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String user_nickname;
        private String user_avatar;
        private String goods_name;
        private String order_date;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOrder_date() {
            return order_date;
        }
    }
}
