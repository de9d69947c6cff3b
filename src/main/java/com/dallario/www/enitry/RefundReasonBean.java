/*
 * Reply with an integer code and a data part holding a plain list of strings, exposed only through
 * getters.
 */
package com.dallario.www.enitry;

import java.util.List;

public class RefundReasonBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
