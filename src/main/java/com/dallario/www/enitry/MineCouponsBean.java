/*
 * Reads a user's coupon list: a result code, then data with entries that hold an amount, a
 * validity window and a nested coupon. The coupon carries its id, name, minimum price, an
 * appoint_type and two lists, cat and goods, of id and name pairs. Every value except code is a
 * string, list or object, and nothing has a setter, so absent ones read null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class MineCouponsBean {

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

            /**
             * sub_price and the two times are raw strings; amount or date comparisons need
             * parsing, and a null start or end time means the field was absent.
             */
            private String sub_price;
            private String start_time;
            private String end_time;
            private CouponBean coupon;

            public String getSub_price() {
                return sub_price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public static class CouponBean {

                private String id;
                private String name;
                private String min_price;
                private String appoint_type;
                private List<CatBean> cat;
                private List<GoodsBean> goods;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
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

                /**
                 * CatBean and GoodsBean have the same two fields but are distinct types, so a list
                 * of one cannot be passed where the other is expected.
                 */
                public static class CatBean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }

                public static class GoodsBean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
