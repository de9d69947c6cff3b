/*
 * Shopping-cart reply in which data lists groups. Each group holds goods lines with a quantity,
 * merchant id, attribute id, sign, selection flag and nested goods and attribute parts. Only num
 * and select can be changed after parsing, so screens can edit quantity and selection in place
 * without touching the other values. Its goods and attribute types are also the parents of
 * PickGoodsBean's, so their fields serve both replies.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ShopCarGoodsBean {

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

        /**
         * One group of goods lines; it holds nothing but the goods_list array.
         */
        public static class ListBean {

            private List<GoodsListBean> goods_list;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean {

                private int id;
                private int mch_id;
                private int num;
                private int attr_id;
                private String sign;
                /**
                 * A plain boolean, so it starts false unless the reply sets it.
                 */
                private boolean select;
                private GoodsBean goods;
                private AttrsBean attrs;

                public int getId() {
                    return id;
                }

                public int getMch_id() {
                    return mch_id;
                }

                public int getNum() {
                    return num;
                }

                /**
                 * Changes only the local value; nothing here recomputes prices or informs the
                 * server.
                 */
                public void setNum(int num) {
                    this.num = num;
                }

                public int getAttr_id() {
                    return attr_id;
                }

                public String getSign() {
                    return sign;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public GoodsBean getGoods() {
                    return goods;
                }

                public AttrsBean getAttrs() {
                    return attrs;
                }

                /**
                 * Parent of PickGoodsBean's goods type, so renaming or retyping a field here
                 * changes both.
                 */
                public static class GoodsBean {

                    private int id;
                    private String name;
                    private String cover_pic;
                    /**
                     * price is text while status is an int; the class gives no meaning to the
                     * status values.
                     */
                    private String price;
                    private int status;

                    public int getId() {
                        return id;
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

                    public int getStatus() {
                        return status;
                    }
                }

                /**
                 * The attribute choice of a line, with its own id and price; the line's attr_id is
                 * stored apart from this id.
                 */
                public static class AttrsBean {

                    private int id;
                    private String price;
                    private List<AttrBean> attr;

                    public int getId() {
                        return id;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public List<AttrBean> getAttr() {
                        return attr;
                    }

                    /**
                     * Adds no members; its fields all come from the goods detail type it extends.
                     */
                    public static class AttrBean extends GoodsDeatailBean.DataBean.GoodsBean.AttrBean.AttrListBeanX {
                    }
                }
            }
        }
    }
}
