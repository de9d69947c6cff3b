/*
 * Shape of a points-order list answer: code and data.list, each order giving total price, points
 * used, creation time and a detail list of lines, each line with its order id and goods info. The
 * fields have no setters and are filled by reflection from JSON keys of the same names.
 */
package com.dallario.www.integral.enitry;

import com.dallario.www.enitry.OrderListBean;

import java.util.List;

public class IntegralGoodsOrderBean {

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

            private String total_price;
            private String use_integral_num;
            private String created_at;
            private List<DetailBean> detail;

            public String getTotal_price() {
                return total_price;
            }

            public String getUse_integral_num() {
                return use_integral_num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public static class DetailBean {

                private String order_id;
                private GoodsInfoBean goods_info;

                public String getOrder_id() {
                    return order_id;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                /**
                 * Adds nothing to OrderListBean's goods info, so it takes that class's fields, and
                 * any code that accepts the parent type also accepts a points-order line's goods.
                 */
                public static class GoodsInfoBean extends OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean {
                }
            }
        }
    }
}
