/*
 * Reads a top-level coupon_list with no code or data wrapper; each entry holds only a sub_price
 * string, and the list is null if absent.
 */
package com.dallario.www.enitry;

import java.util.List;

public class NewUserCouponBean {

    private List<CouponListBean> coupon_list;

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    public static class CouponListBean {

        private String sub_price;

        public String getSub_price() {
            return sub_price;
        }
    }
}
