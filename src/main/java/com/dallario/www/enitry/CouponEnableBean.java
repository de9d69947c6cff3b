/*
 * Models the coupons the user can apply. Each entry has its own id, discount, minimum spend and
 * validity window, while the coupon's name, appoint type and covered categories or goods sit one
 * level down in coupon_data. All members are read-only through getters, and an absent object or
 * list reads as null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CouponEnableBean {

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
            private String sub_price;
            private String coupon_min_price;
            private String start_time;
            private String end_time;
            /**
             * getCoupon_data returns null when the entry carried no coupon_data, so reading the
             * name or the lists through it needs a null check first.
             */
            private CouponDataBean coupon_data;

            public String getId() {
                return id;
            }

            public String getSub_price() {
                return sub_price;
            }

            public String getCoupon_min_price() {
                return coupon_min_price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public CouponDataBean getCoupon_data() {
                return coupon_data;
            }

            public static class CouponDataBean {

                private String name;
                private String appoint_type;
                private List<CatBean> cat;
                private List<GoodsBean> goods;

                public String getName() {
                    return name;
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
            }

            /**
             * Both classes are empty subclasses, so a CatBean or GoodsBean here has only the
             * members of the MineCouponsBean type it extends.
             */
            public static class CatBean extends MineCouponsBean.DataBean.ListBean.CouponBean.CatBean {
            }

            public static class GoodsBean extends MineCouponsBean.DataBean.ListBean.CouponBean.GoodsBean {
            }
        }
    }
}
