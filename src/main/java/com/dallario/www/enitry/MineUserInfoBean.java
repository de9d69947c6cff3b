/*
 * Holds a user-profile response as plain objects: an int code next to a DataBean payload that
 * nests option, identity, linked-account (WeChat, QQ, Alipay) and check-in sub-objects. No member
 * holds logic; each field is reached through a getter/setter pair, so values are exactly as set by
 * hand or as bound by Gson. Gson's default naming ties each snake_case field to the JSON key of
 * the same spelling, and only continueX is remapped by annotation. Every class here implements
 * Serializable, so a whole tree can be passed or stored as one object, which requires each nested
 * type to stay Serializable too.
 */
package com.dallario.www.enitry;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and older serialized copies then fail to read back.
 */
public class MineUserInfoBean implements Serializable {

    /**
     * Stays 0 when the key is absent, since Gson leaves unbound primitives at their Java default.
     */
    private int code;
    /**
     * Null when the response has no data key, so callers must check it before reading any profile
     * field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload object; its field names are the JSON keys, so renaming one silently stops it
     * from being filled.
     */
    public static class DataBean implements Serializable {

        private String nickname;
        private String mobile;
        private String avatar;
        /**
         * An int field: a JSON value such as 12.5 fails the whole parse with a JsonSyntaxException
         * rather than being rounded.
         */
        private int integral;
        /**
         * Kept as the text received, so callers do their own parsing; a JSON number 12.50 or
         * string "12.50" both arrive as "12.50", keeping the trailing zero a double would drop.
         */
        private String balance;
        private String share_code;
        /**
         * Null when absent; getOptions then returns null, so chained reads such as
         * getOptions().getId() need a check first.
         */
        private OptionsBean options;
        /**
         * Coupon, favorite and footprint are all Strings, so numeric JSON values arrive as their
         * literal text rather than as counts.
         */
        private String coupon;
        private String favorite;
        private String footprint;
        /**
         * A nested object; Gson builds it only when the key is present.
         */
        private IdentityBean identity;
        /**
         * Held as int, not boolean: Gson's boolean adapter rejects a JSON number, so a 1/0 flag
         * needs an int field, and an absent key leaves 0.
         */
        private int is_vip_card_user;
        private String platform;
        private String card;
        /**
         * Same int-flag handling as the other is_ fields, so a missing key reads as 0.
         */
        private int is_show_pay_code;
        /**
         * Shares its shape with wechat_info but is a separate type, so a change to one class does
         * not carry over to the other.
         */
        private QqInfoBean qq_info;//绑定qq信息
        private int is_bind_wechat;//是否绑定微信
        private int is_bind_qq;//是否绑定qq
        private int is_pay_password;//是否设置支付密码
        private WechatInfoBean wechat_info;//微信绑定信息
        /**
         * Under the 1/0 rule stated here, a missing key leaves 0 and so reads as not bound.
         */
        private int is_bind_mobile;// 统一登录是否关联了手机号（1=是，0=否）当是登录类型时先进行手机号绑定操作
        private int is_bind_alipay;// 统一登录是否关联了支付宝（1=是，0=否），
        private AlipayInfoBean alipay_info;// 支付宝绑定链接信息
        /**
         * Gson does not enforce the 1/0 range, so any other integer passes through unchanged.
         */
        private int subscribe;//统一登录：是否关注公众号（1=是，0=否）; 站内微信登录：是否关注门店授权关联的公众号（1=是，0=否）
        private String wechat_name;//授权微信登录的微信名称
        private String wechat_logo;//授权微信登录的微信头像
        /**
         * Stored as a plain String; nothing here checks its format.
         */
        private String qrcode;//用户门店小程序二维码
        /**
         * Null when absent, so the check-in counters below are then unreachable rather than 0.
         */
        private CheckInBean check_in;
        /**
         * The element type is unspecified, so Gson fills it with its generic forms: maps for
         * objects, lists for arrays, Double for numbers and String for text.
         */
        private List<?> other_config;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Returns the top-level points value; OptionsBean carries its own integral, and nothing
         * here keeps the two equal.
         */
        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        /**
         * Returns the raw text, which may be null when the key is absent.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getShare_code() {
            return share_code;
        }

        public void setShare_code(String share_code) {
            this.share_code = share_code;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public void setOptions(OptionsBean options) {
            this.options = options;
        }

        public String getFavorite() {
            return favorite;
        }

        public void setFavorite(String favorite) {
            this.favorite = favorite;
        }

        public String getFootprint() {
            return footprint;
        }

        public void setFootprint(String footprint) {
            this.footprint = footprint;
        }

        public IdentityBean getIdentity() {
            return identity;
        }

        public void setIdentity(IdentityBean identity) {
            this.identity = identity;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public int getIs_vip_card_user() {
            return is_vip_card_user;
        }

        public void setIs_vip_card_user(int is_vip_card_user) {
            this.is_vip_card_user = is_vip_card_user;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getIs_pay_password() {
            return is_pay_password;
        }

        public void setIs_pay_password(int is_pay_password) {
            this.is_pay_password = is_pay_password;
        }

        public int getIs_show_pay_code() {
            return is_show_pay_code;
        }

        public void setIs_show_pay_code(int is_show_pay_code) {
            this.is_show_pay_code = is_show_pay_code;
        }

        public int getIs_bind_wechat() {
            return is_bind_wechat;
        }

        public void setIs_bind_wechat(int is_bind_wechat) {
            this.is_bind_wechat = is_bind_wechat;
        }

        public WechatInfoBean getWechat_info() {
            return wechat_info;
        }

        public void setWechat_info(WechatInfoBean wechat_info) {
            this.wechat_info = wechat_info;
        }

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public QqInfoBean getQq_info() {
            return qq_info;
        }

        public void setQq_info(QqInfoBean qq_info) {
            this.qq_info = qq_info;
        }

        public int getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(int is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }

        public int getIs_bind_alipay() {
            return is_bind_alipay;
        }

        public void setIs_bind_alipay(int is_bind_alipay) {
            this.is_bind_alipay = is_bind_alipay;
        }

        public AlipayInfoBean getAlipay_info() {
            return alipay_info;
        }

        public void setAlipay_info(AlipayInfoBean alipay_info) {
            this.alipay_info = alipay_info;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }

        public String getWechat_name() {
            return wechat_name;
        }

        public void setWechat_name(String wechat_name) {
            this.wechat_name = wechat_name;
        }

        public String getWechat_logo() {
            return wechat_logo;
        }

        public void setWechat_logo(String wechat_logo) {
            this.wechat_logo = wechat_logo;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public CheckInBean getCheck_in() {
            return check_in;
        }

        public void setCheck_in(CheckInBean check_in) {
            this.check_in = check_in;
        }

        /**
         * Elements come back as Gson's generic types, so callers cast each one by hand.
         */
        public List<?> getOther_config() {
            return other_config;
        }

        public void setOther_config(List<?> other_config) {
            this.other_config = other_config;
        }

        /**
         * A record of user values nested inside the profile; several names (avatar, integral,
         * balance, platform) repeat ones on DataBean but are bound from this object's own keys.
         */
        public static class OptionsBean implements Serializable {

            /**
             * Both ids are ints, so a non-integer JSON value fails the parse.
             */
            private int id;
            private int user_id;
            private String code;
            private String avatar;
            private String platform_user_id;
            /**
             * Current and total points are separate fields, and this class does no arithmetic
             * between them.
             */
            private int integral;
            private int total_integral;
            /**
             * Balance and total_balance are Strings, keeping the received text as is.
             */
            private String balance;
            private String total_balance;
            /**
             * These parent ids default to 0 when absent, just like the matching fields in
             * IdentityBean.
             */
            private int parent_id;
            private int top_parent_id;
            /**
             * Int flag; absent means 0.
             */
            private int is_blacklist;
            private String contact_way;
            private String remark;
            private int is_delete;
            /**
             * Kept as received text, with no date parsing done here.
             */
            private String junior_at;//注册时间
            private String platform;//注册平台
            /**
             * A third parent id beside parent_id and top_parent_id, filled only from its own key.
             */
            private int temp_parent_id;
            private String remark_name;
            /**
             * A String, bound from the JSON key of the same name like the other fields.
             */
            private String pay_password;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPlatform_user_id() {
                return platform_user_id;
            }

            public void setPlatform_user_id(String platform_user_id) {
                this.platform_user_id = platform_user_id;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public int getTotal_integral() {
                return total_integral;
            }

            public void setTotal_integral(int total_integral) {
                this.total_integral = total_integral;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getTotal_balance() {
                return total_balance;
            }

            public void setTotal_balance(String total_balance) {
                this.total_balance = total_balance;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getTop_parent_id() {
                return top_parent_id;
            }

            public void setTop_parent_id(int top_parent_id) {
                this.top_parent_id = top_parent_id;
            }

            public int getIs_blacklist() {
                return is_blacklist;
            }

            public void setIs_blacklist(int is_blacklist) {
                this.is_blacklist = is_blacklist;
            }

            public String getContact_way() {
                return contact_way;
            }

            public void setContact_way(String contact_way) {
                this.contact_way = contact_way;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public String getJunior_at() {
                return junior_at;
            }

            public void setJunior_at(String junior_at) {
                this.junior_at = junior_at;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public int getTemp_parent_id() {
                return temp_parent_id;
            }

            public void setTemp_parent_id(int temp_parent_id) {
                this.temp_parent_id = temp_parent_id;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getPay_password() {
                return pay_password;
            }

            public void setPay_password(String pay_password) {
                this.pay_password = pay_password;
            }
        }

        /**
         * The user's membership and sharing position, bound from the identity object.
         */
        public static class IdentityBean implements Serializable {

            private String parent_name;
            private String level_name;
            /**
             * An int level number, separate from the display text in level_name.
             */
            private int member_level;
            private String member_pic_url;
            /**
             * The is_ fields here are ints for the same reason as on DataBean: a JSON number
             * cannot bind to boolean.
             */
            private int is_admin;
            private int is_clerk;
            /**
             * Defaults to 0 when absent.
             */
            private int clerk_id;
            private int is_bind_share;
            /**
             * Repeats the parent id names in OptionsBean, but each class is bound from its own
             * JSON object.
             */
            private int parent_id;
            private int top_parent_id;
            private String top_parent_name;
            private int is_top_share;

            public String getParent_name() {
                return parent_name;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public int getMember_level() {
                return member_level;
            }

            public void setMember_level(int member_level) {
                this.member_level = member_level;
            }

            public String getMember_pic_url() {
                return member_pic_url;
            }

            public void setMember_pic_url(String member_pic_url) {
                this.member_pic_url = member_pic_url;
            }

            public int getIs_admin() {
                return is_admin;
            }

            public void setIs_admin(int is_admin) {
                this.is_admin = is_admin;
            }

            public int getIs_clerk() {
                return is_clerk;
            }

            public void setIs_clerk(int is_clerk) {
                this.is_clerk = is_clerk;
            }

            public int getClerk_id() {
                return clerk_id;
            }

            public void setClerk_id(int clerk_id) {
                this.clerk_id = clerk_id;
            }

            public int getIs_bind_share() {
                return is_bind_share;
            }

            public void setIs_bind_share(int is_bind_share) {
                this.is_bind_share = is_bind_share;
            }

            public int getIs_top_share() {
                return is_top_share;
            }

            public void setIs_top_share(int is_top_share) {
                this.is_top_share = is_top_share;
            }

            public int getParent_id() {
                return parent_id;
            }

            public void setParent_id(int parent_id) {
                this.parent_id = parent_id;
            }

            public int getTop_parent_id() {
                return top_parent_id;
            }

            public void setTop_parent_id(int top_parent_id) {
                this.top_parent_id = top_parent_id;
            }

            public String getTop_parent_name() {
                return top_parent_name;
            }

            public void setTop_parent_name(String top_parent_name) {
                this.top_parent_name = top_parent_name;
            }
        }

        /**
         * Linked WeChat account details; null on DataBean when the key is missing.
         */
        public static class WechatInfoBean implements Serializable {
            private String auth_type;//授权方式
            private String nickname;
            private String avatar;
            private String account;

            public String getAuth_type() {
                return auth_type;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }

        /**
         * The same four String fields as WechatInfoBean, bound from the qq_info object.
         */
        public static class QqInfoBean implements Serializable {
            private String auth_type;
            private String nickname;
            private String avatar;
            private String account;

            public String getAuth_type() {
                return auth_type;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }
        }

        /**
         * Only a nickname and avatar are kept for the Alipay link.
         */
        public static class AlipayInfoBean implements Serializable {
            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Check-in counters, reached through DataBean.check_in.
         */
        public static class CheckInBean implements Serializable {

            /**
             * continue is a Java keyword and cannot be a field name, so the annotation binds the
             * JSON key "continue" to continueX; removing it leaves the field at 0.
             */
            @SerializedName("continue")
            private int continueX;
            /**
             * Defaults to 0 when the key is absent.
             */
            private int total;
            /**
             * Unlike the other fields this name is camelCase, so it binds only to the key spelled
             * todayAward exactly.
             */
            private String todayAward;

            /**
             * The accessor names follow the field, not the JSON key.
             */
            public int getContinueX() {
                return continueX;
            }

            public void setContinueX(int continueX) {
                this.continueX = continueX;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public String getTodayAward() {
                return todayAward;
            }

            public void setTodayAward(String todayAward) {
                this.todayAward = todayAward;
            }
        }
    }
}
