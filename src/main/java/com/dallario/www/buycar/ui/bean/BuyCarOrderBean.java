package com.dallario.www.buycar.ui.bean;

import com.dallario.www.enitry.CreatePickOrderBean;

import java.util.List;

/**
 * The order form ("form_data") built from the checked cart lines; read back as a CreateOrderBean.
 */
public class BuyCarOrderBean {

    private List<Data> list;
    private int address_id;
    private String send_type;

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
        private String send_type;
        private String user_coupon_id;
        private int use_integral;
        private List<Object> order_forms;

        public void setMch_id(int mch_id) {
            this.mch_id = mch_id;
        }

        public void setList(List<Goods> goods_list) {
            this.goods_list = goods_list;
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

        public void setUser_integral(int use_integral) {
            this.use_integral = use_integral;
        }

        public void setOrder_forms(List<Object> order_forms) {
            this.order_forms = order_forms;
        }

        public static class Goods extends CreatePickOrderBean.Data.Goods {
        }
    }
}
