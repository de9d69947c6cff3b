/*
 * Reads a typed message list: a result code, then data holding entries with ids, title, text,
 * creation time, a read flag, a category and an optional ext object tied to an order. Every entry
 * field is a string except inside ext, and nothing has a setter, so absent strings, objects and
 * lists read null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class MessageTypeBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String message_id;
            private String title;
            private String msg;
            private String created_at;
            /**
             * is_read and cate are strings, so any flag test must compare or parse text rather
             * than numbers.
             */
            private String is_read;
            private String cate;
            private ExtBean ext;

            public String getId() {
                return id;
            }

            public String getMessage_id() {
                return message_id;
            }

            public String getTitle() {
                return title;
            }

            public String getMsg() {
                return msg;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getCate() {
                return cate;
            }

            public ExtBean getExt() {
                return ext;
            }

            public static class ExtBean {

                /**
                 * order_id is an int, so a missing id reads 0 rather than null, while order_cover
                 * reads null.
                 */
                private int order_id;
                private String order_cover;

                public int getOrder_id() {
                    return order_id;
                }

                public String getOrder_cover() {
                    return order_cover;
                }
            }
        }
    }
}
