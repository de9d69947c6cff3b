/*
 * Reply with an integer code whose data carries one list object, not an array, holding two counts
 * kept as strings.
 */
package com.dallario.www.enitry;

public class ShareTeamIndexBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Both counts are strings, so summing them needs parsing first; "3" and "4" give 7
             * only after conversion.
             */
            private String first_count;
            private String second_count;

            public String getFirst_count() {
                return first_count;
            }

            public String getSecond_count() {
                return second_count;
            }
        }
    }
}
