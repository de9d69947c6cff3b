/*
 * Parsed search result, where data.list holds one entry per goods with its id, name, cover
 * picture, original price, price text and sales. Every goods field is a string, kept as received.
 */
package com.dallario.www.home.bean;

import java.util.List;

public class SearchGoodsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String name;
            private String cover_pic;
            /**
             * The prices are strings, so any arithmetic needs parsing first.
             */
            private String original_price;
            private String price_content;
            private String sales;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getPrice_content() {
                return price_content;
            }

            public String getSales() {
                return sales;
            }
        }
    }
}
