/*
 * Reply whose data.config holds a list of pay type strings; reaching that list takes three nested
 * getters.
 */
package com.dallario.www.enitry;

import java.util.List;

public class WithDrawConfigBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ConfigBean config;

        public ConfigBean getConfig() {
            return config;
        }

        public static class ConfigBean {

            /**
             * Plain strings, so each pay type is whatever text the reply sends.
             */
            private List<String> pay_type;

            public List<String> getPay_type() {
                return pay_type;
            }
        }
    }
}
