/*
 * Mutable holder for one int img_src and four strings; it is built with the implicit no-argument
 * constructor and filled field by field through setters.
 */
package com.dallario.www.event;

public class WithDrawSelectBean {
    private int img_src;
    private String content;
    private String cardName;
    private String select_type;
    private String realNum;

    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public String getSelect_type() {
        return select_type;
    }

    public void setSelect_type(String select_type) {
        this.select_type = select_type;
    }

    public int getImg_src() {
        return img_src;
    }

    public void setImg_src(int img_src) {
        this.img_src = img_src;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The card-number accessor pair reads and writes the field cardName, so getCardNum returns
     * whatever setCardNum last stored, or null if it was never called.
     */
    public String getCardNum() {
        return cardName;
    }

    public void setCardNum(String cardNum) {
        this.cardName = cardNum;
    }
}
