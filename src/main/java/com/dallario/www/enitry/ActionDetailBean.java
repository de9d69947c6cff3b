/*
 * Describes an activity detail reply: data wraps a goods list, and each item has a name, a picture
 * URL and a price, all Strings. Nothing here sets the fields, so any part left unfilled stays
 * null, and getData or getGoods can return null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ActionDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String name;
            private String picUrl;
            private String price;

            public String getName() {
                return name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
