/*
 * Describes the bank-card reply, nested two data levels deep. The list is reached as
 * getData().getData().getList(), and each entry has an id, bank name and bank number, all Strings.
 */
package com.dallario.www.enitry;

import java.util.List;

public class BankCardListBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * DataBeanX is the outer data object, and its own data field holds the DataBean with the list.
     * Either level can be null, so each step of the chain needs a check.
     */
    public static class DataBeanX {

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

                private String id;
                private String bank_name;
                private String bank_number;

                public String getId() {
                    return id;
                }

                public String getBank_name() {
                    return bank_name;
                }

                public String getBank_number() {
                    return bank_number;
                }
            }
        }
    }
}
