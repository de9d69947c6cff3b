/*
 * Shape of a points history answer: code and data.list, each entry holding the points amount, a
 * description, an order number and a creation time, all as strings. With getters only, the fields
 * are filled by reflection from JSON keys of the same names.
 */
package com.dallario.www.integral.enitry;

import java.util.List;

public class IntegralDetailBean {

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

            private String integral;
            private String desc;
            private String order_no;
            private String created_at;

            public String getIntegral() {
                return integral;
            }

            public String getDesc() {
                return desc;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
