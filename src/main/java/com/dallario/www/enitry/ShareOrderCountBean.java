/*
 * Reply with an integer code and a data part holding a count and a money total, both strings that
 * need parsing before arithmetic.
 */
package com.dallario.www.enitry;

public class ShareOrderCountBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String count;
        private String money;

        public String getCount() {
            return count;
        }

        public String getMoney() {
            return money;
        }
    }
}
