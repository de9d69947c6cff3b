package com.dallario.www.enitry;

public class ClerkUserBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        private String store_name;
        private int clerk_id;
        private int store_id;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStore_name() {
            return store_name;
        }

        public int getClerk_id() {
            return clerk_id;
        }

        public int getStore_id() {
            return store_id;
        }
    }
}
