/*
 * Reply holding an amount and a list of entries, each with a name, an icon and a key. The class
 * never assigns these fields itself and only exposes them through getters.
 */
package com.dallario.www.enitry;

import java.util.List;

public class PayOrderInfoBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * The amount is kept as text, so any arithmetic on it needs parsing first.
         */
        private String amount;
        private List<ListDTO> list;

        public String getAmount() {
            return amount;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private String name;
            private String icon;
            private String key;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getKey() {
                return key;
            }
        }
    }
}
