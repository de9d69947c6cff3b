/*
 * Serializable tree for a balance response. A code and message wrap a DataBean, which holds
 * balance amounts as text, a RechargePageCustomBean of recharge-screen labels and styling, and a
 * SettingBean of page, picture and payment settings. Every nested type also implements
 * Serializable, so the whole graph can be written with Java serialization. A non-serializable
 * field added anywhere in the tree would make that throw NotSerializableException. No type
 * declares a serialVersionUID, so the default is computed from the class shape, and adding or
 * renaming fields breaks reading of earlier serialized copies.
 */
package com.dallario.www.enitry;

import java.io.Serializable;

public class BlanceBean  implements Serializable{

    /**
     * A primitive int reads 0 when it is never set, so a missing code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers must check it before reading the nested
     * balance fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the held DataBean itself, not a copy, so setting fields on the result changes this
     * response too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds amounts as strings, so any sum or comparison needs parsing first. The caller must
     * handle null or empty text. balance, total_balance, balance_unpay and balance_payed are not
     * checked against each other here.
     */
    public static class DataBean implements Serializable {

        /**
         * Both nested objects start null and stay null unless set, so getRecharge_page_custom and
         * getSetting may return null.
         */
        private RechargePageCustomBean recharge_page_custom;
        private SettingBean setting;
        /**
         * Being text, a value keeps exactly the form it was set with; for example "10.00" is not
         * shortened to "10".
         */
        private String balance;
        private String total_balance;
        private String balance_unpay;
        private String balance_payed;

        public String getBalance_payed() {
            return balance_payed;
        }

        public void setBalance_payed(String balance_payed) {
            this.balance_payed = balance_payed;
        }

        public RechargePageCustomBean getRecharge_page_custom() {
            return recharge_page_custom;
        }

        public void setRecharge_page_custom(RechargePageCustomBean recharge_page_custom) {
            this.recharge_page_custom = recharge_page_custom;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getTotal_balance() {
            return total_balance;
        }

        public void setTotal_balance(String total_balance) {
            this.total_balance = total_balance;
        }

        public String getBalance_unpay() {
            return balance_unpay;
        }

        public void setBalance_unpay(String balance_unpay) {
            this.balance_unpay = balance_unpay;
        }

        /**
         * Recharge-screen text and styling values, all strings except is_lottery_open. Radius and
         * colour values are kept as text and must be converted by whatever code applies them.
         */
        public static class RechargePageCustomBean implements Serializable {

            private String balance_title;
            private String recharge_amount_title;
            private String recharge_explanation_title;
            private String recharge_btn_title;
            private String recharge_btn_radius;
            private String recharge_btn_color;
            private String recharge_btn_background;
            private String lottery_type;
            private String lottery_icon_url;
            /**
             * An int rather than a boolean, so it keeps whatever number it is given and reads 0
             * when unset.
             */
            private int is_lottery_open;

            public int getIs_lottery_open() {
                return is_lottery_open;
            }

            public void setIs_lottery_open(int is_lottery_open) {
                this.is_lottery_open = is_lottery_open;
            }

            public String getLottery_type() {
                return lottery_type;
            }

            public void setLottery_type(String lottery_type) {
                this.lottery_type = lottery_type;
            }

            public String getLottery_icon_url() {
                return lottery_icon_url;
            }

            public void setLottery_icon_url(String lottery_icon_url) {
                this.lottery_icon_url = lottery_icon_url;
            }

            public String getBalance_title() {
                return balance_title;
            }

            public void setBalance_title(String balance_title) {
                this.balance_title = balance_title;
            }

            public String getRecharge_amount_title() {
                return recharge_amount_title;
            }

            public void setRecharge_amount_title(String recharge_amount_title) {
                this.recharge_amount_title = recharge_amount_title;
            }

            public String getRecharge_explanation_title() {
                return recharge_explanation_title;
            }

            public void setRecharge_explanation_title(String recharge_explanation_title) {
                this.recharge_explanation_title = recharge_explanation_title;
            }

            public String getRecharge_btn_radius() {
                return recharge_btn_radius;
            }

            public void setRecharge_btn_radius(String recharge_btn_radius) {
                this.recharge_btn_radius = recharge_btn_radius;
            }

            public String getRecharge_btn_title() {
                return recharge_btn_title;
            }

            public void setRecharge_btn_title(String recharge_btn_title) {
                this.recharge_btn_title = recharge_btn_title;
            }

            public String getRecharge_btn_background() {
                return recharge_btn_background;
            }

            public void setRecharge_btn_background(String recharge_btn_background) {
                this.recharge_btn_background = recharge_btn_background;
            }

            public String getRecharge_btn_color() {
                return recharge_btn_color;
            }

            public void setRecharge_btn_color(String recharge_btn_color) {
                this.recharge_btn_color = recharge_btn_color;
            }
        }

        /**
         * Settings block in which three BjPicUrlBean fields each sit beside a string default:
         * bj_pic_defalut with bj_pic_url, re_pic_defalut with re_pic_url, and ad_pic_defalut with
         * ad_pic_url. Each of the six may be null independently.
         */
        public static class SettingBean implements Serializable {

            private String type;
            private String open_type;
            private String bj_pic_defalut;
            private BjPicUrlBean bj_pic_url;
            private String page_url;
            private String params;
            private String explain;
            private String re_name;
            private String re_pic_defalut;
            private BjPicUrlBean re_pic_url;
            private String ad_pic_defalut;
            private BjPicUrlBean ad_pic_url;
            /**
             * An int flag that is 0 when unset. Any other number is stored as given, with no range
             * check.
             */
            private int is_pay_password;
            /**
             * status is a String while is_pay_password is an int, so the two flags have to be
             * compared in different ways.
             */
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getIs_pay_password() {
                return is_pay_password;
            }

            public void setIs_pay_password(int is_pay_password) {
                this.is_pay_password = is_pay_password;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPage_url() {
                return page_url;
            }

            public void setPage_url(String page_url) {
                this.page_url = page_url;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public String getOpen_type() {
                return open_type;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public String getParams() {
                return params;
            }

            public void setParams(String params) {
                this.params = params;
            }

            public String getRe_name() {
                return re_name;
            }

            public void setRe_name(String re_name) {
                this.re_name = re_name;
            }

            /**
             * Returns the stored BjPicUrlBean reference, so changing its url also changes this
             * setting.
             */
            public BjPicUrlBean getBj_pic_url() {
                return bj_pic_url;
            }

            public void setBj_pic_url(BjPicUrlBean bj_pic_url) {
                this.bj_pic_url = bj_pic_url;
            }

            public String getBj_pic_defalut() {
                return bj_pic_defalut;
            }

            public void setBj_pic_defalut(String bj_pic_defalut) {
                this.bj_pic_defalut = bj_pic_defalut;
            }

            public BjPicUrlBean getAd_pic_url() {
                return ad_pic_url;
            }

            public void setAd_pic_url(BjPicUrlBean ad_pic_url) {
                this.ad_pic_url = ad_pic_url;
            }

            public String getAd_pic_defalut() {
                return ad_pic_defalut;
            }

            public void setAd_pic_defalut(String ad_pic_defalut) {
                this.ad_pic_defalut = ad_pic_defalut;
            }

            public BjPicUrlBean getRe_pic_url() {
                return re_pic_url;
            }

            public void setRe_pic_url(BjPicUrlBean re_pic_url) {
                this.re_pic_url = re_pic_url;
            }

            public String getRe_pic_defalut() {
                return re_pic_defalut;
            }

            public void setRe_pic_defalut(String re_pic_defalut) {
                this.re_pic_defalut = re_pic_defalut;
            }

            /**
             * A single-url wrapper shared by bj_pic_url, re_pic_url and ad_pic_url, so any field
             * added or renamed here affects all three.
             */
            public static class BjPicUrlBean implements Serializable {

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
