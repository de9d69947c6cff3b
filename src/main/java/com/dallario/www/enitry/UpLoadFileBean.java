/*
 * Reply with an integer code and a data part holding one URL string, read through getters only.
 */
package com.dallario.www.enitry;

public class UpLoadFileBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
