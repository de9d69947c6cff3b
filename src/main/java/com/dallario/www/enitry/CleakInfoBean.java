/*
 * Serializable response that holds an int code and a DataBean of reward and order-count figures.
 * The figures cover the total, today, yesterday, the current month and the last month, plus two
 * role flags. Every figure is a String. Neither the outer class nor DataBean declares a
 * serialVersionUID, so field changes alter the computed default.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class CleakInfoBean implements Serializable {

    /**
     * Reads 0 when the response never sets it.
     */
    private int code;
    /**
     * Null until setData is called. getData returns this same instance, not a copy.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Figures come in reward and order-count pairs for each period. Because they are strings,
     * summing or comparing periods needs parsing and a plan for null or empty text. Nothing here
     * ties the period values to the totals.
     */
    public static class DataBean implements Serializable {

        /**
         * Kept as text, so a value such as "12.50" keeps its exact form until it is parsed.
         */
        private String total_reward;
        private String total_order_count;
        private String today_reward;
        private String today_order_count;
        private String yesterday_reward;
        private String yesterday_order_count;
        private String current_month_reward;
        private String current_month_order_count;
        private String last_month_reward;
        private String last_month_order_count;
        /**
         * Both flags are primitive booleans and are false unless set. Their accessors are named
         * isIs_clerk and isIs_mall because each field name already begins with "is".
         */
        private boolean is_clerk;
        private  boolean  is_mall;

        public boolean isIs_mall() {
            return is_mall;
        }

        public void setIs_mall(boolean is_mall) {
            this.is_mall = is_mall;
        }

        public boolean isIs_clerk() {
            return is_clerk;
        }

        public void setIs_clerk(boolean is_clerk) {
            this.is_clerk = is_clerk;
        }

        public String getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(String total_reward) {
            this.total_reward = total_reward;
        }

        public String getTotal_order_count() {
            return total_order_count;
        }

        public void setTotal_order_count(String total_order_count) {
            this.total_order_count = total_order_count;
        }

        public String getToday_reward() {
            return today_reward;
        }

        public void setToday_reward(String today_reward) {
            this.today_reward = today_reward;
        }

        public String getToday_order_count() {
            return today_order_count;
        }

        public void setToday_order_count(String today_order_count) {
            this.today_order_count = today_order_count;
        }

        public String getYesterday_reward() {
            return yesterday_reward;
        }

        public void setYesterday_reward(String yesterday_reward) {
            this.yesterday_reward = yesterday_reward;
        }

        public String getYesterday_order_count() {
            return yesterday_order_count;
        }

        public void setYesterday_order_count(String yesterday_order_count) {
            this.yesterday_order_count = yesterday_order_count;
        }

        public String getCurrent_month_reward() {
            return current_month_reward;
        }

        public void setCurrent_month_reward(String current_month_reward) {
            this.current_month_reward = current_month_reward;
        }

        public String getCurrent_month_order_count() {
            return current_month_order_count;
        }

        public void setCurrent_month_order_count(String current_month_order_count) {
            this.current_month_order_count = current_month_order_count;
        }

        public String getLast_month_reward() {
            return last_month_reward;
        }

        public void setLast_month_reward(String last_month_reward) {
            this.last_month_reward = last_month_reward;
        }

        public String getLast_month_order_count() {
            return last_month_order_count;
        }

        public void setLast_month_order_count(String last_month_order_count) {
            this.last_month_order_count = last_month_order_count;
        }
    }
}
