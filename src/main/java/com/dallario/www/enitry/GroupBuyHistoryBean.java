/*
 * Models the user's group-buying history. Each entry ties an activity to its goods, the user's
 * order, the reward and the activity's progress, along with the avatars and nicknames of users in
 * it. All values are read through getters.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GroupBuyHistoryBean {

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

            private int activity_id;
            private int goods_id;
            private String goods_name;
            private String goods_cover;
            /**
             * goods_price, goods_sales, order_price and reward are strings, kept as given and
             * needing parsing before arithmetic.
             */
            private String goods_price;
            private String goods_sales;
            private String order_no;
            private String order_price;
            private String reward;
            /**
             * reward_status, is_reward, is_pay and is_confirm are ints with no named values in
             * this class. Each reads 0 when absent, so a missing flag looks the same as one given
             * as 0.
             */
            private int reward_status;
            private int is_reward;
            private int is_pay;
            private int is_confirm;
            /**
             * buyer_limit and buyer_success are kept apart and nothing here compares them. A
             * caller relating them, for example 2 of 3, must do that arithmetic itself.
             */
            private int buyer_limit;
            private int buyer_success;
            /**
             * activity_start_at is a plain string, not parsed here.
             */
            private String activity_start_at;
            /**
             * activity_users reads null rather than empty when absent.
             */
            private List<ActivityUsersBean> activity_users;

            public int getActivity_id() {
                return activity_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_sales() {
                return goods_sales;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getReward() {
                return reward;
            }

            public int getReward_status() {
                return reward_status;
            }

            public int getIs_reward() {
                return is_reward;
            }

            public int getIs_pay() {
                return is_pay;
            }

            public int getIs_confirm() {
                return is_confirm;
            }

            public int getBuyer_limit() {
                return buyer_limit;
            }

            public int getBuyer_success() {
                return buyer_success;
            }

            public String getActivity_start_at() {
                return activity_start_at;
            }

            public List<ActivityUsersBean> getActivity_users() {
                return activity_users;
            }

            public static class ActivityUsersBean {

                private String avatar;
                private String nickname;

                public String getAvatar() {
                    return avatar;
                }

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
