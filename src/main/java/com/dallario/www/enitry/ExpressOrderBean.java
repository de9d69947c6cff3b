/*
 * Models shipment tracking. data carries an express part and an order part. The express part has a
 * status text and a list of tracking steps, each a description and a datetime string. The order
 * part has an express string. Everything is read through getters, and any absent part reads as
 * null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class ExpressOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ExpressBean express;
        private OrderBean order;

        public ExpressBean getExpress() {
            return express;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class ExpressBean {

            private String status_text;
            private List<ListBean> list;

            public String getStatus_text() {
                return status_text;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String desc;
                /**
                 * datetime is a plain string that the bean never parses, so any sorting or
                 * formatting of steps happens elsewhere.
                 */
                private String datetime;

                public String getDesc() {
                    return desc;
                }

                public String getDatetime() {
                    return datetime;
                }
            }
        }

        public static class OrderBean {

            private String express;

            public String getExpress() {
                return express;
            }
        }
    }
}
