package com.dallario.www.integral.enitry;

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

                public static class GoodsInfoBean {

                    private GoodsAttrBean goods_attr;

                    public GoodsAttrBean getGoods_attr() {
                        return goods_attr;
                    }

                    public static class GoodsAttrBean {

                        private String name;
                        private String cover_pic;

                        public String getName() {
                            return name;
                        }

                        public String getCover_pic() {
                            return cover_pic;
                        }
                    }
                }
            }
        }
    }
}
