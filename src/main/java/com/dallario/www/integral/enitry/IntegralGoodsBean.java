/*
 * Shape of a points-goods list answer: code and data.list, each item giving name, cover picture,
 * original price, sales and sort as strings. The fields have no setters and are filled by
 * reflection from JSON keys of the same names.
 */
package com.dallario.www.integral.enitry;

import java.util.List;

public class IntegralGoodsBean {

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

            private String name;
            private String cover_pic;
            private String original_price;
            private String sales;
            private String sort;

            public String getName() {
                return name;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getSales() {
                return sales;
            }

            public String getSort() {
                return sort;
            }
        }
    }
}
