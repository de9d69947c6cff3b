/*
 * Reply carrying the parameters of a WeChat app payment under data.wechat, all read through
 * getters.
 */
package com.dallario.www.enitry;

import com.google.gson.annotations.SerializedName;

public class WechatPayBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private WechatDTO wechat;

        public WechatDTO getWechat() {
            return wechat;
        }

        public static class WechatDTO {

            private String appId;
            /**
             * Gson matches these fields by exact name, so the mixed casing of appId, partnerid and
             * nonceStr must follow the reply's keys.
             */
            private String partnerid;
            private String prepayid;
            private String nonceStr;
            /**
             * package is a Java keyword, so the field is named packageX. This annotation makes
             * Gson map the JSON key "package" onto it; without it the value stays null.
             */
            @SerializedName("package")
            private String packageX;
            private String timeStamp;

            public String getAppId() {
                return appId;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getTimeStamp() {
                return timeStamp;
            }
        }
    }
}
