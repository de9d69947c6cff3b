/*
 * Models a category tree. data.list gives the top-level categories, each with an id, a name, a
 * defualt flag and ChildBeanX children. ChildBeanX lists its own children of the same type, so the
 * tree can go to any depth. A node with no children has a null or empty child list.
 */
package com.dallario.www.enitry;

import java.util.List;

public class HomeLeftSortBean {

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
            /**
             * defualt is the one field with a setter, so callers can mark or unmark a top-level
             * category after the bean is filled. It reads false until set.
             */
            private boolean defualt;
            private List<ChildBeanX> child;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isDefualt() {
                return defualt;
            }

            public void setDefualt(boolean defualt) {
                this.defualt = defualt;
            }

            public List<ChildBeanX> getChild() {
                return child;
            }

            public static class ChildBeanX {

                private String id;
                private String name;
                private String pic_url;
                private List<ChildBeanX> child;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPic_url() {
                    return pic_url;
                }

                public List<ChildBeanX> getChild() {
                    return child;
                }
            }
        }
    }
}
