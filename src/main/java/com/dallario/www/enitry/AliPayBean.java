/*
 * Describes a reply whose data carries one alipay String. getData is null when nothing set it.
 */
package com.dallario.www.enitry;

public class AliPayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String alipay;

        public String getAlipay() {
            return alipay;
        }
    }
}
