/*
 * Gson model of a topic-type list response: a code and data.list of entries with an id and a name,
 * filled by reflection and read only through getters.
 */
package com.dallario.www.mine.ui.activity.requestion;

import java.util.List;

public class TypeTopicBean {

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
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
