/*
 * Models a goods-detail response: a code, then data.goods with the goods' prices, stock, status,
 * media, merchant id and integral fields. It also holds a list of attribute combinations and a
 * list of coupons offered for the goods. Each AttrBean is one combination with its own price,
 * group-buying price, stock and picture, and its attr_list pairs attribute groups with values.
 * Coupons reuse category and goods types from MineCouponsBean. Only a coupon's is_receive has a
 * setter; everything else is read-only.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GoodsDeatailBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private int id;
            private String name;
            /**
             * Prices are strings, kept exactly as given. price, price_min, original_price and
             * group_buying_price_min need parsing before any arithmetic or comparison.
             */
            private String price;
            private String price_min;
            private String original_price;
            /**
             * sales is a string while goods_stock is an int, so a missing sales value reads as
             * null but missing stock reads as 0.
             */
            private String sales;
            private String cover_pic;
            private String video_url;
            /**
             * status and forehead_integral_type are bare ints with no named values in this class,
             * and they read 0 when absent.
             */
            private int status;
            private String unit;
            private int goods_stock;
            private int mch_id;
            private String forehead_integral;
            private int forehead_integral_type;
            private String group_buying_price_min;
            /**
             * attr and goods_coupon_center stay null, not empty, unless filled.
             */
            private List<AttrBean> attr;
            private List<GoodsCouponCenterBean> goods_coupon_center;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getPrice_min() {
                return price_min;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getSales() {
                return sales;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getVideo_url() {
                return video_url;
            }

            public int getStatus() {
                return status;
            }

            public String getUnit() {
                return unit;
            }

            public int getGoods_stock() {
                return goods_stock;
            }

            public int getMch_id() {
                return mch_id;
            }

            public String getForehead_integral() {
                return forehead_integral;
            }

            public int getForehead_integral_type() {
                return forehead_integral_type;
            }

            public String getGroup_buying_price_min() {
                return group_buying_price_min;
            }

            public List<AttrBean> getAttr() {
                return attr;
            }

            public List<GoodsCouponCenterBean> getGoods_coupon_center() {
                return goods_coupon_center;
            }

            /**
             * An AttrBean's price and stock belong to one combination. Nothing here recomputes the
             * goods-level price_min or goods_stock from these entries; those are separate values.
             */
            public static class AttrBean {

                private int id;
                private String price;
                private String group_buying_price;
                private int stock;
                private String pic_url;
                private List<AttrListBeanX> attr_list;

                public int getId() {
                    return id;
                }

                public String getPrice() {
                    return price;
                }

                public String getGroup_buying_price() {
                    return group_buying_price;
                }

                public int getStock() {
                    return stock;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public List<AttrListBeanX> getAttr_list() {
                    return attr_list;
                }

                /**
                 * Each entry pairs a group, given by attr_group_id and attr_group_name, with one
                 * value in it, given by attr_id and attr_name.
                 */
                public static class AttrListBeanX {

                    private int attr_id;
                    private int attr_group_id;
                    private String attr_group_name;
                    private String attr_name;

                    public int getAttr_id() {
                        return attr_id;
                    }

                    public int getAttr_group_id() {
                        return attr_group_id;
                    }

                    public String getAttr_group_name() {
                        return attr_group_name;
                    }

                    public String getAttr_name() {
                        return attr_name;
                    }
                }
            }

            /**
             * A coupon offered on the goods. setIs_receive lets a caller change is_receive after
             * the bean is filled; it is the one field here with a setter.
             */
            public static class GoodsCouponCenterBean {

                private String id;
                private String name;
                private String sub_price;
                private String min_price;
                private String appoint_type;
                /**
                 * expire_day, like the prices, is kept as a string.
                 */
                private String expire_day;
                private String is_receive;
                private List<CatBean> cat;
                private List<Goods> goods;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getSub_price() {
                    return sub_price;
                }

                public String getMin_price() {
                    return min_price;
                }

                public String getAppoint_type() {
                    return appoint_type;
                }

                public String getExpire_day() {
                    return expire_day;
                }

                public String getIs_receive() {
                    return is_receive;
                }

                public void setIs_receive(String is_receive) {
                    this.is_receive = is_receive;
                }

                public List<CatBean> getCat() {
                    return cat;
                }

                public List<Goods> getGoods() {
                    return goods;
                }

                /**
                 * Both nested types are empty subclasses, carrying only the members of the
                 * MineCouponsBean coupon types they extend.
                 */
                public static class CatBean extends MineCouponsBean.DataBean.ListBean.CouponBean.CatBean {
                }

                public static class Goods extends MineCouponsBean.DataBean.ListBean.CouponBean.GoodsBean {
                }
            }
        }
    }
}
