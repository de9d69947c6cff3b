/*
 * Holds the endpoint paths of the mall backend as relative strings, grouped by prefix: sign-in
 * under passport/, account under user/, home and goods, order, and payment. A caller joins a path
 * onto BASE_URL to form the full address. None of the paths starts with a slash.
 */
package com.dallario.www.constant;

import com.dallario.www.http.ApiService;

/**
 * Paths of the mall backend. Each path is relative to BASE_URL, except PASSPORT_PIC_CAPTCHA,
 * which LoginActivity also appends to BASE_URL to load the captcha image directly.
 */
public class Api {

    /** The system property "mall.base_url" points the app at a server (for example one on this machine). */
    public static final String BASE_URL = System.getProperty("mall.base_url", ApiService.url);

    /**
     * Sign-in paths under passport/. ALIPAY_USERINFO also lives under passport/, although its name
     * lacks the PASSPORT_ prefix.
     */
    public static final String PASSPORT_LOGIN = "passport/login";
    public static final String PASSPORT_SMS_CAPTCHA = "passport/sms-captcha";
    public static final String PASSPORT_PIC_CAPTCHA = "passport/pic-captcha";
    public static final String PASSPORT_FORGET_PASSWORD = "passport/forget-password";
    public static final String PASSPORT_GET_ALIPAY = "passport/alipay-auth-info";
    public static final String ALIPAY_USERINFO = "passport/alipay-user-info";

    /**
     * Account paths under user/. USER_SURE_TO_CANCLE maps to user/cancel, so search by path rather
     * than by constant name.
     */
    public static final String USER_USER_INFO = "user/user-info";
    public static final String USER_CONFIG = "user/config";
    public static final String USER_PASSWORD_UPDATE = "user/update-password";
    public static final String USER_PAY_PASSWORD = "user/pay-password";
    public static final String USER_SHARE_CODE = "user/bind-share-code";
    public static final String USER_SURE_TO_CANCLE = "user/cancel";

    public static final String INDEX_TPL_INDEX = "index/tpl-index";
    public static final String GOODS_DETAILS = "goods/detail";
    /**
     * Plugin routes sit under plugin/<name>/ rather than under the matching core prefix, so this
     * goods path is not under goods/.
     */
    public static final String GROUP_BYING_ACTIVITY = "plugin/group-buying/activity/goods-activities";

    public static final String ORDER_PREVIEW = "order/preview";
    /**
     * The miaosha preview is a separate plugin path beside the plain order/preview.
     * ORDER_GROUP_BUY likewise lists orders from the group-buying plugin, not from order/list.
     */
    public static final String MIAOSHA_ORDER_PREVIEW = "plugin/miaosha/order/preview";
    public static final String ORDER_SUBMIT = "order/submit";
    public static final String ORDER_PAY_DATA = "order/pay-data";
    public static final String ORDER_LIST = "order/list";
    public static final String ORDER_GROUP_BUY = "plugin/group-buying/order/list";
    public static final String ORDER_DETAIL = "order/detail";
    public static final String ORDER_OVER_CANCLE = "order/cancel";
    public static final String ORDER_SURE_CONFIRM = "order/confirm";
    public static final String ORDER_REFUND_DETAIL = "order/refund-detail";
    public static final String ORDER_EXPRESS_DETAIL = "order/express-detail";

    /**
     * payment/pay-data is a different path from order/pay-data above, so ORDER_PAY_DATA and
     * PAYMENT_PAY_DATA reach different endpoints.
     */
    public static final String PAYMENT_LIST_PAY_DATA = "payment/list-pay-data";
    public static final String PAYMENT_PAY_MENTS = "payment/get-payments";
    public static final String PAYMENT_PAY_DATA = "payment/pay-data";
}
