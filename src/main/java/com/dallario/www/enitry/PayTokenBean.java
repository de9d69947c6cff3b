/*
 * Reply with an integer code and a nested data part carrying two read-only strings, a token and a
 * queue id; nothing in the class sets them.
 */
package com.dallario.www.enitry;

public class PayTokenBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private String queue_id;

        public String getToken() {
            return token;
        }

        public String getQueue_id() {
            return queue_id;
        }
    }
}
