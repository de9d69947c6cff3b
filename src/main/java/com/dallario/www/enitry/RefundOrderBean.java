/*
 * Reply whose data holds one list object rather than an array. That object splits strings into
 * confirmed and unconfirmed lists and also carries a second, separate string list.
 */
package com.dallario.www.enitry;

import java.util.List;

public class RefundOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Despite its name this is a single object, so a reply giving an array here would not fit
         * this type.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private RefundListBean refund_list;
            private List<String> refund_list_2;

            public RefundListBean getRefund_list() {
                return refund_list;
            }

            public List<String> getRefund_list_2() {
                return refund_list_2;
            }

            public static class RefundListBean {

                private List<String> confirm_list;
                private List<String> not_confirm_list;

                public List<String> getConfirm_list() {
                    return confirm_list;
                }

                public List<String> getNot_confirm_list() {
                    return not_confirm_list;
                }
            }
        }
    }
}
