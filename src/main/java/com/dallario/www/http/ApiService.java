/*
 * Declares the Retrofit endpoints the app calls on its shop server. Almost every method takes the
 * full endpoint at call time through @Url, a header map shaped like the one
 * HttpManager.getHttpHeader builds, and its arguments as a query map for GET or a form field map
 * for POST. It returns a Call<String> whose raw body the caller parses. Only uploadFile,
 * registerJPush and bankCardScan fix their path in the annotation, and bankCardScan alone declares
 * a typed request and response. Retrofit generates the implementation when HttpManager passes this
 * interface to Retrofit.create.
 */
package com.dallario.www.http;

import com.dallario.www.enitry.ScanBankCardBean;
import com.dallario.www.enitry.ScanBankCardSubmitBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final. The clients in HttpManager take their
     * base URL from Api.BASE_URL, not from this field, and the parameters named url below are each
     * method's own argument, separate from it.
     */
    String url = "http://shop.example/api/v2/";

    /*首页数据*/
    @GET
    Call<String> getHomeListData(@Url String url, @HeaderMap Map<String, String> headers);

    /*首页数据*/
    @GET
    Call<String> getHomeListData(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /*登陆*/
    @POST
    @FormUrlEncoded
    Call<String> login(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /*登陆*/
    @POST
    @FormUrlEncoded
    Call<String> postWechatAccess_token(@Url String url, @FieldMap HashMap<String, String> params);

    /*登陆*/
    @GET
    Call<String> getWechatUserInfo(@Url String url, @QueryMap HashMap<String, String> params);

    @Multipart
    @POST("attachment/upload?name=tempName&_mall_id=1")
    Call<String> uploadFile(@Part() List<MultipartBody.Part> files);

    /*第三方登陆检测*/
    @POST
    @FormUrlEncoded
    Call<String> thirdLoginAuth(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /*图形验证码*/
    @GET
    Call<String> getImageVerity(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /*绑定第三方微信*/
    @POST
    @FormUrlEncoded
    Call<String> bindWechatInfo(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap Map<String, String> params);

    /*获取手机号验证码*/
    @POST
    @FormUrlEncoded
    Call<String> getPhoneCode(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /*手机验证码登录*/
    @POST
    @FormUrlEncoded
    Call<String> sendToken(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*忘记密码*/
    @POST
    @FormUrlEncoded
    Call<String> forgetPassword(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*获取更多商品*/
    @GET
    Call<String> LoadMoreGoods(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*获取商品列表*/
    @GET
    Call<String> getGoodList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);


    /*检测App的更新*/
    @GET
    Call<String> UpdateAndroid(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*商品收藏*/
    @POST
    @FormUrlEncoded
    Call<String> addGoodsLike(@Url String url, @HeaderMap HashMap<String, String> headers, @Field("goods_id") String goodsId);

    /*同一地址的订单*/
    @GET
    Call<String> getOrderList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*加入拣货池*/
    @GET
    Call<String> addToPickPool(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, Object> params);

    /*左侧类目列表*/
    @GET
    Call<String> getLeftSortList(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*获取商品详情*/
    @GET
    Call<String> getGoodDetail(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /*获取个人信息*/
    @GET
    Call<String> getUserInfo(@Url String url, @HeaderMap Map<String, String> headers);

    /*上传头像*/
    @POST
    @FormUrlEncoded
    Call<String> uploadHeartImg(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*个人信息*/
    @POST
    @FormUrlEncoded
    Call<String> updateUserInfo(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*修改密码*/
    @POST
    @FormUrlEncoded
    Call<String> updatePsw(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*商品收藏*/
    @GET
    Call<String> getGoodsCollect(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*取消收藏*/
    @GET
    Call<String> collectVideo(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*我的地址列表*/
    @GET
    Call<String> getMyAddress(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*地址详情*/
    @GET
    Call<String> AddressDetail(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*添加/编辑地址*/
    @POST
    @FormUrlEncoded
    Call<String> InsertAddress(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*删除地址*/
    @POST
    @FormUrlEncoded
    Call<String> deleteAddress(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /**
     * Overload with no header map, so none of the token or device headers are sent; only what
     * OkHttp and the client's cookie jar add goes out with the request.
     */
    @GET
    Call<String> getMainData(@Url String url);

    /**
     * Same request as the overload above, but every map entry is added as a header; callers pick
     * the overload by passing or omitting the map.
     */
    @GET
    Call<String> getMainData(@Url String url, @HeaderMap Map<String, String> headers);

    /*购物车添加数据*/
    @POST
    @FormUrlEncoded
    Call<String> addGoodToCar(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*删除购物车数据*/
    @POST
    @FormUrlEncoded
    Call<String> deleteGoodToCar(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, Object> params);

    /*更新购物车数据*/
    @POST
    @FormUrlEncoded
    Call<String> updateGoodToCar(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*更新购物车数据选择者状态*/
    @POST
    @FormUrlEncoded
    Call<String> updateBuyCar(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /**
     * Retrofit URL-encodes the query map and appends it after any query already in the url
     * argument, so a key given both ways is sent twice: url "list?page=1" with map {page=2}
     * requests "list?page=1&page=2".
     */
    @GET
    Call<String> getLookList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*获取各类商品列表*/
    @GET
    Call<String> getTypeTopicList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * Takes no query map, so any parameters must already be encoded into the url argument.
     */
    @GET
    Call<String> getShareTeamData(@Url String url, @HeaderMap HashMap<String, String> headers);

    /**
     * Each map entry becomes one query pair in the HashMap's iteration order, so that order is not
     * fixed by the order in which keys were put.
     */
    @GET
    Call<String> getOrderDetail(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*订单取消*/
    @GET
    Call<String> getOrderCancle(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * Values go out as strings exactly as given; an empty string still sends its key, so {page=""}
     * yields "page=" in the query rather than omitting it.
     */
    @GET
    Call<String> getGoupBuying(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * As with the other Call<String> methods, the body arrives as raw text through the scalars
     * converter the HttpManager clients install, whatever content type the server declares.
     */
    @GET
    Call<String> getClerk(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * A POST with no body parameter: Retrofit sends an empty request body, so only the url and
     * headers carry data.
     */
    @POST
    Call<String> getClerkPrice(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*订单预览*/
    @POST
    @FormUrlEncoded
    Call<String> getPreViewOrder(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*订单预览*/
    @POST
    Call<String> getPreViewOrder(@Url String url, @HeaderMap HashMap<String, String> headers, @Body RequestBody params);

    /**
     * Header-only GET, so apart from cookies the token and device values in the header map are the
     * only caller data sent.
     */
    @GET
    Call<String> getShareInvateCode(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*绑定邀请码*/
    @POST
    @FormUrlEncoded
    Call<String> bindInvateCode(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Same signature as getShareOrderList below; the two requests differ only in the url and query
     * map the caller passes.
     */
    @GET
    Call<String> getShareOrderCount(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*分享的订单*/
    @GET
    Call<String> getShareOrderList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*分享的可瓜分订单*/
    @GET
    Call<String> getShareSaleOrder(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*提交订单*/
    @POST
    @FormUrlEncoded
    Call<String> saveAddressOrder(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*提交评论信息*/
    @POST
    @FormUrlEncoded
    Call<String> commit_Comment(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*支付宝验证*/
    @GET
    Call<String> getAlipayAuth(@Url String url, @HeaderMap Map<String, String> headers);

    /*推送给后台的token*/
    @POST
    @FormUrlEncoded
    Call<String> sendAuthCode(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /*银行卡*/
    @POST
    Call<String> bindBandCard(@Url String url, @HeaderMap HashMap<String, String> headers);

    /*通过预览接口获取优惠券信息*/
    @GET
    Call<String> getCouponsList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*通过接口领取优惠券*/
    @POST
    @FormUrlEncoded
    Call<String> receiveCoupon(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*获取收益和积分信息*/
    @GET
    Call<String> getWalletData(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*获取收益流水和积分流水信息*/
    @GET
    Call<String> getWalletList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*获取当前账户可以提现（绑定的）*/
    @POST
    @FormUrlEncoded
    Call<String> getBindBackCardList(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap Map<String, String> params);

    /*获绑定银行卡回调*/
    @POST
    @FormUrlEncoded
    Call<String> bindBankCard(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*获取流水*/
    @GET
    Call<String> getIntegralData(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*提现*/
    @POST
    @FormUrlEncoded
    Call<String> withDrawBlance(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /**
     * A GET, so all payment parameters travel in the URL query rather than in a body, unlike the
     * form-encoded POST calls around it.
     */
    @GET
    Call<String> getPayments(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*支付confirm*/
    @GET
    Call<String> getPaymentsPayData(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * Form-encoded POST: Retrofit writes the field map as an application/x-www-form-urlencoded
     * body, URL-encoding keys and values in the map's iteration order, so {note=a&b} is sent as
     * note=a%26b.
     */
    @POST
    @FormUrlEncoded
    Call<String> preOrderCommit(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*注册极光推送*/
    @POST("user/bind-push")
    @FormUrlEncoded
    Call<String> registerJPush(@HeaderMap HashMap<String, String> headers, @Field("pid") String data);

    /**
     * The returned Call does nothing until execute or enqueue; on Android, enqueue delivers
     * onResponse or onFailure on the main thread through Retrofit's default callback executor.
     */
    @GET
    Call<String> getNavsGoodsDetail(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*评论列表*/
    @GET
    Call<String> getVideoComment(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*消息接口*/
    @GET
    Call<String> getMessagelist(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*消息接口*/
    @GET
    Call<String> getMessageOrderList(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*取消订单*/
    @POST
    @FormUrlEncoded
    Call<String> cancleOrder(@Url String url, @HeaderMap HashMap<String, String> headers, @Field("id") String id);

    /*获取店铺信息*/
    @GET
    Call<String> getStoreUserInfo(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*退出登录*/
    @POST
    @FormUrlEncoded
    Call<String> loginout(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*退款*/
    @POST
    @FormUrlEncoded
    Call<String> cencleRefund(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*获取文章内容*/
    @GET
    Call<String> getWebInfo(@Url String url, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /*评论接口*/
    @POST
    @FormUrlEncoded
    Call<String> commitEvalute(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*bankCard扫*/
    @POST("rest/160601/ocr/ocr_bank_card.json")
    Call<ScanBankCardBean> bankCardScan(@Body ScanBankCardSubmitBean requestBody);

    /*支付数据 / 余额支付*/
    @POST
    @FormUrlEncoded
    Call<String> OrderPaydata(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);

    /*订单可用优惠券*/
    @POST
    @FormUrlEncoded
    Call<String> getUserAbleCopou(@Url String url, @HeaderMap HashMap<String, String> headers, @FieldMap HashMap<String, String> params);


}
