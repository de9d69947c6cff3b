/*
 * Reply listing entries, each with ids, a quantity, a deletion flag and nested goods and attribute
 * parts; every field is read-only here.
 */
package com.dallario.www.enitry;

import java.util.List;

public class PickGoodsBean {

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

            private int id;
            private int goods_id;
            /**
             * attr_id is stored apart from the id inside attrs; both come from the reply, and the
             * class never checks that they agree.
             */
            private int attr_id;
            private int num;
            private int is_delete;
            private GoodsBean goods;
            private AttrsBean attrs;

            public int getId() {
                return id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getAttr_id() {
                return attr_id;
            }

            public int getNum() {
                return num;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public AttrsBean getAttrs() {
                return attrs;
            }

            /**
             * Adds nothing to the cart's goods type, so it inherits id, name, cover_pic, price and
             * status; changing that type changes this one too.
             */
            public static class GoodsBean extends ShopCarGoodsBean.DataBean.ListBean.GoodsListBean.GoodsBean {
            }

            /**
             * Likewise inherits id, price and the attr list from the cart's attribute type.
             */
            public static class AttrsBean extends ShopCarGoodsBean.DataBean.ListBean.GoodsListBean.AttrsBean {
            }
        }
    }
}
