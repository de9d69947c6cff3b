/*
 * Describes the collected-goods reply: data.list holds one entry per good with an id, name, cover
 * picture, price, original price, sales and sign. All of these are Strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CollectGoodBean {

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

            private String id;
            private String name;
            private String cover_pic;
            /**
             * price, original_price and sales are Strings, so comparing or summing them needs
             * parsing. An unset value is null, not 0.
             */
            private String price;
            private String original_price;
            private String sales;
            private String sign;

            public String getId() {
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

            public String getOriginal_price() {
                return original_price;
            }

            public String getSales() {
                return sales;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
