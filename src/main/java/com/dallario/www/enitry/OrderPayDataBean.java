/*
 * Carries a result code and, under data, an int id plus a list of Integer order ids; absent code
 * or id read 0 and an absent list reads null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class OrderPayDataBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private List<Integer> order_id;

        public int getId() {
            return id;
        }

        public List<Integer> getOrder_id() {
            return order_id;
        }
    }
}
