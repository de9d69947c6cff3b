/*
 * Holds a tree of plain data objects: a top-level holder with an int code and a DataDTO, under
 * which each group of settings, images and plugin options is its own static nested class. Nothing
 * here computes a value. Every field is public, and the only methods are get/set pairs on DataDTO
 * and on MallDTO.SettingDTO, each of which only reads or assigns one field. Data goes in by
 * assigning fields, directly or through setters, and comes out by walking a chain such as
 * data.mall.setting.contact_tel, where any link may be null. Every nested class implements
 * Serializable, so a whole tree can be written with Java object serialization.
 */
package com.dallario.www.enitry;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. No constructor is declared, so the implicit no-arg constructor leaves code at
 * 0 and data null until something assigns them. No class here declares a serialVersionUID, so Java
 * serialization computes one from each class's shape. Adding, removing or retyping a field changes
 * that value, and a stream written before the change then fails to read back with
 * InvalidClassException.
 */
public class HomeBean implements Serializable {

    /**
     * A primitive int with no range check. An unassigned value reads as 0, and because a primitive
     * cannot be null, that looks the same as an explicit 0.
     */
    public int code;
    /**
     * The only link to all content below. Nothing in this class creates it, so a reader must check
     * it for null before reaching into any section.
     */
    public DataDTO data;

    /**
     * Groups the sections. Each field is a plain reference that nothing copies, so if one section
     * object is assigned to two DataDTO instances, a change made through one is seen through the
     * other.
     */
    public static class DataDTO implements Serializable {

        public MallDTO mall;
        public NavbarDTO navbar;
        public UserCenterDTO user_center;
        public PluginDTO plugin;
        public CopyrightDTO copyright;
        /**
         * The leading double underscore is part of the name and carries into get__wxapp_img and
         * set__wxapp_img. Anything that matches fields or accessors by name has to use that exact
         * spelling.
         */
        public WxappImgDTO __wxapp_img;
        public ShareSettingDTO share_setting;
        public ShareSettingCustomDTO share_setting_custom;
        public RechargePageCustomDTO recharge_page_custom;
        public AuthPageDTO auth_page;
        public CatStyleDTO cat_style;
        public ThemeColorDTO theme_color;
        /**
         * The list's element type is BarTitleDTO. It may be null or empty, or it may hold null
         * entries, because no code here checks it.
         */
        public List<BarTitleDTO> bar_title;

        /**
         * Each accessor in DataDTO only reads or assigns its field. Since the fields are public as
         * well, assigning mall directly has the same effect as calling setMall, and neither path
         * runs any check or side effect.
         */
        public MallDTO getMall() {
            return mall;
        }

        public void setMall(MallDTO mall) {
            this.mall = mall;
        }

        public NavbarDTO getNavbar() {
            return navbar;
        }

        public void setNavbar(NavbarDTO navbar) {
            this.navbar = navbar;
        }

        /**
         * Accessor names keep the field's underscore: getUser_center, not getUserCenter. A
         * java.beans-style tool that derives property names from getters therefore sees a property
         * called user_center, which matches the field.
         */
        public UserCenterDTO getUser_center() {
            return user_center;
        }

        public void setUser_center(UserCenterDTO user_center) {
            this.user_center = user_center;
        }

        public PluginDTO getPlugin() {
            return plugin;
        }

        public void setPlugin(PluginDTO plugin) {
            this.plugin = plugin;
        }

        public CopyrightDTO getCopyright() {
            return copyright;
        }

        public void setCopyright(CopyrightDTO copyright) {
            this.copyright = copyright;
        }

        /**
         * Returns the WxappImgDTO image groups. These are unrelated to PluginDTO's app_image
         * objects, even where both describe the same area.
         */
        public WxappImgDTO get__wxapp_img() {
            return __wxapp_img;
        }

        public void set__wxapp_img(WxappImgDTO __wxapp_img) {
            this.__wxapp_img = __wxapp_img;
        }

        public ShareSettingDTO getShare_setting() {
            return share_setting;
        }

        public void setShare_setting(ShareSettingDTO share_setting) {
            this.share_setting = share_setting;
        }

        public ShareSettingCustomDTO getShare_setting_custom() {
            return share_setting_custom;
        }

        public void setShare_setting_custom(ShareSettingCustomDTO share_setting_custom) {
            this.share_setting_custom = share_setting_custom;
        }

        public RechargePageCustomDTO getRecharge_page_custom() {
            return recharge_page_custom;
        }

        public void setRecharge_page_custom(RechargePageCustomDTO recharge_page_custom) {
            this.recharge_page_custom = recharge_page_custom;
        }

        public AuthPageDTO getAuth_page() {
            return auth_page;
        }

        public void setAuth_page(AuthPageDTO auth_page) {
            this.auth_page = auth_page;
        }

        public CatStyleDTO getCat_style() {
            return cat_style;
        }

        public void setCat_style(CatStyleDTO cat_style) {
            this.cat_style = cat_style;
        }

        public ThemeColorDTO getTheme_color() {
            return theme_color;
        }

        public void setTheme_color(ThemeColorDTO theme_color) {
            this.theme_color = theme_color;
        }

        /**
         * Returns the stored list itself, not a copy. Adding to or clearing the result therefore
         * changes this bean.
         */
        public List<BarTitleDTO> getBar_title() {
            return bar_title;
        }

        /**
         * Keeps the caller's list reference without copying it. Later changes to that list show
         * through getBar_title, and passing null simply stores null.
         */
        public void setBar_title(List<BarTitleDTO> bar_title) {
            this.bar_title = bar_title;
        }

        /**
         * Each entry holds three independent Strings. Nothing ties new_name to name or checks
         * value, so an entry with any of them null is stored unchanged.
         */
        public static class BarTitleDTO implements Serializable {

            public String name;
            public String new_name;
            public String value;

        }

        /**
         * Every value here is a String with no format check. A consumer that turns these into
         * colors must handle null and unparseable text itself. This object is separate from
         * MallDTO.SettingDTO's own String theme_color and its CustomThemeColorDTO, and nothing
         * keeps the three in step.
         */
        public static class ThemeColorDTO implements Serializable {

            public String key;
            public String color;
            public String main_text;
            public String secondary_text;
            public String background_s_gradient_o;
            public String background_s_gradient_btn;
            public String background;
            public String background_s;
            public String background_l;
            public String background_gradient;
            public String background_gradient_btn;
            public String background_gradient_l;
            public String background_gradient_o;
            public String background_o;
            public String background_p;
            public String background_q;
            public String border;
            public String border_s;
            public String border_m;

        }

        /**
         * Counts and column numbers are kept as Strings, not ints, so a caller must parse them.
         * Integer.parseInt throws NumberFormatException on null and on an empty string, so guard
         * against both first. The inner field cat_style has the same name as the DataDTO field
         * that holds this object, so data.cat_style.cat_style reaches the String.
         */
        public static class CatStyleDTO implements Serializable {

            public String cat_goods_count;
            public String cat_goods_cols;
            public String recommend_count;
            public String cat_style;

        }

        /**
         * Holds one picture URL plus two hotspot descriptions. Each hotspot is its own object and
         * may be null independently of pic_url.
         */
        public static class AuthPageDTO implements Serializable {

            public HotspotDTO hotspot;
            public HotspotCancelDTO hotspot_cancel;
            public String pic_url;

            /**
             * HotspotDTO and HotspotCancelDTO declare the same eight String fields but are
             * distinct types. One cannot be assigned to the other's field, so shared handling code
             * must either be written for each class or copy the values field by field.
             */
            public static class HotspotDTO implements Serializable {

                /**
                 * The geometry values width, height, top and left are Strings, so arithmetic such
                 * as left plus width needs both values parsed first. For example, "10" and "20"
                 * must become 10 and 20 before they sum to 30; concatenating the Strings gives
                 * "1020".
                 */
                public String width;
                public String height;
                public String top;
                public String left;
                /**
                 * defaultX and defaultY sit beside the geometry fields but have no link to them in
                 * code. Nothing here fills one from the other.
                 */
                public String defaultX;
                public String defaultY;
                public String open_type;
                public String link;

            }

            /**
             * The same shape as HotspotDTO, kept as a separate class. A value written to hotspot
             * does not appear in hotspot_cancel unless it is assigned there too.
             */
            public static class HotspotCancelDTO implements Serializable {

                public String width;
                public String height;
                public String top;
                public String left;
                public String defaultX;
                public String defaultY;
                public String open_type;
                public String link;

            }
        }

        /**
         * Holds labels, colors and a lottery switch for one page. The other values are all
         * Strings, including recharge_btn_radius, so any size must be parsed before use.
         */
        public static class RechargePageCustomDTO implements Serializable {

            public String recharge_btn_title;
            public String recharge_btn_color;
            public String recharge_btn_background;
            public String recharge_btn_radius;
            public String balance_title;
            public String recharge_amount_title;
            /**
             * The only int in this class. Test it with ==, but compare the String fields around it
             * with equals, because == on Strings tests identity, not content.
             */
            public int is_lottery_open;
            public String lottery_icon_url;
            public String recharge_explanation_title;
            public String lottery_type;

        }

        /**
         * Splits into three independent parts: apply, menus and words. Any of them may be null
         * while the others are set.
         */
        public static class ShareSettingCustomDTO implements Serializable {

            public ApplyDTO apply;
            public MenusDTO menus;
            public WordsDTO words;

            /**
             * Holds texts, images and button styling for one screen, plus two nested name/defaultX
             * pairs.
             */
            public static class ApplyDTO implements Serializable {

                public ShareApplyPactDTO share_apply_pact;
                public ShareApplyDTO share_apply;
                public String apply_head_pic;
                public String apply_end_pic;
                public String apply_btn_title;
                public String apply_btn_color;
                public String apply_btn_background;
                /**
                 * The only int here, while the color and title beside it are Strings. An
                 * unassigned value reads as 0.
                 */
                public int apply_btn_round;

                /**
                 * Has the same name/defaultX shape as ShareApplyDTO, which declares the two fields
                 * in the other order. Source order does not affect access, and the two types still
                 * cannot be used in place of each other.
                 */
                public static class ShareApplyPactDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * The twin of ShareApplyPactDTO with the fields reversed in source. A helper that
                 * reads name and defaultX has to be written for each class, or take the two
                 * Strings as arguments.
                 */
                public static class ShareApplyDTO implements Serializable {

                    public String defaultX;
                    public String name;

                }
            }

            /**
             * Holds five entries, each its own class with the same five String fields. OrderDTOX
             * lists icon before name but otherwise matches the rest.
             */
            public static class MenusDTO implements Serializable {

                public QrcodeDTO qrcode;
                public MoneyDTO money;
                /**
                 * OrderDTOX is unrelated to WxappImgDTO.MallDTOX.OrderDTO further down, which
                 * holds only status_bar. The two share no type, so neither can stand in for the
                 * other.
                 */
                public OrderDTOX order;
                public TeamDTO team;
                /**
                 * MenusDTO.CashDTO carries five link-style fields, while WordsDTO.CashDTOX carries
                 * only name and defaultX. The same word cash leads to different shapes depending
                 * on the path taken.
                 */
                public CashDTO cash;

                /**
                 * tel, url and open_type are independent Strings. Nothing here checks that they
                 * agree, so a consumer that picks between them must decide what to do when more
                 * than one is set or all are null.
                 */
                public static class QrcodeDTO implements Serializable {

                    public String name;
                    public String icon;
                    public String tel;
                    public String url;
                    public String open_type;

                }

                /**
                 * Same five-field shape as QrcodeDTO, kept as its own class.
                 */
                public static class MoneyDTO implements Serializable {

                    public String name;
                    public String icon;
                    public String tel;
                    public String url;
                    public String open_type;

                }

                /**
                 * Has the same five fields as its siblings, with icon declared first.
                 */
                public static class OrderDTOX implements Serializable {

                    public String icon;
                    public String name;
                    public String tel;
                    public String url;
                    public String open_type;

                }

                /**
                 * Same five-field shape as the other MenusDTO entries.
                 */
                public static class TeamDTO implements Serializable {

                    public String name;
                    public String icon;
                    public String tel;
                    public String url;
                    public String open_type;

                }

                /**
                 * The last of the five MenusDTO entries, with the same five fields.
                 */
                public static class CashDTO implements Serializable {

                    public String name;
                    public String icon;
                    public String tel;
                    public String url;
                    public String open_type;

                }
            }

            /**
             * Holds fifteen labelled entries, each a separate class with the same name and
             * defaultX pair. Because the classes differ and share no supertype beyond Object and
             * Serializable, code that visits all of them must name each field; there is nothing to
             * loop over.
             */
            public static class WordsDTO implements Serializable {

                public SecondShareDTO second_share;
                public CashDTOX cash;
                public OneShareDTO one_share;
                public PendingMoneyDTO pending_money;
                public CashTypeDTO cash_type;
                public CashMoneyDTO cash_money;
                public ApplyCashDTO apply_cash;
                public ThreeShareDTO three_share;
                public ParentNameDTO parent_name;
                public UserInstructionsDTO user_instructions;
                public CanBePresentedDTO can_be_presented;
                public ShareNameDTO share_name;
                public HeadOfficeDTO head_office;
                public AlreadyPresentedDTO already_presented;
                public OrderMoneyUnDTO order_money_un;

                /**
                 * Holds one name/defaultX pair. Either String may be null, and nothing falls back
                 * from one to the other.
                 */
                public static class SecondShareDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * The X suffix separates this class from MenusDTO.CashDTO, which has a different
                 * shape. Reading words.cash returns this two-field type.
                 */
                public static class CashDTOX implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds the same pair as the other WordsDTO entries. one_share, second_share and
                 * three_share are separate fields, so a lookup by level number has to map 1, 2 and
                 * 3 to them itself.
                 */
                public static class OneShareDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair with no defaults applied.
                 */
                public static class PendingMoneyDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair, with neither field checked.
                 */
                public static class CashTypeDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Same two-String shape as its siblings.
                 */
                public static class CashMoneyDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class ApplyCashDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * The third of the numbered share entries. Level 3 reads words.three_share, not a
                 * list index.
                 */
                public static class ThreeShareDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class ParentNameDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair. Longer text fits here the same way, because both
                 * fields are unbounded Strings.
                 */
                public static class UserInstructionsDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class CanBePresentedDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class ShareNameDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class HeadOfficeDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * Holds one name/defaultX pair.
                 */
                public static class AlreadyPresentedDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }

                /**
                 * The last WordsDTO entry, with the same shape as the others. Any of the fifteen
                 * may be null on its own.
                 */
                public static class OrderMoneyUnDTO implements Serializable {

                    public String name;
                    public String defaultX;

                }
            }
        }

        /**
         * Its ints default to 0 when unassigned, so is_show_share_level, become_condition,
         * consume_condition and level read as 0 rather than missing. A caller cannot tell the two
         * cases apart.
         */
        public static class ShareSettingDTO implements Serializable {

            public int is_show_share_level;
            public int share_goods_status;
            public int become_condition;
            public int consume_condition;
            public int level;
            /**
             * The only String here. The level name lives apart from the int level, and nothing
             * keeps them consistent.
             */
            public String default_level_name;
            /**
             * A wildcard list: elements can be read only as Object, and nothing but null can be
             * added through this reference. A writer must build a typed list first and then assign
             * it. For serialization, the runtime list class and every element must be
             * Serializable, or writing throws NotSerializableException.
             */
            public List<?> share_goods_warehouse_id;

        }

        /**
         * Groups image settings by area. Leaf values in these classes are Strings, and MallDTOX is
         * the one that also nests an object, order. Several type names here end in X and differ
         * from same-named PluginDTO or AccountBarDTO types, which are unrelated classes.
         */
        public static class WxappImgDTO implements Serializable {

            public CommonDTO common;
            /**
             * MallDTOX is unrelated to DataDTO.MallDTO. data.mall and data.__wxapp_img.mall are
             * different classes with different fields.
             */
            public MallDTOX mall;
            public CommunityDTO community;
            /**
             * BonusDTOX has seven image fields, while PluginDTO.BonusDTO only wraps an app_image.
             * Each path reaches its own type.
             */
            public BonusDTOX bonus;
            public LotteryDTOX lottery;
            public MemberDTO member;
            public PosterDTO poster;
            /**
             * CouponDTOX here differs from UserCenterDTO.AccountBarDTO.CouponDTO, which has
             * status, text, page_url and icon.
             */
            public CouponDTOX coupon;
            public CatsDTO cats;
            public FootDTO foot;
            public DiyDTOX diy;
            public CardDTOX card;
            /**
             * VipCardDTOX holds images only, while PluginDTO.VipCardDTO holds permissions and
             * settings. The two names lead to different data.
             */
            public VipCardDTOX vip_card;
            public MchDTOX mch;
            public ExchangeDTO exchange;
            public GoodsDTO goods;
            /**
             * StockDTOX and RegionDTOX share seven field names, with StockDTOX adding foot, max,
             * success and update. They are separate types all the same.
             */
            public StockDTOX stock;
            public OrderSubmitDTO order_submit;
            public SphDTO sph;
            public ClerkDTOX clerk;
            public RegionDTOX region;
            public AppAdminDTO app_admin;
            public CompositionDTO composition;
            public ShareDTO share;

            public static class CommonDTO implements Serializable {

                public String address_bottom;
                public String payment_alipay;
                public String payment_balance;
                public String payment_huodao;
                public String payment_wechat;

            }

            /**
             * Holds a long flat list of image Strings. Each score level comes as a plain and an
             * _active pair, and nothing links a level number to its pair, so code picking by level
             * must map it itself: level 2 in the active state reads score_2_active.
             */
            public static class MallDTOX implements Serializable {

                public String advance;
                public String balance;
                public String balance_recharge;
                public String balance_recharge_search;
                public String binding;
                public String book_out;
                public String close;
                public String coupon_disable_bg;
                public String coupon_enable_bg;
                public String disabled;
                public String flash_sale;
                public String head_nav_bar_mall;
                public String head_nav_bar_search;
                public String huodao;
                public String icon_alipay;
                public String icon_balance;
                public String icon_home_booking;
                public String icon_home_miaosha;
                public String icon_home_pintuan;
                public String icon_integral;
                public String icon_lottery;
                public String icon_member;
                public String icon_ttapp;
                public String icon_wechat;
                public String list_out;
                public String loading;
                public String one_out;
                public String online;
                /**
                 * The one nested object among the image groups. It may be null even when the
                 * surrounding MallDTOX is set, so check it before reading status_bar.
                 */
                public OrderDTO order;
                public String order_pay_result_coupon;
                public String order_pay_success;
                public String pick;
                public String plugins_out;
                public String rate_out;
                public String score_1;
                public String score_1_active;
                public String score_2;
                public String score_2_active;
                public String score_3;
                public String score_3_active;
                public String style_two_end_shadow;

                /**
                 * Holds a single String. It is not MenusDTO.OrderDTOX, which has five fields.
                 */
                public static class OrderDTO implements Serializable {

                    public String status_bar;

                }
            }

            /**
             * style1 to style4 are separate fields, not a list, so a fifth style needs a new field
             * and every reader updated to match.
             */
            public static class CommunityDTO implements Serializable {

                public String apply;
                public String bg;
                public String index;
                public String log;
                public String style1;
                public String style2;
                public String style3;
                public String style4;

            }

            /**
             * Holds seven independent image Strings. None of them falls back to another when null.
             */
            public static class BonusDTOX implements Serializable {

                public String banner;
                public String member;
                public String order;
                public String progress;
                public String right;
                public String success;
                public String wait;

            }

            /**
             * Holds a single background String. PluginDTO.LotteryDTO keeps its own bg_pic and
             * color settings apart from this.
             */
            public static class LotteryDTOX implements Serializable {

                public String bg;

            }

            /**
             * one and two are separate Strings, as are member_left and member_right. Nothing pairs
             * them in code.
             */
            public static class MemberDTO implements Serializable {

                public String banner;
                public String bg;
                public String card;
                public String card_bottom;
                public String coupon;
                public String coupon_index;
                public String coupon_received;
                public String goods;
                public String icon_user_level;
                public String member_left;
                public String member_right;
                public String more;
                public String one;
                public String two;
                public String up;

            }

            /**
             * pic_one to pic_five are separate fields, and their source order is not numeric.
             * Index-based access needs an explicit mapping; for example, index 3 reads pic_three.
             */
            public static class PosterDTO implements Serializable {

                public String bg_time;
                public String card_bg;
                public String card_bg_time;
                public String coupon_bg;
                public String img_card;
                public String img_coupon;
                public String pic_five;
                public String pic_four;
                public String pic_one;
                public String pic_three;
                public String pic_two;

            }

            /**
             * Holds image Strings for coupon screens. img_coupon_2 here is unrelated to
             * PosterDTO.img_coupon.
             */
            public static class CouponDTOX implements Serializable {

                public String coupon_disabled;
                public String coupon_enabled;
                public String discount_coupon;
                public String discount_receive;
                public String get_coupon_award;
                public String get_coupon_bg;
                public String get_coupon_item_bg;
                public String get_coupon_receive;
                public String get_coupon_share;
                public String get_coupon_title;
                public String img_coupon_2;

            }

            /**
             * ollapse is spelled as it stands. Anything matching by name must use that exact
             * spelling.
             */
            public static class CatsDTO implements Serializable {

                public String cats;
                public String expand;
                public String ollapse;

            }

            /**
             * Most entries come as _bg and _icon pairs, such as day_bg and day_icon, but nothing
             * enforces the pairing. Either half may be null alone.
             */
            public static class FootDTO implements Serializable {

                public String buy;
                public String buy_bg;
                public String coupon_bg;
                public String coupon_icon;
                public String day_bg;
                public String day_icon;
                public String high_bg;
                public String high_icon;
                public String hycyj;
                public String index;
                public String member_bg;
                public String member_icon;
                public String open_bg;
                public String rate_icon;
                public String total;
                public String total_bg;

            }

            /**
             * Holds six image Strings, with star and star_right kept as separate fields.
             */
            public static class DiyDTOX implements Serializable {

                public String access_limit;
                public String div;
                public String line;
                public String radius;
                public String star;
                public String star_right;

            }

            /**
             * Holds two image Strings, with no link to AccountBarDTO.CardDTO.
             */
            public static class CardDTOX implements Serializable {

                public String img_card_2;
                public String img_seal;

            }

            /**
             * icon1 to icon7 are separate fields, so a loop over 1 to 7 must map each number to
             * its field by hand.
             */
            public static class VipCardDTOX implements Serializable {

                public String balance;
                public String buy_bg;
                public String card;
                public String card_bottom;
                public String coupon;
                public String default_card;
                public String icon1;
                public String icon2;
                public String icon3;
                public String icon4;
                public String icon5;
                public String icon6;
                public String icon7;
                public String image_share;
                public String integral;
                public String left;
                public String logo;
                public String off;
                public String right;
                public String shipping;

            }

            /**
             * detail_bg and the six no_* fields here also appear in AppAdminDTO. They are
             * independent copies, and nothing keeps them equal.
             */
            public static class MchDTOX implements Serializable {

                public String detail_bg;
                public String no_apply;
                public String no_comment;
                public String no_goods;
                public String no_message;
                public String no_order;
                public String no_user;

            }

            /**
             * Holds a single background String.
             */
            public static class ExchangeDTO implements Serializable {

                public String bg;

            }

            /**
             * min_number and limit_buy are Strings, so parse them before any numeric comparison. A
             * plain String compare puts "10" before "9".
             */
            public static class GoodsDTO implements Serializable {

                public String limit_buy;
                public String min_number;

            }

            /**
             * Holds eleven image Strings. RegionDTOX repeats seven of these names but is a
             * different class.
             */
            public static class StockDTOX implements Serializable {

                public String banner;
                public String bonus;
                public String cash;
                public String detail;
                public String foot;
                public String get;
                public String index;
                public String max;
                public String stock;
                public String success;
                public String update;

            }

            /**
             * Holds three image Strings, including the disabled variant of coupon_bg, as separate
             * fields.
             */
            public static class OrderSubmitDTO implements Serializable {

                public String coupon_bg;
                public String coupon_bg_disable;
                public String svip_bg;

            }

            /**
             * Holds a single String, loading, which is separate from MallDTOX.loading.
             */
            public static class SphDTO implements Serializable {

                public String loading;

            }

            /**
             * Holds eight image Strings. This class is unrelated to PluginDTO.ClerkDTO.
             */
            public static class ClerkDTOX implements Serializable {

                public String card;
                public String clerk;
                public String detail;
                public String edit;
                public String order;
                public String qr;
                public String scan_code_pay;
                public String un_qr;

            }

            /**
             * Holds seven image Strings that share names with part of StockDTOX.
             */
            public static class RegionDTOX implements Serializable {

                public String banner;
                public String bonus;
                public String cash;
                public String detail;
                public String get;
                public String index;
                public String stock;

            }

            /**
             * Repeats detail_bg and the six no_* fields from MchDTOX, and adds others such as bg,
             * msg and user.
             */
            public static class AppAdminDTO implements Serializable {

                public String bg;
                public String cash;
                public String comment;
                public String detail_bg;
                public String line;
                public String msg;
                public String no_apply;
                public String no_comment;
                public String no_goods;
                public String no_message;
                public String no_order;
                public String no_user;
                public String order;
                public String user;

            }

            /**
             * Holds an object here, while PluginDTO.composition is a List<?>. The two paths differ
             * in type.
             */
            public static class CompositionDTO implements Serializable {

                public String banner;

            }

            /**
             * status is a String like the image fields beside it, so compare it with equals.
             */
            public static class ShareDTO implements Serializable {

                public String apply;
                public String dialog_error;
                public String dialog_success;
                public String level_btn;
                public String no_level_bg;
                public String poster_load;
                public String sharebg;
                public String status;

            }
        }

        /**
         * status and type are Strings, not ints, so compare them with equals. Every field may be
         * null independently.
         */
        public static class CopyrightDTO implements Serializable {

            public String description;
            public String link_url;
            public String status;
            public String type;
            public String mobile;
            public String link;
            public String pic_url;

        }

        /**
         * Mixes typed sub-objects with List<?> fields. A wildcard entry such as aliapp carries no
         * element type, so a reader receives Objects and must check each with instanceof before
         * casting. Most typed members wrap one app_image object whose class name differs only by
         * the number of trailing X characters.
         */
        public static class PluginDTO implements Serializable {

            public MchDTO mch;
            public List<?> aliapp;
            public List<?> teller;
            public List<?> assistant;
            public List<?> card;
            public VipCardDTO vip_card;
            public List<?> share;
            public List<?> app_admin;
            public List<?> minishop;
            public List<?> ma_ke;
            public ShoppingDTO shopping;
            public QuickShareDTO quick_share;
            public List<?> community;
            public UrlSchemeDTO url_scheme;
            public List<?> flash_sale;
            public DianqilaiDTO dianqilai;
            public AdvanceDTO advance;
            public FissionDTO fission;
            public PickDTO pick;
            public PondDTO pond;
            public StockDTO stock;
            public GiftDTO gift;
            public CheckInDTO check_in;
            public List<?> composition;
            public RegionDTO region;
            public List<?> live;
            public ClerkDTO clerk;
            public DiyDTO diy;
            public IntegralMallDTO integral_mall;
            public List<?> coupon;
            public BonusDTO bonus;
            public List<?> wechat;
            public List<?> bdapp;
            public FxhbDTO fxhb;
            public MiaoshaDTO miaosha;
            public List<?> mobile;
            public BargainDTO bargain;
            public WholesaleDTO wholesale;
            public List<?> exchange;
            public List<?> scan_code_pay;
            public ScratchDTO scratch;
            public List<?> group_buying;
            public List<?> ttapp;
            public LotteryDTO lottery;
            public BookingDTO booking;
            public List<?> ecard;
            public List<?> full_reduce;
            public PintuanDTO pintuan;
            public StepDTO step;
            public List<?> wxapp;

            /**
             * Its app_image class is one of many near-identical classes named by trailing X's.
             * Each is distinct, so copying between plugins needs a field-by-field copy even where
             * the fields match.
             */
            public static class MchDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String load;
                    public String mch_account_header_bg;
                    public String error;
                    public String wechat;
                    public String alipay;
                    public String success;
                    public String baidu;
                    public String byte_dance;
                    public String mch_login_bg;
                    public String banner_image;
                    public String qrcode_header_bg;
                    public String shop_logo;

                }
            }

            /**
             * permission is an int that reads 0 when unassigned, while permission_msg is a free
             * String. Nothing ties the message to the number.
             */
            public static class VipCardDTO implements Serializable {

                public String permission_msg;
                public SettingDTOX setting;
                public int permission;

                /**
                 * The three share_commission_* values and the is_* switches are ints that default
                 * to 0. payment_type is the only typed list here; order_form, template_message,
                 * rules and shareLevelList are wildcards. shareLevelList uses camel case, unlike
                 * its neighbours, so match it exactly.
                 */
                public static class SettingDTOX implements Serializable {

                    public int is_order_form;
                    public String form;
                    public String agreement_content;
                    public String agreement_title;
                    public int is_agreement;
                    public int is_buy_become_share;
                    public int share_commission_first;
                    public int share_commission_second;
                    public int share_commission_third;
                    public String name;
                    public int share_type;
                    public int is_vip_card;
                    public int is_share;
                    public int is_mail;
                    public int is_sms;
                    public List<?> order_form;
                    public List<?> template_message;
                    public List<?> rules;
                    public List<?> shareLevelList;
                    public List<String> payment_type;

                }
            }

            /**
             * Wraps a single banner_image String. PickDTO, StockDTO, WholesaleDTO, RegionDTO,
             * DiyDTO, BonusDTO and PintuanDTO have the same shape, each through its own class.
             */
            public static class ShoppingDTO implements Serializable {

                public AppImageDTOXXXX app_image;

                public static class AppImageDTOXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Its app_image has the same two fields as ScratchDTO's, and BookingDTO's app_image
             * holds the same pair in reverse order. The three are still separate types.
             */
            public static class GiftDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXX implements Serializable {

                    public String scratch_win;
                    public String scratch_bg;

                }
            }

            /**
             * Its app_image has the same twelve fields as BargainDTO's app_image, minus bg_pic.
             */
            public static class ClerkDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String top;
                    public String header;
                    public String bargain_time;
                    public String join_big;
                    public String join_small;
                    public String find;
                    public String bargain_hb_good;
                    public String activity_header;
                    public String buy_now;
                    public String buy_small;
                    public String go_on;
                    public String top1;

                }
            }

            /**
             * Wraps one banner_image String through its own app_image class.
             */
            public static class StockDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Wraps one banner_image String, the same shape as StockDTO but a different class.
             */
            public static class PickDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Its app_image holds success and banner_image, the same pair as IntegralMallDTO's but
             * declared as a different type.
             */
            public static class AdvanceDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXX implements Serializable {

                    public String success;
                    public String banner_image;

                }
            }

            /**
             * getRed below is a field whose name looks like a getter. It is read as
             * app_image.getRed, with no parentheses, and bean tools that scan methods will not
             * list it as a property.
             */
            public static class CheckInDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String top_bg;
                    public String over;
                    public String check_in;
                    public String success;
                    public String get;
                    public String getRed;

                }
            }

            /**
             * Wraps one banner_image String.
             */
            public static class WholesaleDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Wraps one banner_image String. It is unrelated to WxappImgDTO.RegionDTOX.
             */
            public static class RegionDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Holds scratch_win and scratch_bg through its own app_image class.
             */
            public static class ScratchDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXX implements Serializable {

                    public String scratch_win;
                    public String scratch_bg;

                }
            }

            /**
             * Holds success and banner_image, matching AdvanceDTO's fields.
             */
            public static class IntegralMallDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXX implements Serializable {

                    public String success;
                    public String banner_image;

                }
            }

            /**
             * ConfigDTOX has the same three color fields as BargainDTO.ConfigDTO but is a separate
             * type, so one cannot be assigned where the other is expected.
             */
            public static class LotteryDTO implements Serializable {

                public ConfigDTOX config;
                public AppImageDTOXXXXXXXXXXXXXXXXXXXXXX app_image;

                public static class ConfigDTOX implements Serializable {

                    /**
                     * bg_color_type, bg_color and bg_gradient_color are independent Strings.
                     * Nothing here chooses between the plain and gradient colors.
                     */
                    public String bg_color_type;
                    public String bg_color;
                    public String bg_gradient_color;

                }

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String lottery_boxbg;
                    public String bg_pic;
                    public String lottery_box;

                }
            }

            /**
             * Wraps one banner_image String.
             */
            public static class BonusDTO implements Serializable {

                public AppImageDTOXX app_image;

                public static class AppImageDTOXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Its app_image has the same five fields as UrlSchemeDTO's and FissionDTO's, in the
             * same order, yet the three are distinct classes.
             */
            public static class FxhbDTO implements Serializable {

                public AppImageDTOXXXXX app_image;

                public static class AppImageDTOXXXXX implements Serializable {

                    public String fxhb_none;
                    public String bg;
                    public String hongbao_bg;
                    public String share_modal_bg;
                    public String banner_image;

                }
            }

            /**
             * Holds two image Strings.
             */
            public static class MiaoshaDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXX implements Serializable {

                    public String ms_advance_null;
                    public String ms_goods_bg;

                }
            }

            /**
             * Combines a ConfigDTO, with the same three color fields as LotteryDTO.ConfigDTOX, and
             * an app_image of thirteen Strings.
             */
            public static class BargainDTO implements Serializable {

                public ConfigDTO config;
                public AppImageDTOXXX app_image;

                public static class ConfigDTO implements Serializable {

                    public String bg_color_type;
                    public String bg_color;
                    public String bg_gradient_color;

                }

                public static class AppImageDTOXXX implements Serializable {

                    public String bg_pic;
                    public String bargain_time;
                    public String find;
                    public String bargain_hb_good;
                    public String activity_header;
                    public String go_on;
                    public String header;
                    public String top1;
                    public String top;
                    public String buy_now;
                    public String join_small;
                    public String join_big;
                    public String buy_small;

                }
            }

            /**
             * Holds three image Strings for its screens.
             */
            public static class PondDTO implements Serializable {

                public AppImageDTO app_image;

                public static class AppImageDTO implements Serializable {

                    public String pond_success;
                    public String pond_empty;
                    public String pond_head;

                }
            }

            /**
             * Has no app_image, only one wildcard list. Elements arrive as Objects of unknown
             * type.
             */
            public static class DianqilaiDTO implements Serializable {
                public List<?> template_message_captain;

            }

            /**
             * Wraps one banner_image String, unrelated to WxappImgDTO.DiyDTOX.
             */
            public static class DiyDTO implements Serializable {

                public AppImageDTOXXXXXX app_image;

                public static class AppImageDTOXXXXXX implements Serializable {

                    public String banner_image;

                }
            }

            /**
             * Shares its five field names with FxhbDTO and FissionDTO.
             */
            public static class UrlSchemeDTO implements Serializable {

                public AppImageDTOXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXX implements Serializable {

                    public String fxhb_none;
                    public String bg;
                    public String hongbao_bg;
                    public String share_modal_bg;
                    public String banner_image;

                }
            }

            /**
             * Holds a single quick_share_head String.
             */
            public static class QuickShareDTO implements Serializable {

                public AppImageDTOXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXX implements Serializable {

                    public String quick_share_head;

                }
            }

            /**
             * Holds the same five image fields as FxhbDTO, through its own class.
             */
            public static class FissionDTO implements Serializable {

                public AppImageDTOX app_image;

                public static class AppImageDTOX implements Serializable {

                    public String fxhb_none;
                    public String bg;
                    public String hongbao_bg;
                    public String share_modal_bg;
                    public String banner_image;

                }
            }

            /**
             * ba is a field name as it stands, next to bg. Matching by name must keep both
             * exactly.
             */
            public static class StepDTO implements Serializable {

                public AppImageDTOXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXX implements Serializable {

                    public String top_bg;
                    public String bg;
                    public String ba;
                    public String daily_info;
                    public String daily;
                    public String activity_log_bg;
                    public String activity_bg;

                }
            }

            /**
             * Holds scratch_bg and scratch_win, declared in the opposite order to GiftDTO and
             * ScratchDTO.
             */
            public static class BookingDTO implements Serializable {

                public AppImageDTOXXXXXXX app_image;

                public static class AppImageDTOXXXXXXX implements Serializable {

                    public String scratch_bg;
                    public String scratch_win;

                }
            }

            /**
             * Wraps one banner_image String.
             */
            public static class PintuanDTO implements Serializable {

                public AppImageDTOXXXXXXXXXXXXXXXXXXX app_image;

                public static class AppImageDTOXXXXXXXXXXXXXXXXXXX implements Serializable {

                    public String banner_image;

                }
            }
        }

        /**
         * The is_*_status flags are Strings, so compare them with equals. menus is a wildcard
         * list, while account, order_bar and foot_bar are typed lists of their nested classes; any
         * of the four may be null or empty.
         */
        public static class UserCenterDTO implements Serializable {

            public String top_style;
            public String top_pic_url;
            public String style_bg_pic_url;
            public String general_user_text;
            public String member_pic_url;
            public String user_name_color;
            public String menu_style;
            public AddressDTO address;
            public String is_menu_status;
            public List<?> menus;
            public String member_bg_pic_url;
            public String is_account_status;
            public RechargeSettingDTO recharge_setting;
            public String is_foot_bar_status;
            public AccountBarDTO account_bar;
            public String is_order_bar_status;
            public List<AccountDTO> account;
            public List<OrderBarDTO> order_bar;
            public List<FootBarDTO> foot_bar;

            /**
             * status here is an int that defaults to 0, unlike AccountBarDTO.status, which is a
             * String. The two are checked differently.
             */
            public static class AddressDTO implements Serializable {

                public String pic_url;
                public int status;
                public String text_color;
                public String bg_color;

            }

            /**
             * The *_defalut fields are spelled as they stand. re_pic_url, ad_pic_url and
             * bj_pic_url are separate wrapper objects that each hold one url String, so reading
             * one takes two null checks, for example re_pic_url then re_pic_url.url.
             * is_pay_password is an int that defaults to 0.
             */
            public static class RechargeSettingDTO implements Serializable {

                public String status;
                public String open_type;
                public String params;
                public String page_url;
                public String re_name;
                public String re_pic_defalut;
                public String ad_pic_defalut;
                public String bj_pic_defalut;
                public String explain;
                public int is_pay_password;
                public String type;
                public RePicUrlDTO re_pic_url;
                public AdPicUrlDTO ad_pic_url;
                public BjPicUrlDTO bj_pic_url;

                /**
                 * A one-field wrapper. Its url may be null even when the wrapper exists.
                 */
                public static class RePicUrlDTO implements Serializable {

                    public String url;

                }

                /**
                 * Same one-field shape as RePicUrlDTO, but a different class.
                 */
                public static class AdPicUrlDTO implements Serializable {

                    public String url;

                }

                /**
                 * Same one-field shape again, as its own class.
                 */
                public static class BjPicUrlDTO implements Serializable {

                    public String url;

                }
            }

            /**
             * Holds four entries, each with status, text, page_url and icon. Only IntegralDTO adds
             * navigate_enabled, and AccountBarDTO's own status is separate from the entries'
             * status fields.
             */
            public static class AccountBarDTO implements Serializable {

                public String status;
                public IntegralDTO integral;
                public BalanceDTO balance;
                public CardDTO card;
                public CouponDTO coupon;

                public static class IntegralDTO implements Serializable {

                    public String status;
                    public String text;
                    public String page_url;
                    public String icon;
                    /**
                     * A primitive boolean, so an unassigned value reads as false.
                     */
                    public boolean navigate_enabled;

                }

                public static class BalanceDTO implements Serializable {

                    public String status;
                    public String text;
                    public String page_url;
                    public String icon;

                }

                public static class CardDTO implements Serializable {

                    public String status;
                    public String text;
                    public String page_url;
                    public String icon;

                }

                public static class CouponDTO implements Serializable {

                    public String status;
                    public String text;
                    public String page_url;
                    public String icon;

                }
            }

            /**
             * Holds a name and an icon URL, both nullable Strings.
             */
            public static class AccountDTO implements Serializable {

                public String name;
                public String icon_url;

            }

            /**
             * num is an int and reads 0 when unassigned. The other fields are Strings.
             */
            public static class OrderBarDTO implements Serializable {

                public String text;
                public String open_type;
                public int num;
                public String name;
                public String icon_url;
                public String link_url;

            }

            /**
             * Same two-String shape as AccountDTO, but a distinct type.
             */
            public static class FootBarDTO implements Serializable {

                public String name;
                public String icon_url;

            }
        }

        /**
         * shadow is a primitive boolean that defaults to false. navs is a typed list that may be
         * null, and its order is kept as given.
         */
        public static class NavbarDTO implements Serializable {

            public boolean shadow;
            public String top_background_color;
            public String top_text_color;
            public String bottom_background_color;
            public List<NavsDTO> navs;

            public static class NavsDTO implements Serializable {

                public String text;
                public String open_type;
                public String url;
                public String icon;
                public String active_icon;
                public String color;
                public String active_color;

            }
        }

        /**
         * The *_at timestamps are Strings that nothing here parses. is_delete, is_recycle and
         * is_disable are ints that read 0 when unassigned. setting and option may each be null.
         */
        public static class MallDTO implements Serializable {

            public int id;
            public int user_id;
            public String name;
            public SettingDTO setting;
            public int is_delete;
            public int is_recycle;
            public String expired_at;
            public String deleted_at;
            public String created_at;
            public String updated_at;
            public int is_disable;
            /**
             * Key/value entries in a List, so duplicate keys are kept. A lookup that scans the
             * list returns whichever match it stops at first.
             */
            public List<OptionDTO> option;

            /**
             * Mixes int and String switches. setting.is_must_login == 1 compiles, but the same
             * test on is_quick_home does not, because a String cannot be compared with an int; use
             * equals for the String switches.
             */
            public static class SettingDTO implements Serializable {

                public CustomThemeColorDTO custom_theme_color;
                public int delivery_time;
                public String kdniao_mch_id;
                public String kdniao_api_key;
                public String is_quick_home;
                public String quick_home_pic;
                public String quick_map_pic;
                public String kd100_customer;
                public String kd100_key;
                public String theme_color;
                public int is_must_login;
                public String is_manual_mobile_auth;
                public String video_number_user_1;
                public int is_goods_video;
                public String is_show_sales_num;
                public String kd100_secret;
                public String auto_open_time;
                public String small_app_url;
                public String kdniao_select_type;
                public String is_share_price;
                /**
                 * latitude, longitude and the combined latitude_longitude are separate Strings,
                 * and nothing keeps them consistent.
                 */
                public String latitude;
                public String video_number_app_id;
                public String video_number_share_title;
                public String is_common_user_member_price;
                public String kd100_siid;
                public int is_remind_sell_time;
                public String quick_map_address;
                public String customer_services_pic;
                public String member_integral;
                public int is_video_number_member;
                public String sell_out_other_pic;
                public String is_web_service;
                public String logo;
                public String mobile_verify;
                public String express_aliapy_code;
                public String is_small_app;
                public String quick_navigation_closed_pic;
                public String add_app_text;
                public String sell_out_pic;
                public String quick_navigation_opened_pic;
                public String add_app_icon_color_type;
                public String kd100_yum;
                public int add_app_bg_transparency;
                public int is_show_hot_goods;
                public String add_app_text_color;
                public String is_show_score_top;
                public int is_required_position;
                public String is_add_app;
                public String small_app_pic;
                public String is_purchase_frame;
                public int is_share_tip;
                public String quick_customize_pic;
                public String quick_customize_new_params;
                /**
                 * A typed List<String>; it may be null or empty.
                 */
                public List<String> good_negotiable;
                public String add_app_bg_color;
                public String is_not_share_show;
                public String show_goods_auth;
                public String dial_pic;
                public String is_show_super_vip;
                public String is_underline_price;
                public String latitude_longitude;
                public String purchase_num;
                public String is_icon_super_vip;
                public String is_quick_customize;
                public String quick_navigation_style;
                public String is_use_stock;
                public String is_comment;
                public String print_type;
                public int order_evaluate_day;
                public int add_app_bg_radius;
                public int is_auto_open;
                public String contact_tel;
                public int show_contact_type;
                public String mall_logo_pic;
                public String video_number_app_secret;
                public int is_verify_mobile;
                public String is_dial;
                public String web_service_url;
                public String is_member_user_member_price;
                public String is_quick_map;
                public String web_service_pic;
                public String is_icon_members_grade;
                public int is_show_stock;
                public String video_number_user_2;
                public String is_show_cart_fly;
                public int is_sales;
                public String is_official_account;
                public String member_integral_rule;
                public String is_mobile_auth;
                public int is_show_goods_name;
                public String is_list_underline_price;
                public int is_show_cart;
                public String is_customer_services;
                public String is_quick_navigation;
                public String buy_goods_auth;
                public int open_type;
                public String share_pic;
                public int has_order_evaluate;
                public int is_open;
                public int over_time;
                public String longitude;
                public String is_show_normal_vip;
                public String share_title;
                public int is_video_number;
                public List<String> payment_type;
                public int after_sale_time;
                /**
                 * send_type and send_type_desc are separate lists, and nothing keeps their lengths
                 * or order matched.
                 */
                public List<String> send_type;
                public String quick_customize_link_url;
                public String quick_customize_open_type;
                public String express_select_type;
                public String small_app_id;
                public List<SendTypeDescDTO> send_type_desc;
                public String is_express;
                /**
                 * The remaining lists are wildcards, so their elements are read as Object and
                 * cannot be added to through these references.
                 */
                public List<?> time_list;
                public List<?> video_number_member_list;
                public List<?> video_number_template_list;
                public List<?> customer_service_list;
                public List<?> current_customer_service;
                public List<?> week_list;

                /**
                 * The accessors below follow a different order from the fields, which has no
                 * effect. Each pair only reads or writes one field, so direct field access and the
                 * accessor are interchangeable.
                 */
                public String getShare_title() {
                    return share_title;
                }

                public void setShare_title(String share_title) {
                    this.share_title = share_title;
                }

                public String getShare_pic() {
                    return share_pic;
                }

                public void setShare_pic(String share_pic) {
                    this.share_pic = share_pic;
                }

                public String getContact_tel() {
                    return contact_tel;
                }

                public void setContact_tel(String contact_tel) {
                    this.contact_tel = contact_tel;
                }

                /**
                 * over_time, delivery_time and after_sale_time are ints with no unit in code, and
                 * 0 is both the default and a possible real value.
                 */
                public int getOver_time() {
                    return over_time;
                }

                public void setOver_time(int over_time) {
                    this.over_time = over_time;
                }

                public int getDelivery_time() {
                    return delivery_time;
                }

                public void setDelivery_time(int delivery_time) {
                    this.delivery_time = delivery_time;
                }

                public int getAfter_sale_time() {
                    return after_sale_time;
                }

                public void setAfter_sale_time(int after_sale_time) {
                    this.after_sale_time = after_sale_time;
                }

                public String getMall_logo_pic() {
                    return mall_logo_pic;
                }

                public void setMall_logo_pic(String mall_logo_pic) {
                    this.mall_logo_pic = mall_logo_pic;
                }

                public String getKdniao_mch_id() {
                    return kdniao_mch_id;
                }

                public void setKdniao_mch_id(String kdniao_mch_id) {
                    this.kdniao_mch_id = kdniao_mch_id;
                }

                /**
                 * Reads the plain String field, with no transformation.
                 */
                public String getKdniao_api_key() {
                    return kdniao_api_key;
                }

                public void setKdniao_api_key(String kdniao_api_key) {
                    this.kdniao_api_key = kdniao_api_key;
                }

                public String getExpress_select_type() {
                    return express_select_type;
                }

                public void setExpress_select_type(String express_select_type) {
                    this.express_select_type = express_select_type;
                }

                public String getExpress_aliapy_code() {
                    return express_aliapy_code;
                }

                public void setExpress_aliapy_code(String express_aliapy_code) {
                    this.express_aliapy_code = express_aliapy_code;
                }

                public String getMember_integral() {
                    return member_integral;
                }

                public void setMember_integral(String member_integral) {
                    this.member_integral = member_integral;
                }

                public String getMember_integral_rule() {
                    return member_integral_rule;
                }

                public void setMember_integral_rule(String member_integral_rule) {
                    this.member_integral_rule = member_integral_rule;
                }

                public String getMobile_verify() {
                    return mobile_verify;
                }

                public void setMobile_verify(String mobile_verify) {
                    this.mobile_verify = mobile_verify;
                }

                public String getIs_small_app() {
                    return is_small_app;
                }

                public void setIs_small_app(String is_small_app) {
                    this.is_small_app = is_small_app;
                }

                public String getSmall_app_id() {
                    return small_app_id;
                }

                public void setSmall_app_id(String small_app_id) {
                    this.small_app_id = small_app_id;
                }

                public String getSmall_app_url() {
                    return small_app_url;
                }

                public void setSmall_app_url(String small_app_url) {
                    this.small_app_url = small_app_url;
                }

                public String getSmall_app_pic() {
                    return small_app_pic;
                }

                public void setSmall_app_pic(String small_app_pic) {
                    this.small_app_pic = small_app_pic;
                }

                public String getIs_customer_services() {
                    return is_customer_services;
                }

                public void setIs_customer_services(String is_customer_services) {
                    this.is_customer_services = is_customer_services;
                }

                public String getCustomer_services_pic() {
                    return customer_services_pic;
                }

                public void setCustomer_services_pic(String customer_services_pic) {
                    this.customer_services_pic = customer_services_pic;
                }

                public String getIs_dial() {
                    return is_dial;
                }

                public void setIs_dial(String is_dial) {
                    this.is_dial = is_dial;
                }

                public String getDial_pic() {
                    return dial_pic;
                }

                public void setDial_pic(String dial_pic) {
                    this.dial_pic = dial_pic;
                }

                public String getIs_web_service() {
                    return is_web_service;
                }

                public void setIs_web_service(String is_web_service) {
                    this.is_web_service = is_web_service;
                }

                public String getWeb_service_url() {
                    return web_service_url;
                }

                public void setWeb_service_url(String web_service_url) {
                    this.web_service_url = web_service_url;
                }

                public String getWeb_service_pic() {
                    return web_service_pic;
                }

                public void setWeb_service_pic(String web_service_pic) {
                    this.web_service_pic = web_service_pic;
                }

                public String getIs_quick_customize() {
                    return is_quick_customize;
                }

                public void setIs_quick_customize(String is_quick_customize) {
                    this.is_quick_customize = is_quick_customize;
                }

                public String getQuick_customize_pic() {
                    return quick_customize_pic;
                }

                public void setQuick_customize_pic(String quick_customize_pic) {
                    this.quick_customize_pic = quick_customize_pic;
                }

                public String getQuick_customize_open_type() {
                    return quick_customize_open_type;
                }

                public void setQuick_customize_open_type(String quick_customize_open_type) {
                    this.quick_customize_open_type = quick_customize_open_type;
                }

                public String getQuick_customize_new_params() {
                    return quick_customize_new_params;
                }

                public void setQuick_customize_new_params(String quick_customize_new_params) {
                    this.quick_customize_new_params = quick_customize_new_params;
                }

                public String getQuick_customize_link_url() {
                    return quick_customize_link_url;
                }

                public void setQuick_customize_link_url(String quick_customize_link_url) {
                    this.quick_customize_link_url = quick_customize_link_url;
                }

                /**
                 * is_show_stock is an int, while the related is_use_stock is a String. Each needs
                 * its own kind of comparison.
                 */
                public int getIs_show_stock() {
                    return is_show_stock;
                }

                public void setIs_show_stock(int is_show_stock) {
                    this.is_show_stock = is_show_stock;
                }

                public String getIs_use_stock() {
                    return is_use_stock;
                }

                public void setIs_use_stock(String is_use_stock) {
                    this.is_use_stock = is_use_stock;
                }

                public String getSell_out_pic() {
                    return sell_out_pic;
                }

                public void setSell_out_pic(String sell_out_pic) {
                    this.sell_out_pic = sell_out_pic;
                }

                public String getSell_out_other_pic() {
                    return sell_out_other_pic;
                }

                public void setSell_out_other_pic(String sell_out_other_pic) {
                    this.sell_out_other_pic = sell_out_other_pic;
                }

                public String getIs_quick_navigation() {
                    return is_quick_navigation;
                }

                public void setIs_quick_navigation(String is_quick_navigation) {
                    this.is_quick_navigation = is_quick_navigation;
                }

                public String getQuick_navigation_style() {
                    return quick_navigation_style;
                }

                public void setQuick_navigation_style(String quick_navigation_style) {
                    this.quick_navigation_style = quick_navigation_style;
                }

                public String getQuick_navigation_opened_pic() {
                    return quick_navigation_opened_pic;
                }

                public void setQuick_navigation_opened_pic(String quick_navigation_opened_pic) {
                    this.quick_navigation_opened_pic = quick_navigation_opened_pic;
                }

                public String getQuick_navigation_closed_pic() {
                    return quick_navigation_closed_pic;
                }

                public void setQuick_navigation_closed_pic(String quick_navigation_closed_pic) {
                    this.quick_navigation_closed_pic = quick_navigation_closed_pic;
                }

                public String getIs_common_user_member_price() {
                    return is_common_user_member_price;
                }

                public void setIs_common_user_member_price(String is_common_user_member_price) {
                    this.is_common_user_member_price = is_common_user_member_price;
                }

                public String getIs_member_user_member_price() {
                    return is_member_user_member_price;
                }

                public void setIs_member_user_member_price(String is_member_user_member_price) {
                    this.is_member_user_member_price = is_member_user_member_price;
                }

                public String getIs_share_price() {
                    return is_share_price;
                }

                public void setIs_share_price(String is_share_price) {
                    this.is_share_price = is_share_price;
                }

                public String getIs_purchase_frame() {
                    return is_purchase_frame;
                }

                public void setIs_purchase_frame(String is_purchase_frame) {
                    this.is_purchase_frame = is_purchase_frame;
                }

                public String getPurchase_num() {
                    return purchase_num;
                }

                public void setPurchase_num(String purchase_num) {
                    this.purchase_num = purchase_num;
                }

                public String getIs_comment() {
                    return is_comment;
                }

                public void setIs_comment(String is_comment) {
                    this.is_comment = is_comment;
                }

                public int getIs_sales() {
                    return is_sales;
                }

                public void setIs_sales(int is_sales) {
                    this.is_sales = is_sales;
                }

                public String getIs_mobile_auth() {
                    return is_mobile_auth;
                }

                public void setIs_mobile_auth(String is_mobile_auth) {
                    this.is_mobile_auth = is_mobile_auth;
                }

                public String getIs_official_account() {
                    return is_official_account;
                }

                public void setIs_official_account(String is_official_account) {
                    this.is_official_account = is_official_account;
                }

                public String getIs_manual_mobile_auth() {
                    return is_manual_mobile_auth;
                }

                public void setIs_manual_mobile_auth(String is_manual_mobile_auth) {
                    this.is_manual_mobile_auth = is_manual_mobile_auth;
                }

                public String getIs_icon_members_grade() {
                    return is_icon_members_grade;
                }

                public void setIs_icon_members_grade(String is_icon_members_grade) {
                    this.is_icon_members_grade = is_icon_members_grade;
                }

                public String getIs_quick_map() {
                    return is_quick_map;
                }

                public void setIs_quick_map(String is_quick_map) {
                    this.is_quick_map = is_quick_map;
                }

                public String getQuick_map_pic() {
                    return quick_map_pic;
                }

                public void setQuick_map_pic(String quick_map_pic) {
                    this.quick_map_pic = quick_map_pic;
                }

                public String getQuick_map_address() {
                    return quick_map_address;
                }

                public void setQuick_map_address(String quick_map_address) {
                    this.quick_map_address = quick_map_address;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public String getIs_quick_home() {
                    return is_quick_home;
                }

                public void setIs_quick_home(String is_quick_home) {
                    this.is_quick_home = is_quick_home;
                }

                public String getQuick_home_pic() {
                    return quick_home_pic;
                }

                public void setQuick_home_pic(String quick_home_pic) {
                    this.quick_home_pic = quick_home_pic;
                }

                public String getIs_icon_super_vip() {
                    return is_icon_super_vip;
                }

                public void setIs_icon_super_vip(String is_icon_super_vip) {
                    this.is_icon_super_vip = is_icon_super_vip;
                }

                public String getIs_show_normal_vip() {
                    return is_show_normal_vip;
                }

                public void setIs_show_normal_vip(String is_show_normal_vip) {
                    this.is_show_normal_vip = is_show_normal_vip;
                }

                public String getIs_show_super_vip() {
                    return is_show_super_vip;
                }

                public void setIs_show_super_vip(String is_show_super_vip) {
                    this.is_show_super_vip = is_show_super_vip;
                }

                public int getIs_show_cart() {
                    return is_show_cart;
                }

                public void setIs_show_cart(int is_show_cart) {
                    this.is_show_cart = is_show_cart;
                }

                public String getIs_show_sales_num() {
                    return is_show_sales_num;
                }

                public void setIs_show_sales_num(String is_show_sales_num) {
                    this.is_show_sales_num = is_show_sales_num;
                }

                public int getIs_show_goods_name() {
                    return is_show_goods_name;
                }

                public void setIs_show_goods_name(int is_show_goods_name) {
                    this.is_show_goods_name = is_show_goods_name;
                }

                public String getIs_underline_price() {
                    return is_underline_price;
                }

                public void setIs_underline_price(String is_underline_price) {
                    this.is_underline_price = is_underline_price;
                }

                public String getIs_list_underline_price() {
                    return is_list_underline_price;
                }

                public void setIs_list_underline_price(String is_list_underline_price) {
                    this.is_list_underline_price = is_list_underline_price;
                }

                public String getIs_express() {
                    return is_express;
                }

                public void setIs_express(String is_express) {
                    this.is_express = is_express;
                }

                public String getIs_not_share_show() {
                    return is_not_share_show;
                }

                public void setIs_not_share_show(String is_not_share_show) {
                    this.is_not_share_show = is_not_share_show;
                }

                public String getIs_show_cart_fly() {
                    return is_show_cart_fly;
                }

                public void setIs_show_cart_fly(String is_show_cart_fly) {
                    this.is_show_cart_fly = is_show_cart_fly;
                }

                public String getIs_show_score_top() {
                    return is_show_score_top;
                }

                public void setIs_show_score_top(String is_show_score_top) {
                    this.is_show_score_top = is_show_score_top;
                }

                public int getIs_goods_video() {
                    return is_goods_video;
                }

                public void setIs_goods_video(int is_goods_video) {
                    this.is_goods_video = is_goods_video;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getIs_add_app() {
                    return is_add_app;
                }

                public void setIs_add_app(String is_add_app) {
                    this.is_add_app = is_add_app;
                }

                public String getAdd_app_bg_color() {
                    return add_app_bg_color;
                }

                public void setAdd_app_bg_color(String add_app_bg_color) {
                    this.add_app_bg_color = add_app_bg_color;
                }

                /**
                 * add_app_bg_transparency and add_app_bg_radius are ints with no range checks, so
                 * any int, including a negative one, is stored as given.
                 */
                public int getAdd_app_bg_transparency() {
                    return add_app_bg_transparency;
                }

                public void setAdd_app_bg_transparency(int add_app_bg_transparency) {
                    this.add_app_bg_transparency = add_app_bg_transparency;
                }

                public int getAdd_app_bg_radius() {
                    return add_app_bg_radius;
                }

                public void setAdd_app_bg_radius(int add_app_bg_radius) {
                    this.add_app_bg_radius = add_app_bg_radius;
                }

                public String getAdd_app_text() {
                    return add_app_text;
                }

                public void setAdd_app_text(String add_app_text) {
                    this.add_app_text = add_app_text;
                }

                public String getAdd_app_text_color() {
                    return add_app_text_color;
                }

                public void setAdd_app_text_color(String add_app_text_color) {
                    this.add_app_text_color = add_app_text_color;
                }

                public String getAdd_app_icon_color_type() {
                    return add_app_icon_color_type;
                }

                public void setAdd_app_icon_color_type(String add_app_icon_color_type) {
                    this.add_app_icon_color_type = add_app_icon_color_type;
                }

                /**
                 * This String is separate from custom_theme_color and from DataDTO.theme_color.
                 * Setting one leaves the others untouched.
                 */
                public String getTheme_color() {
                    return theme_color;
                }

                public void setTheme_color(String theme_color) {
                    this.theme_color = theme_color;
                }

                public int getIs_required_position() {
                    return is_required_position;
                }

                public void setIs_required_position(int is_required_position) {
                    this.is_required_position = is_required_position;
                }

                public int getIs_share_tip() {
                    return is_share_tip;
                }

                public void setIs_share_tip(int is_share_tip) {
                    this.is_share_tip = is_share_tip;
                }

                public int getIs_must_login() {
                    return is_must_login;
                }

                public void setIs_must_login(int is_must_login) {
                    this.is_must_login = is_must_login;
                }

                public int getIs_show_hot_goods() {
                    return is_show_hot_goods;
                }

                public void setIs_show_hot_goods(int is_show_hot_goods) {
                    this.is_show_hot_goods = is_show_hot_goods;
                }

                public String getKd100_key() {
                    return kd100_key;
                }

                public void setKd100_key(String kd100_key) {
                    this.kd100_key = kd100_key;
                }

                public String getKd100_customer() {
                    return kd100_customer;
                }

                public void setKd100_customer(String kd100_customer) {
                    this.kd100_customer = kd100_customer;
                }

                public String getKd100_secret() {
                    return kd100_secret;
                }

                public void setKd100_secret(String kd100_secret) {
                    this.kd100_secret = kd100_secret;
                }

                public String getKd100_siid() {
                    return kd100_siid;
                }

                public void setKd100_siid(String kd100_siid) {
                    this.kd100_siid = kd100_siid;
                }

                public String getKd100_yum() {
                    return kd100_yum;
                }

                public void setKd100_yum(String kd100_yum) {
                    this.kd100_yum = kd100_yum;
                }

                public String getPrint_type() {
                    return print_type;
                }

                public void setPrint_type(String print_type) {
                    this.print_type = print_type;
                }

                public int getIs_open() {
                    return is_open;
                }

                public void setIs_open(int is_open) {
                    this.is_open = is_open;
                }

                public int getOpen_type() {
                    return open_type;
                }

                public void setOpen_type(int open_type) {
                    this.open_type = open_type;
                }

                public int getIs_auto_open() {
                    return is_auto_open;
                }

                public void setIs_auto_open(int is_auto_open) {
                    this.is_auto_open = is_auto_open;
                }

                public String getAuto_open_time() {
                    return auto_open_time;
                }

                public void setAuto_open_time(String auto_open_time) {
                    this.auto_open_time = auto_open_time;
                }

                public int getShow_contact_type() {
                    return show_contact_type;
                }

                public void setShow_contact_type(int show_contact_type) {
                    this.show_contact_type = show_contact_type;
                }

                public int getIs_video_number() {
                    return is_video_number;
                }

                public void setIs_video_number(int is_video_number) {
                    this.is_video_number = is_video_number;
                }

                public String getVideo_number_app_id() {
                    return video_number_app_id;
                }

                public void setVideo_number_app_id(String video_number_app_id) {
                    this.video_number_app_id = video_number_app_id;
                }

                public String getVideo_number_app_secret() {
                    return video_number_app_secret;
                }

                public void setVideo_number_app_secret(String video_number_app_secret) {
                    this.video_number_app_secret = video_number_app_secret;
                }

                public String getVideo_number_share_title() {
                    return video_number_share_title;
                }

                public void setVideo_number_share_title(String video_number_share_title) {
                    this.video_number_share_title = video_number_share_title;
                }

                public int getIs_video_number_member() {
                    return is_video_number_member;
                }

                public void setIs_video_number_member(int is_video_number_member) {
                    this.is_video_number_member = is_video_number_member;
                }

                public String getVideo_number_user_1() {
                    return video_number_user_1;
                }

                public void setVideo_number_user_1(String video_number_user_1) {
                    this.video_number_user_1 = video_number_user_1;
                }

                public String getVideo_number_user_2() {
                    return video_number_user_2;
                }

                public void setVideo_number_user_2(String video_number_user_2) {
                    this.video_number_user_2 = video_number_user_2;
                }

                public String getKdniao_select_type() {
                    return kdniao_select_type;
                }

                public void setKdniao_select_type(String kdniao_select_type) {
                    this.kdniao_select_type = kdniao_select_type;
                }

                public String getShow_goods_auth() {
                    return show_goods_auth;
                }

                public void setShow_goods_auth(String show_goods_auth) {
                    this.show_goods_auth = show_goods_auth;
                }

                public String getBuy_goods_auth() {
                    return buy_goods_auth;
                }

                public void setBuy_goods_auth(String buy_goods_auth) {
                    this.buy_goods_auth = buy_goods_auth;
                }

                public int getHas_order_evaluate() {
                    return has_order_evaluate;
                }

                public void setHas_order_evaluate(int has_order_evaluate) {
                    this.has_order_evaluate = has_order_evaluate;
                }

                public int getOrder_evaluate_day() {
                    return order_evaluate_day;
                }

                public void setOrder_evaluate_day(int order_evaluate_day) {
                    this.order_evaluate_day = order_evaluate_day;
                }

                public int getIs_remind_sell_time() {
                    return is_remind_sell_time;
                }

                public void setIs_remind_sell_time(int is_remind_sell_time) {
                    this.is_remind_sell_time = is_remind_sell_time;
                }

                /**
                 * Returns the nested object itself, so changes through it affect this setting.
                 */
                public CustomThemeColorDTO getCustom_theme_color() {
                    return custom_theme_color;
                }

                public void setCustom_theme_color(CustomThemeColorDTO custom_theme_color) {
                    this.custom_theme_color = custom_theme_color;
                }

                public int getIs_verify_mobile() {
                    return is_verify_mobile;
                }

                public void setIs_verify_mobile(int is_verify_mobile) {
                    this.is_verify_mobile = is_verify_mobile;
                }

                public String getLatitude_longitude() {
                    return latitude_longitude;
                }

                public void setLatitude_longitude(String latitude_longitude) {
                    this.latitude_longitude = latitude_longitude;
                }

                /**
                 * Returns the stored list without copying it. This list is separate from
                 * PluginDTO.VipCardDTO.SettingDTOX.payment_type.
                 */
                public List<String> getPayment_type() {
                    return payment_type;
                }

                public void setPayment_type(List<String> payment_type) {
                    this.payment_type = payment_type;
                }

                public List<String> getSend_type() {
                    return send_type;
                }

                public void setSend_type(List<String> send_type) {
                    this.send_type = send_type;
                }

                public List<SendTypeDescDTO> getSend_type_desc() {
                    return send_type_desc;
                }

                public void setSend_type_desc(List<SendTypeDescDTO> send_type_desc) {
                    this.send_type_desc = send_type_desc;
                }

                public List<String> getGood_negotiable() {
                    return good_negotiable;
                }

                public void setGood_negotiable(List<String> good_negotiable) {
                    this.good_negotiable = good_negotiable;
                }

                public List<?> getWeek_list() {
                    return week_list;
                }

                /**
                 * Accepts a list of any element type, since, for example, a List<Integer> is also
                 * a List<?>. It stores the reference without copying.
                 */
                public void setWeek_list(List<?> week_list) {
                    this.week_list = week_list;
                }

                public List<?> getTime_list() {
                    return time_list;
                }

                public void setTime_list(List<?> time_list) {
                    this.time_list = time_list;
                }

                public List<?> getVideo_number_member_list() {
                    return video_number_member_list;
                }

                public void setVideo_number_member_list(List<?> video_number_member_list) {
                    this.video_number_member_list = video_number_member_list;
                }

                public List<?> getVideo_number_template_list() {
                    return video_number_template_list;
                }

                public void setVideo_number_template_list(List<?> video_number_template_list) {
                    this.video_number_template_list = video_number_template_list;
                }

                public List<?> getCustomer_service_list() {
                    return customer_service_list;
                }

                public void setCustomer_service_list(List<?> customer_service_list) {
                    this.customer_service_list = customer_service_list;
                }

                public List<?> getCurrent_customer_service() {
                    return current_customer_service;
                }

                public void setCurrent_customer_service(List<?> current_customer_service) {
                    this.current_customer_service = current_customer_service;
                }

                /**
                 * Holds two pairs, main with main_text and secondary with secondary_text. Nothing
                 * checks that the colors parse.
                 */
                public static class CustomThemeColorDTO implements Serializable {

                    public String main;
                    public String main_text;
                    public String secondary;
                    public String secondary_text;

                }

                /**
                 * Holds three independent Strings per entry. A list of these may repeat a key, and
                 * nothing here merges duplicates.
                 */
                public static class SendTypeDescDTO implements Serializable {

                    public String key;
                    public String origin;
                    public String modify;

                }
            }

            /**
             * A single key/value pair. Both fields are nullable Strings, so comparing keys safely
             * takes the form "k".equals(key).
             */
            public static class OptionDTO implements Serializable {

                public String key;
                public String value;

            }
        }
    }
}
