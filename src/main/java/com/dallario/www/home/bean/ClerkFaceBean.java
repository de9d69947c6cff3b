/*
 * Reply to a clerk face lookup: code and msg, and in data the clerk's avatar, nickname, store
 * name, clerk and store ids and face picture url. With no setters or constructor, its fields are
 * filled only by a reflective JSON parser whose keys must match the field names.
 */
package com.dallario.www.home.bean;

public class ClerkFaceBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar;
        private String nickname;
        private String store_name;
        /**
         * The int ids read as 0 when absent from the reply.
         */
        private int clerk_id;
        private int store_id;
        private String clerk_face_url;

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

        public String getClerk_face_url() {
            return clerk_face_url;
        }
    }
}
