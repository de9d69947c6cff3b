/*
 * Shape of a points-coupon list answer: code, then data.list of entries, each with an id, a send
 * count, an is_receive flag and the nested coupon's name, minimum price and amount taken off. The
 * classes have getters only, so fields are filled by reflection from JSON keys spelled like the
 * field names, as Gson does; renaming a field breaks that mapping.
 */
package com.dallario.www.integral.enitry;

import java.util.List;

public class IntegralCouponBean {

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
            private String send_count;
            private int is_receive;
            private CouponBean coupon;

            public String getId() {
                return id;
            }

            public String getSend_count() {
                return send_count;
            }

            public int getIs_receive() {
                return is_receive;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public static class CouponBean {

                private String name;
                /**
                 * Prices are kept as the strings received, not as parsed numbers.
                 */
                private String min_price;
                private String sub_price;

                public String getName() {
                    return name;
                }

                public String getMin_price() {
                    return min_price;
                }

                public String getSub_price() {
                    return sub_price;
                }
            }
        }
    }
}
