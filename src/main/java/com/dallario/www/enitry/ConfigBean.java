/*
 * Plain mutable holder of counters kept as strings: after-sale, new messages, no_share, receiving,
 * finished, shipments and noPay orders. It does not implement Serializable.
 */
package com.dallario.www.enitry;

public class ConfigBean {

    private String after_sale_num;
    private String new_message_num;

    /**
     * Like every counter here, it is null until set. Display code must allow for null, and parse
     * the value before any numeric test such as checking for more than zero.
     */
    private String no_share_num;

    private String receiving_num;
    private String finish_num;
    private String shipments_num;

    public String getNo_share_num() {
        return no_share_num;
    }

    public void setNo_share_num(String no_share_num) {
        this.no_share_num = no_share_num;
    }

    public String getNoPay_order_num() {
        return noPay_order_num;
    }

    public void setNoPay_order_num(String noPay_order_num) {
        this.noPay_order_num = noPay_order_num;
    }

    /**
     * Declared below its accessors, which makes no difference in Java. It starts null like the
     * other counters.
     */
    private String noPay_order_num;

    public String getShipments_num() {
        return shipments_num;
    }

    public void setShipments_num(String shipments_num) {
        this.shipments_num = shipments_num;
    }

    public String getReceiving_num() {
        return receiving_num;
    }

    public void setReceiving_num(String receiving_num) {
        this.receiving_num = receiving_num;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(String finish_num) {
        this.finish_num = finish_num;
    }

    public String getAfter_sale_num() {
        return after_sale_num;
    }

    public void setAfter_sale_num(String after_sale_num) {
        this.after_sale_num = after_sale_num;
    }

    public String getNew_message_num() {
        return new_message_num;
    }

    public void setNew_message_num(String new_message_num) {
        this.new_message_num = new_message_num;
    }
}
