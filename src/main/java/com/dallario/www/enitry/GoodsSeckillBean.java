package com.dallario.www.enitry;

public class GoodsSeckillBean {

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

        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        /** The flash-sale page's goods: the goods page's object, and the sale's end time. */
        public static class DetailBean extends GoodsDeatailBean.DataBean.GoodsBean {
            private String end_time;

            public String getEnd_time() {
                return end_time;
            }
        }
    }
}
