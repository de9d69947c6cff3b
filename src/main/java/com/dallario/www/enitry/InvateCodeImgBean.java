/*
 * Holds one image entry, a picture address and a selected flag, inside a data wrapper; both levels
 * have setters, so app code can build it and flip select, which starts false.
 */
package com.dallario.www.enitry;

public class InvateCodeImgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String pic_url;
        private boolean select;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
