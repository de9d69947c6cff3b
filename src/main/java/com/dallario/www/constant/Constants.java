package com.dallario.www.constant;

public class Constants {
    // 微信开放平台 appid / appsecret (WeChat sign-in, pay and share; Umeng's WeChat platform)
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    // Minutes an unpaid order stays payable, as text: PayOrderActivity parses it.
    public static final String CONFIG_OVERTIME = "15";

    // Points worth one yuan of price.
    public static final int INTEGRAL_CONVERSION_PRICE = 100;

    // The bundle ("pick") rule of the pick page loaded last: at most PICK_CHECK_NUM goods for
    // PICK_RULE_PRICE. NavsGoodsActivity sets both from the page's template.
    public static int PICK_CHECK_NUM;
    public static double PICK_RULE_PRICE;

    // The push registration id sent as the x-push-id header; empty until one is set.
    public static String PUSH_REGISTRATIONID_ID = "";
}
