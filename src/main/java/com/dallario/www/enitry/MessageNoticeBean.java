/*
 * Reads a list of notices nested as data, then list, then entries with a title, content and
 * creation time. The time stays the raw string given, and with no setters a missing data or list
 * stays null, so each level needs a null check before iterating.
 */
package com.dallario.www.enitry;

import java.util.List;

public class MessageNoticeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String content;
            private String created_at;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
