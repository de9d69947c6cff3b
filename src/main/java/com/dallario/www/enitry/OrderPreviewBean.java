/*
 * Reads an order preview: data holds the total price, a delivery address and one block per
 * merchant. Each merchant block carries its goods with attributes, a points-use summary, the
 * echoed form data, an original-price total, a pick discount and an optional group-buying summary.
 * Nothing has a setter; prices stay strings and absent objects or lists read null. Its
 * group-buying class differs in fields from those in the order list and order detail beans, so the
 * three are not interchangeable.
 */
package com.dallario.www.enitry;

import java.util.List;

public class OrderPreviewBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * total_price is a string at the top of data; parse it before comparing with merchant
         * totals.
         */
        private String total_price;
        /**
         * address is null when absent; each of its parts, from province to detail, is a separate
         * nullable string.
         */
        private AddressBean address;
        /**
         * mch_list may be null; each block is read independently of the others.
         */
        private List<MchListBean> mch_list;

        public String getTotal_price() {
            return total_price;
        }

        public AddressBean getAddress() {
            return address;
        }

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public static class AddressBean {

            private String id;
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String detail;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getDetail() {
                return detail;
            }
        }

        public static class MchListBean {

            private List<GoodsListBeanX> goods_list;
            /**
             * integral and group_buying_activity read null when absent.
             */
            private IntegralBean integral;
            private FormDataBean form_data;
            /**
             * total_goods_original_price and pick_discount are strings, so any arithmetic needs
             * parsing; "100.00" and "5.00" must both become numbers first.
             */
            private String total_goods_original_price;
            private String pick_discount;
            private GroupBuyingActivityBean group_buying_activity;

            public List<GoodsListBeanX> getGoods_list() {
                return goods_list;
            }

            public IntegralBean getIntegral() {
                return integral;
            }

            public FormDataBean getForm_data() {
                return form_data;
            }

            public String getTotal_goods_original_price() {
                return total_goods_original_price;
            }

            public String getPick_discount() {
                return pick_discount;
            }

            public GroupBuyingActivityBean getGroup_buying_activity() {
                return group_buying_activity;
            }

            public static class GoodsListBeanX {

                /**
                 * id and num are ints reading 0 when absent, while unit_price and
                 * total_original_price stay strings.
                 */
                private int id;
                private String name;
                private int num;
                private String cover_pic;
                private String unit_price;
                private String total_original_price;
                private String sign;
                /**
                 * attr_list entries use the empty AttrListBean subclass below.
                 */
                private List<AttrListBean> attr_list;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getNum() {
                    return num;
                }

                public String getCover_pic() {
                    return cover_pic;
                }

                public String getUnit_price() {
                    return unit_price;
                }

                public String getTotal_original_price() {
                    return total_original_price;
                }

                public String getSign() {
                    return sign;
                }

                public List<AttrListBean> getAttr_list() {
                    return attr_list;
                }

                /**
                 * Adds no members; its fields and getters all come from the class it extends.
                 */
                public static class AttrListBean extends GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX {
                }
            }

            public static class IntegralBean {

                /**
                 * use and can_use are separate booleans that read false when absent, so a missing
                 * field and false look the same; use_num reads 0.
                 */
                private boolean use;
                private boolean can_use;
                private int use_num;
                /**
                 * deduction_price is a string and needs parsing before arithmetic.
                 */
                private String deduction_price;

                public boolean isUse() {
                    return use;
                }

                public boolean isCan_use() {
                    return can_use;
                }

                public int getUse_num() {
                    return use_num;
                }

                public String getDeduction_price() {
                    return deduction_price;
                }
            }

            /**
             * The merchant's block of the order form as the server echoes it; the app sends it
             * back as JSON when it asks for the usable coupons.
             */
            public static class FormDataBean extends CreateOrderBean.Data {
            }

            public static class GroupBuyingActivityBean {

                /**
                 * activity_need is an int reading 0 when absent; activity_desc is a string and
                 * users holds one avatar per entry.
                 */
                private String activity_desc;
                private int activity_need;
                private List<UsersBean> users;

                public String getActivity_desc() {
                    return activity_desc;
                }

                public int getActivity_need() {
                    return activity_need;
                }

                public List<UsersBean> getUsers() {
                    return users;
                }

                public static class UsersBean {

                    private String user_avatar;

                    public String getUser_avatar() {
                        return user_avatar;
                    }
                }
            }
        }
    }
}
