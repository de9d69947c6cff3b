/*
 * Reads one order's full detail: data, then detail, which holds the order header (buyer, address,
 * prices, timestamps and string status flags), a list of shipments, a clerk in plugin_data, an
 * optional group-buying activity and a list of line items. Each line item carries quantity and
 * prices as strings, a goods object, goods info in the order list's shape, a name and mobile, and
 * an optional refund. The shipment and goods-info classes extend OrderListBean's nested classes
 * and add nothing, so field changes there reach this bean too. Nothing has a setter; absent
 * strings, objects and lists read null, absent ints 0.
 */
package com.dallario.www.enitry;

import java.util.List;

public class OrderDetailDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The order header sits one level below data; data.getDetail().getDetail() reaches the
         * line items, and either call may return null.
         */
        private DetailBeanX detail;

        public DetailBeanX getDetail() {
            return detail;
        }

        public static class DetailBeanX {

            /**
             * Ids, counts, prices and timestamps here are strings, while OrderListBean keeps its
             * id as an int, so values moved between the two need conversion.
             */
            private String id;
            private String user_id;
            private String order_no;
            private String name;
            private String mobile;
            private String address;
            private String total_price;
            private String goods_num;
            private String created_at;
            private String pay_time;
            private String send_time;
            private String cancel_time;
            private String auto_cancel_time;
            private String status_text;
            private String sign;
            private String send_type;
            /**
             * allow_edit_address is the one int field in the header; absent, it reads 0.
             */
            private int allow_edit_address;
            /**
             * is_pay through cancel_status are strings here, though OrderListBean holds the same
             * names as ints, so a check written for a list entry must parse text here.
             */
            private String is_pay;
            private String is_send;
            private String is_confirm;
            private String is_sale;
            private String is_comment;
            private String cancel_status;
            /**
             * The discount and refund amounts are strings; arithmetic on them needs parsing, and a
             * null means the field was absent.
             */
            private String coupon_discount_price;
            private String integral_deduction_price;
            private String refund_price_text;
            /**
             * Each entry is the empty subclass below, so it exposes only the inherited express and
             * express_no getters.
             */
            private List<DetailExpressBean> detailExpress;
            private PluginDataBean plugin_data;
            /**
             * Reads null when there is no group_buying_activity object, so callers must check it
             * before reading counts.
             */
            private GroupBuyingActivityBean group_buying_activity;
            /**
             * The line items; named detail like DataBean's own field, so the two getDetail calls
             * return different types.
             */
            private List<DetailBean> detail;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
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

            public String getAddress() {
                return address;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getSend_time() {
                return send_time;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public String getAuto_cancel_time() {
                return auto_cancel_time;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getSign() {
                return sign;
            }

            public String getSend_type() {
                return send_type;
            }

            public int getAllow_edit_address() {
                return allow_edit_address;
            }

            public String getIs_pay() {
                return is_pay;
            }

            public String getIs_send() {
                return is_send;
            }

            public String getIs_confirm() {
                return is_confirm;
            }

            public String getIs_sale() {
                return is_sale;
            }

            public String getIs_comment() {
                return is_comment;
            }

            public String getCancel_status() {
                return cancel_status;
            }

            public String getCoupon_discount_price() {
                return coupon_discount_price;
            }

            public String getIntegral_deduction_price() {
                return integral_deduction_price;
            }

            public String getRefund_price_text() {
                return refund_price_text;
            }

            public List<DetailExpressBean> getDetailExpress() {
                return detailExpress;
            }

            public PluginDataBean getPlugin_data() {
                return plugin_data;
            }

            public GroupBuyingActivityBean getGroup_buying_activity() {
                return group_buying_activity;
            }

            public List<DetailBean> getDetail() {
                return detail;
            }

            /**
             * Adds no members: it reuses the list bean's express and express_no fields and
             * getters, so changing that base class changes this one too.
             */
            public static class DetailExpressBean extends OrderListBean.DataBean.ListBean.DetailExpressBean {
            }

            public static class PluginDataBean {

                /**
                 * clerk_user and its avatar and nick_name each read null when absent.
                 */
                private ClerkUserBean clerk_user;

                public ClerkUserBean getClerk_user() {
                    return clerk_user;
                }

                public static class ClerkUserBean {

                    private String avatar;
                    private String nick_name;

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getNick_name() {
                        return nick_name;
                    }
                }
            }

            public static class GroupBuyingActivityBean {

                /**
                 * activity_id, status and the two buyer counts are ints that read 0 when absent,
                 * so a 0 cannot be told apart from a missing field.
                 */
                private int activity_id;
                private int status;
                private int buyer_limit;
                private int buyer_success;
                private String end_at;
                /**
                 * reward is a double here but a String inside BuyerInfoBean, so the two are
                 * handled differently when shown or compared.
                 */
                private double reward;
                private String desc;
                /**
                 * users holds only an avatar per entry; buyer_info holds the is_reward int and a
                 * reward string.
                 */
                private List<UsersBean> users;
                private BuyerInfoBean buyer_info;

                public int getActivity_id() {
                    return activity_id;
                }

                public int getStatus() {
                    return status;
                }

                public int getBuyer_limit() {
                    return buyer_limit;
                }

                public int getBuyer_success() {
                    return buyer_success;
                }

                public String getEnd_at() {
                    return end_at;
                }

                public double getReward() {
                    return reward;
                }

                public String getDesc() {
                    return desc;
                }

                public List<UsersBean> getUsers() {
                    return users;
                }

                public BuyerInfoBean getBuyer_info() {
                    return buyer_info;
                }

                public static class UsersBean {

                    private String user_avatar;

                    public String getUser_avatar() {
                        return user_avatar;
                    }
                }

                public static class BuyerInfoBean {

                    /**
                     * is_reward reads 0 when absent, the same as an explicit 0.
                     */
                    private int is_reward;
                    private String reward;

                    public int getIs_reward() {
                        return is_reward;
                    }

                    public String getReward() {
                        return reward;
                    }
                }
            }

            public static class DetailBean {

                private String id;
                private String order_id;
                private String goods_id;
                /**
                 * num, total_price and unit_price are strings, unlike OrderListBean's DetailBean
                 * whose num is an int, so a num of "3" must be parsed before any arithmetic.
                 */
                private String num;
                private String total_price;
                private String unit_price;
                private String sign;
                /**
                 * refund_status is a string, and refund stays null when the item has no refund
                 * object.
                 */
                private String refund_status;
                /**
                 * goods, goods_info, order and refund are each nullable objects; goods_info uses
                 * the list bean's field set.
                 */
                private GoodsBean goods;
                private GoodsInfoBean goods_info;
                private OrderBean order;
                private RefundBean refund;

                public String getId() {
                    return id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getNum() {
                    return num;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public String getSign() {
                    return sign;
                }

                public String getRefund_status() {
                    return refund_status;
                }

                public GoodsBean getGoods() {
                    return goods;
                }

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                public OrderBean getOrder() {
                    return order;
                }

                public RefundBean getRefund() {
                    return refund;
                }

                /**
                 * give_integral and give_integral_type are both strings, so an amount check needs
                 * parsing.
                 */
                public static class GoodsBean {

                    private String give_integral;
                    private String give_integral_type;

                    public String getGive_integral() {
                        return give_integral;
                    }

                    public String getGive_integral_type() {
                        return give_integral_type;
                    }
                }

                /**
                 * Adds no members; name, num, pic_url, total_price, total_original_price,
                 * attr_list and goods_attr come from OrderListBean's GoodsInfoBean, so changing
                 * that class changes this one.
                 */
                public static class GoodsInfoBean extends OrderListBean.DataBean.ListBean.DetailBean.GoodsInfoBean {
                }

                public static class OrderBean {

                    /**
                     * Holds a name and mobile at item level, separate from the header's own name
                     * and mobile fields.
                     */
                    private String name;
                    private String mobile;

                    public String getName() {
                        return name;
                    }

                    public String getMobile() {
                        return mobile;
                    }
                }

                /**
                 * The order detail checks only its presence and reads the refund from the raw reply;
                 * the refund detail screen reads these fields. refund_data and pic_list are JSON text.
                 */
                public static class RefundBean {

                    /**
                     * type and status are ints that read 0 when absent, while status_text is the
                     * string kept beside them.
                     */
                    private int type;
                    private int status;
                    private String status_text;
                    /**
                     * refund_price is a string; parse it before any sum.
                     */
                    private String refund_price;
                    private String remark;
                    private String created_at;
                    /**
                     * Getters return these two strings unparsed; each needs its own parse, and
                     * either may be null.
                     */
                    private String refund_data;
                    private String pic_list;
                    private String express_no;

                    public int getType() {
                        return type;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public String getStatus_text() {
                        return status_text;
                    }

                    public String getRefund_price() {
                        return refund_price;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public String getCreated_at() {
                        return created_at;
                    }

                    public String getRefund_data() {
                        return refund_data;
                    }

                    public String getPic_list() {
                        return pic_list;
                    }

                    public String getExpress_no() {
                        return express_no;
                    }
                }
            }
        }
    }
}
