/*
 * Describes the after-sale reply: data.list holds one entry per order with an id, order_no, a
 * numeric status with its display text, and a detail list. Each detail's goods_info carries a
 * good's name, quantity, picture, total price and attributes. Both attribute types reuse shapes
 * from the order-list and goods-detail replies.
 */
package com.dallario.www.enitry;

import java.util.List;

public class AfterSaleBean {

    private DataBean data;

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
            private String order_no;
            /**
             * status is an int, so an unset value reads as 0. status_text is the String sent
             * alongside it.
             */
            private int status;
            private String status_text;
            private List<DetailBean> detail;

            public String getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public static class DetailBean {

                private GoodsInfoBean goods_info;

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                public static class GoodsInfoBean {

                    private String name;
                    /**
                     * num is an int here, unlike the String num in the clerk order reply, so an
                     * unset quantity reads as 0.
                     */
                    private int num;
                    private String pic_url;
                    /**
                     * total_price is kept as a String, so any arithmetic on it needs a parse
                     * first.
                     */
                    private String total_price;
                    private GoodsAttrBean goods_attr;
                    private List<AttrListBean> attr_list;

                    public String getName() {
                        return name;
                    }

                    public int getNum() {
                        return num;
                    }

                    public String getPic_url() {
                        return pic_url;
                    }

                    public String getTotal_price() {
                        return total_price;
                    }

                    public GoodsAttrBean getGoods_attr() {
                        return goods_attr;
                    }

                    public List<AttrListBean> getAttr_list() {
                        return attr_list;
                    }

                    /**
                     * An empty subclass: it takes every field of OrderListBean's goods_attr shape,
                     * so editing that class changes this reply's shape.
                     */
                    public static class GoodsAttrBean extends OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean.GoodsAttrBean {
                    }

                    /**
                     * Likewise takes the goods-detail reply's AttrListBeanX shape unchanged.
                     */
                    public static class AttrListBean extends GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX {
                    }
                }
            }
        }
    }
}
