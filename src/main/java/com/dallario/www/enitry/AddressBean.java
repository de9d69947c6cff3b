/*
 * Describes the saved-address reply: data.list holds one entry per address with an id, contact
 * name, mobile, address text and is_default. Any field left unfilled is null.
 */
package com.dallario.www.enitry;

import java.util.List;

public class AddressBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private String id;
            private String name;
            private String mobile;
            private String address;
            /**
             * is_default is a String, not a boolean, so callers compare its text, and an unset
             * value is null rather than false.
             */
            private String is_default;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_default() {
                return is_default;
            }
        }
    }
}
