/*
 * Holds a response with an int code and a DataBean of money figures. Each figure is a String
 * getter/setter pair with no logic, bound by Gson under the JSON key spelled like the field. Both
 * classes implement Serializable, so the whole object can be passed or stored as one unit.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class ShareConfigBean implements Serializable {

    /**
     * Stays 0 when the key is absent.
     */
    private int code;
    /**
     * Null when the response has no data key.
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
     * Every amount is a String, so a JSON 8.50 arrives as "8.50" with its trailing zero, and
     * callers must parse it themselves before any sums.
     */
    public static class DataBean implements Serializable {

        private String money;
        private String un_pay;
        private String un_issue;
        private String current_month_money;
        private String last_month_money;
        private String cash_money;
        private String total_money;
        /**
         * Like the others, this is null when absent; nothing here derives totals from the other
         * fields.
         */
        private String total_cash;

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getUn_issue() {
            return un_issue;
        }

        public void setUn_issue(String un_issue) {
            this.un_issue = un_issue;
        }

        public String getCurrent_month_money() {
            return current_month_money;
        }

        public void setCurrent_month_money(String current_month_money) {
            this.current_month_money = current_month_money;
        }

        public String getLast_month_money() {
            return last_month_money;
        }

        public void setLast_month_money(String last_month_money) {
            this.last_month_money = last_month_money;
        }
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }



        public String getUn_pay() {
            return un_pay;
        }

        public void setUn_pay(String un_pay) {
            this.un_pay = un_pay;
        }

        public String getCash_money() {
            return cash_money;
        }

        public void setCash_money(String cash_money) {
            this.cash_money = cash_money;
        }

        public String getTotal_cash() {
            return total_cash;
        }

        public void setTotal_cash(String total_cash) {
            this.total_cash = total_cash;
        }
    }
}
