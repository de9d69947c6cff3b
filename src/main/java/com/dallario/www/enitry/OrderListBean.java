/*
 * Reads a page of orders: data holds a list of entries, each with an int id, order number,
 * contact, int status and flag fields, an auto-cancel time string, a count of points used,
 * shipments, group-buying data under plugin_data and line items. Each line item holds goods info
 * with name, quantity, picture, prices, attributes and a goods_attr summary. Two nested classes
 * here are base classes: OrderDetailDataBean's shipment and goods-info classes extend them without
 * adding fields, so edits here reach the detail bean. Nothing has a setter; absent ints read 0 and
 * absent references null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class OrderListBean {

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

            /**
             * id is an int here, while the order detail bean keeps its id as a string.
             */
            private int id;
            private String order_no;
            private String name;
            private String mobile;
            private String sign;
            /**
             * status_code and the is_ and status flags are ints, so an absent field and an
             * explicit 0 read the same.
             */
            private int status_code;
            private String status_text;
            private int is_pay;
            private int is_sale;
            private int is_comment;
            private int is_offline;
            private int cancel_status;
            private int sale_status;
            /**
             * auto_cancel_time stays a string; time arithmetic needs parsing first.
             */
            private String auto_cancel_time;
            /**
             * use_integral_num is an int count and reads 0 when absent.
             */
            private int use_integral_num;
            /**
             * detailExpress may be null or empty; each entry holds express and express_no strings.
             */
            private List<DetailExpressBean> detailExpress;
            private PluginDataBean plugin_data;
            private List<DetailBean> detail;

            public int getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSign() {
                return sign;
            }

            public int getStatus_code() {
                return status_code;
            }

            public String getStatus_text() {
                return status_text;
            }

            public int getIs_pay() {
                return is_pay;
            }

            public int getIs_sale() {
                return is_sale;
            }

            public int getIs_comment() {
                return is_comment;
            }

            public int getIs_offline() {
                return is_offline;
            }

            public int getCancel_status() {
                return cancel_status;
            }

            public int getSale_status() {
                return sale_status;
            }

            public String getAuto_cancel_time() {
                return auto_cancel_time;
            }

            public int getUse_integral_num() {
                return use_integral_num;
            }

            public List<DetailExpressBean> getDetailExpress() {
                return detailExpress;
            }

            public PluginDataBean getPlugin_data() {
                return plugin_data;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * Base class for OrderDetailDataBean's shipment entries, which add nothing; renaming
             * or retyping a field here changes both beans.
             */
            public static class DetailExpressBean {

                private String express;
                private String express_no;

                public String getExpress() {
                    return express;
                }

                public String getExpress_no() {
                    return express_no;
                }
            }

            public static class PluginDataBean {

                /**
                 * group_buying reads null when plugin_data has none.
                 */
                private GroupBuyingBean group_buying;

                public GroupBuyingBean getGroup_buying() {
                    return group_buying;
                }

                /**
                 * status, activity_id, buyer_limit and buyer_success are ints reading 0 when
                 * absent, reward is a double, and buyer_list holds one avatar string per entry.
                 */
                public static class GroupBuyingBean {

                    private int status;
                    private int activity_id;
                    private int buyer_limit;
                    private int buyer_success;
                    private double reward;
                    private List<BuyerListBean> buyer_list;

                    public int getStatus() {
                        return status;
                    }

                    public int getActivity_id() {
                        return activity_id;
                    }

                    public int getBuyer_limit() {
                        return buyer_limit;
                    }

                    public int getBuyer_success() {
                        return buyer_success;
                    }

                    public double getReward() {
                        return reward;
                    }

                    public List<BuyerListBean> getBuyer_list() {
                        return buyer_list;
                    }

                    public static class BuyerListBean {

                        private String avatar;

                        public String getAvatar() {
                            return avatar;
                        }
                    }
                }
            }

            public static class DetailBean {

                private String id;
                private String order_id;
                private String goods_id;
                /**
                 * num is an int here but a string in GoodsInfoBean below, so comparing the two
                 * needs a parse.
                 */
                private int num;
                /**
                 * total_price and sign are strings; total_price needs parsing before arithmetic.
                 */
                private String total_price;
                private String sign;
                private GoodsInfoBean goods_info;

                public String getId() {
                    return id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public int getNum() {
                    return num;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public String getSign() {
                    return sign;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                /**
                 * Base class for OrderDetailDataBean's GoodsInfoBean, which adds nothing; field
                 * changes here reach both beans.
                 */
                public static class GoodsInfoBean {

                    private String name;
                    /**
                     * num and both prices are strings and must be parsed before arithmetic; each
                     * reads null when absent.
                     */
                    private String num;
                    private String pic_url;
                    private String total_price;
                    private String total_original_price;
                    /**
                     * attr_list entries use the empty AttrListBean subclass below; goods_attr is a
                     * single object that may be null.
                     */
                    private List<AttrListBean> attr_list;
                    private GoodsAttrBean goods_attr;

                    public String getName() {
                        return name;
                    }

                    public String getNum() {
                        return num;
                    }

                    public String getPic_url() {
                        return pic_url;
                    }

                    public String getTotal_price() {
                        return total_price;
                    }

                    public String getTotal_original_price() {
                        return total_original_price;
                    }

                    public List<AttrListBean> getAttr_list() {
                        return attr_list;
                    }

                    public GoodsAttrBean getGoods_attr() {
                        return goods_attr;
                    }

                    /**
                     * Adds no members; every field and getter comes from the class it extends.
                     */
                    public static class AttrListBean extends GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX {
                    }

                    public static class GoodsAttrBean {

                        /**
                         * goods_id is an int reading 0 when absent, while price stays a string.
                         */
                        private int goods_id;
                        private String name;
                        private String cover_pic;
                        private String price;

                        public int getGoods_id() {
                            return goods_id;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getCover_pic() {
                            return cover_pic;
                        }

                        public String getPrice() {
                            return price;
                        }
                    }
                }
            }
        }
    }
}
