/*
 * Reply listing share orders. Each order carries a buyer nickname and avatar, order number, pay
 * time, total paid, share money and status, a sign text, and detail lines of quantity plus goods
 * info. Every value is read-only here, and prices and times stay strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ShareOrderBean {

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

            private String nickname;
            private String avatar;
            private String order_no;
            private String pay_time;
            private String total_pay_price;
            /**
             * share_money and total_pay_price are both text, so comparing or summing them needs
             * parsing first.
             */
            private String share_money;
            private String share_status;
            private String sign;
            /**
             * One order may hold several detail lines, each with its own num.
             */
            private List<DetailBean> detail;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getTotal_pay_price() {
                return total_pay_price;
            }

            public String getShare_money() {
                return share_money;
            }

            public String getShare_status() {
                return share_status;
            }

            public String getSign() {
                return sign;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            public static class DetailBean {

                private int num;
                private GoodsInfoBean goods_info;

                public int getNum() {
                    return num;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                /**
                 * Adds no members, so its fields and their parsing come wholly from
                 * OrderListBean's goods info type.
                 */
                public static class GoodsInfoBean extends OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean {
                }
            }
        }
    }
}
