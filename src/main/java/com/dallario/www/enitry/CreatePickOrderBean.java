/*
 * Builds an order form of the same shape as CreateOrderBean, through setters only. The top level
 * holds an address id and a send type. list holds per-merchant Data blocks with goods, remark,
 * pick activity id, coupon, integral use and order forms. Goods here also carry cover and price
 * strings, and their attribute entries reuse CreateOrderBean's AttrsBean fields. None of the types
 * has a getter.
 */
package com.dallario.www.enitry;

import java.util.List;

/**
 * The order form ("form_data") built from the pick (bundle) pool, and from the cart (BuyCarOrderBean);
 * read back as a CreateOrderBean.
 */
public class CreatePickOrderBean {

    private List<Data> list;
    private int address_id;
    private String send_type;

    /**
     * Fills list despite its name.
     */
    public void setOrderBeanList(List<Data> list) {
        this.list = list;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public static class Data {

        private int mch_id;
        private List<Goods> goods_list;
        private int distance;
        private String remark;
        /**
         * pick_activity_id is an int here, unlike the string field of the same name in
         * CreateOrderBean.Data, and it stays 0 when unset.
         */
        private int pick_activity_id;
        private String send_type;
        private String user_coupon_id;
        private int use_integral;
        /**
         * order_forms is a list of plain Object, so elements of any type can be passed in.
         */
        private List<Object> order_forms;

        public void setMch_id(int mch_id) {
            this.mch_id = mch_id;
        }

        /**
         * Fills goods_list.
         */
        public void setList(List<Goods> goods_list) {
            this.goods_list = goods_list;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setPick_activity_id(int pick_activity_id) {
            this.pick_activity_id = pick_activity_id;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        public void setUser_coupon_id(String user_coupon_id) {
            this.user_coupon_id = user_coupon_id;
        }

        /**
         * Despite the name setUser_integral, this sets the use_integral field.
         */
        public void setUser_integral(int use_integral) {
            this.use_integral = use_integral;
        }

        public void setOrder_forms(List<Object> order_forms) {
            this.order_forms = order_forms;
        }

        public static class Goods {

            private int id;
            private int num;
            private int goods_attr_id;
            private String cover;
            private String price;
            private List<AttrsBean> attrs;

            public void setId(int id) {
                this.id = id;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setGoods_attr_id(int goods_attr_id) {
                this.goods_attr_id = goods_attr_id;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setAttrs(List<AttrsBean> attrs) {
                this.attrs = attrs;
            }

            /**
             * Adds nothing, so each entry has attr_id and attr_group_id and their setters from
             * CreateOrderBean.Data.Goods.AttrsBean.
             */
            public static class AttrsBean extends CreateOrderBean.Data.Goods.AttrsBean {
            }
        }
    }
}
