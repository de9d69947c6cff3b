package com.dallario.www.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads the map an Alipay AuthTask.authV2 call answers: resultStatus ("9000" done, "6001" cancelled), and in
 * result the pairs "k=v&..." among which result_code ("200" granted) and auth_code.
 */
public class AlipayUtil {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets whether the values in result come wrapped in quotes ("...")
     */
    public AlipayUtil(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, eq);
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
