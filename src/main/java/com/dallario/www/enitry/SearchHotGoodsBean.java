/*
 * Reply listing hot-search entries, each an id and a name held as strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class SearchHotGoodsBean {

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

            /**
             * The id is a string here, unlike the int ids of the cart goods types.
             */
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
