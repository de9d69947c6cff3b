/*
 * Models a coupon-center response: a code, then data holding a list of coupons, each with its
 * prices, counts and the categories or goods it applies to. Values are read through getters.
 * is_receive alone also has a setter, so it is the one value callers can change after the bean is
 * filled.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CouponCenterListBean {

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

            private String id;
            private String name;
            /**
             * sub_price and min_price are strings, kept exactly as given; a caller that compares
             * or adds them must parse them first.
             */
            private String sub_price;
            private String min_price;
            private String appoint_type;
            private List<CatBean> cat;
            private List<GoodsBean> goods;
            private String is_receive;
            /**
             * The four counts are strings too, so a missing count reads as null rather than zero.
             */
            private String count;
            private String total_count;
            private String can_receive_count;
            private String user_coupon_count;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSub_price() {
                return sub_price;
            }

            public String getMin_price() {
                return min_price;
            }

            public String getAppoint_type() {
                return appoint_type;
            }

            public List<CatBean> getCat() {
                return cat;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public String getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(String is_receive) {
                this.is_receive = is_receive;
            }

            public String getCount() {
                return count;
            }

            public String getTotal_count() {
                return total_count;
            }

            public String getCan_receive_count() {
                return can_receive_count;
            }

            public String getUser_coupon_count() {
                return user_coupon_count;
            }

            /**
             * CatBean and GoodsBean add no members, so each carries exactly the fields and methods
             * of the MineCouponsBean type it extends.
             */
            public static class CatBean extends MineCouponsBean.DataBean.ListBean.CouponBean.CatBean {
            }

            public static class GoodsBean extends MineCouponsBean.DataBean.ListBean.CouponBean.GoodsBean {
            }
        }
    }
}
