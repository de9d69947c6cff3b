package com.dallario.www.enitry;

import java.util.List;

public class PickGoodsBean {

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

            private int id;
            private int goods_id;
            private int attr_id;
            private int num;
            private int is_delete;
            private GoodsBean goods;
            private AttrsBean attrs;

            public int getId() {
                return id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public int getAttr_id() {
                return attr_id;
            }

            public int getNum() {
                return num;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public GoodsBean getGoods() {
                return goods;
            }

            public AttrsBean getAttrs() {
                return attrs;
            }

            public static class GoodsBean {

                private int id;
                private String name;
                private String cover_pic;
                private String price;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getCover_pic() {
                    return cover_pic;
                }

                public String getPrice() {
                    return price;
                }
            }

            public static class AttrsBean {

                private int id;
                private List<AttrBean> attr;

                public int getId() {
                    return id;
                }

                public List<AttrBean> getAttr() {
                    return attr;
                }

                public static class AttrBean {

                    private int attr_id;
                    private int attr_group_id;
                    private String attr_group_name;
                    private String attr_name;

                    public int getAttr_id() {
                        return attr_id;
                    }

                    public int getAttr_group_id() {
                        return attr_group_id;
                    }

                    public String getAttr_group_name() {
                        return attr_group_name;
                    }

                    public String getAttr_name() {
                        return attr_name;
                    }
                }
            }
        }
    }
}
