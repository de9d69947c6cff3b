/*
 * Reply listing money records, each with a type, amount, description, order number and creation
 * time, all kept as read-only strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class SubsidiaryBean {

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

            /**
             * type is a string, not an enum, so any value from the reply is kept as it is.
             */
            private String type;
            /**
             * money is text, so a total over the list needs each entry parsed first; "1.50" and
             * "2.00" give 3.50.
             */
            private String money;
            private String desc;
            private String order_no;
            private String created_at;

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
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
