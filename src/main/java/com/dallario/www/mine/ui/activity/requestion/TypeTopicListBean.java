/*
 * Gson model of a topic article list response: a code and data.list of articles with id, title,
 * cover picture and read count, filled by reflection and read only through getters.
 */
package com.dallario.www.mine.ui.activity.requestion;

import java.util.List;

public class TypeTopicListBean {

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
            private String title;
            private String cover_pic;
            /**
             * Kept as a String, so it is shown as received and needs parsing before any
             * arithmetic.
             */
            private String read_count;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCover_pic() {
                return cover_pic;
            }

            public String getRead_count() {
                return read_count;
            }
        }
    }
}
