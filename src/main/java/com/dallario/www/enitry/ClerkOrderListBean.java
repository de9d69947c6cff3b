/*
 * Describes a clerk's order page. data holds this page's list of orders and a pagination object.
 * Each order has an id, order_no, sign, created_at, clerk_reward and a detail list of goods with a
 * quantity. The goods info reuses OrderListBean's shape.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ClerkOrderListBean {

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
        private PaginationBean pagination;

        public List<ListBean> getList() {
            return list;
        }

        public PaginationBean getPagination() {
            return pagination;
        }

        public static class PaginationBean {

            /**
             * total_count is the count the server reports across all pages, whereas
             * getList().size() covers only this page. For example, with total_count 23 and 20 rows
             * loaded, 3 remain.
             */
            private int total_count;

            public int getTotal_count() {
                return total_count;
            }
        }

        public static class ListBean {

            private String id;
            private String order_no;
            private String sign;
            private String created_at;
            /**
             * clerk_reward is a String amount, so summing rewards needs parsing first.
             */
            private String clerk_reward;
            private List<DetailBean> detail;

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getSign() {
                return sign;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getClerk_reward() {
                return clerk_reward;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public static class DetailBean {

                /**
                 * num is a String here, while the after-sale goods_info keeps num as an int.
                 */
                private String num;
                private GoodsInfoBean goods_info;

                public String getNum() {
                    return num;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                /**
                 * Takes OrderListBean's goods_info shape unchanged.
                 */
                public static class GoodsInfoBean extends OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean {
                }
            }
        }
    }
}
