/*
 * Builds the order form through setters. The top level holds the address id, the address, sign,
 * c_name and c_code. list holds one Data block per merchant, each with its own goods, delivery
 * choice, coupon and integral use. Only getList and Data.getGoods_list read values back, so the
 * merchant blocks and their goods are the one part a caller can walk after building. Unset int
 * fields stay 0; strings and lists stay null.
 */
package com.dallario.www.enitry;

import java.util.List;

/**
 * The order form ("form_data") sent to order/preview and order/submit: one block per merchant
 * under "list", each with its goods under "goods_list".
 */
public class CreateOrderBean {

    private List<Data> list;
    private int address_id;
    private AddressBean address;
    private String sign;
    private String c_name;
    private String c_code;

    public List<Data> getList() {
        return list;
    }

    /**
     * Despite its name, this setter fills list, the field that getList returns. The list reference
     * is stored as passed, so later changes to that list show through.
     */
    public void setOrderBeanList(List<Data> list) {
        this.list = list;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    /**
     * Holds only a name and a mobile number; both stay null unless set.
     */
    public static class AddressBean {

        private String name;
        private String mobile;

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    public static class Data {

        private int mch_id;
        private List<Goods> goods_list;
        /**
         * distance is an int, so a fractional distance must be rounded or truncated by the caller
         * before setDistance.
         */
        private int distance;
        private String remark;
        private String send_type;
        /**
         * user_coupon_id is a string while clerk_id and store_id are ints. An unchosen coupon
         * therefore reads as null, but an unchosen clerk or store reads as 0.
         */
        private String user_coupon_id;
        private int use_integral;
        private List<Order_forms> order_forms;
        private int clerk_id;
        private int store_id;
        private String clerk_face_url;
        /**
         * pick_activity_id and both group_buying fields are strings here and stay null when unset.
         */
        private String pick_activity_id;
        private String group_buying_activity_type;
        private String group_buying_activity_id;

        public List<Goods> getGoods_list() {
            return goods_list;
        }

        /**
         * setList fills goods_list, the list that getGoods_list returns; there is no field named
         * list in Data.
         */
        public void setList(List<Goods> goods_list) {
            this.goods_list = goods_list;
        }

        public void setMch_id(int mch_id) {
            this.mch_id = mch_id;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSend_type(String send_type) {
            this.send_type = send_type;
        }

        public void setUser_coupon_id(String user_coupon_id) {
            this.user_coupon_id = user_coupon_id;
        }

        public void setUse_integral(int use_integral) {
            this.use_integral = use_integral;
        }

        public void setOrder_forms(List<Order_forms> order_forms) {
            this.order_forms = order_forms;
        }

        public void setClerk_id(int clerk_id) {
            this.clerk_id = clerk_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setClerk_face_url(String clerk_face_url) {
            this.clerk_face_url = clerk_face_url;
        }

        public void setPick_activity_id(String pick_activity_id) {
            this.pick_activity_id = pick_activity_id;
        }

        public void setGroup_buying_activity_type(String group_buying_activity_type) {
            this.group_buying_activity_type = group_buying_activity_type;
        }

        public void setGroup_buying_activity_id(String group_buying_activity_id) {
            this.group_buying_activity_id = group_buying_activity_id;
        }

        /**
         * An entry of the merchant's custom order form; the app sends none.
         */
        public static class Order_forms {
        }

        /**
         * One goods line: goods id, quantity, chosen attribute set id, category and cart ids, plus
         * the attribute pairs for the variant. Any id left unset reads as 0.
         */
        public static class Goods {

            private int id;
            private int num;
            private int goods_attr_id;
            private int cat_id;
            private int cart_id;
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

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public void setCart_id(int cart_id) {
                this.cart_id = cart_id;
            }

            public void setAttrs(List<AttrsBean> attrs) {
                this.attrs = attrs;
            }

            /**
             * Each entry pairs an attribute id with the id of its attribute group.
             */
            public static class AttrsBean {

                private int attr_id;
                private int attr_group_id;

                public void setAttr_id(int attr_id) {
                    this.attr_id = attr_id;
                }

                public void setAttr_group_id(int attr_group_id) {
                    this.attr_group_id = attr_group_id;
                }
            }
        }
    }
}
