/*
 * Declares the server calls as a Retrofit interface: every method posts to the same relative path,
 * and the m and a values passed first select the handler on the server. The form-encoded methods
 * send each argument as a named field, while refund alone is multipart so it can carry images.
 * Each call returns an RxJava Observable of the response body as a map, and with Retrofit's Rx
 * adapter the request is sent only once that Observable is subscribed.
 */
package com.bm.customer.dylan;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * 服务器接口: every call posts module m and action a to SERVER_URL + "api"
 */
public interface ApiService {

    /**
     * Fields are sent exactly as given; Retrofit omits a form field whose value is null, so a null
     * store_id or type is simply left out.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getBalance(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                               @Field("store_id") String store_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> cancelOrder(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                @Field("order_id") String order_id, @Field("cancel_type") String cancel_type);

    /**
     * Only item_id is sent besides m and a; unlike the other order calls, no user_id goes with it.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> orderReminder(@Field("m") String m, @Field("a") String a, @Field("item_id") String item_id);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> confirmReceipt(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                   @Field("item_id") String item_id, @Field("status") String status);

    /**
     * The three scores are floats written as text, so 4.5f goes out as "4.5" and 5f as "5.0".
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> evaluateOrder(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                  @Field("store_id") String store_id, @Field("order_id") String order_id,
                                                  @Field("item_id") String item_id, @Field("content") String content,
                                                  @Field("goods_score") float goods_score, @Field("service_score") float service_score,
                                                  @Field("delivery_score") float delivery_score);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getOrderDetail(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                   @Field("order_id") String order_id);

    /**
     * psize is the page size and p the page number, both written as decimal text; p = 2 with psize
     * = 10 asks for the second page of ten.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getOrderList(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                 @Field("type") String type, @Field("psize") int psize, @Field("p") int p);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> payByAliPay(@Field("m") String m, @Field("a") String a, @Field("type") String type);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> payByWeChat(@Field("m") String m, @Field("a") String a, @Field("type") String type);

    /**
     * Both prices are doubles written as text, so 12.5 goes out as "12.5" and 10 as "10.0".
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> orderToPay(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                               @Field("order_id") String order_id, @Field("e_coupon") String e_coupon,
                                               @Field("pay_price") double pay_price, @Field("total_price") double total_price);

    /**
     * Unlike orderToPay, the prices here are strings, so their exact formatting is left to the
     * caller.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> commitQRCodeOrder(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                      @Field("payment_id") String payment_id, @Field("e_coupon") String e_coupon,
                                                      @Field("total_price") String total_price, @Field("pay_price") String pay_price,
                                                      @Field("only_code") String only_code, @Field("store_id") String store_id,
                                                      @Field("coupon_id") String coupon_id);

    /**
     * Paged the same way as getOrderList, with psize as the page size and p as the page number.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getQRCodeBillList(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                      @Field("psize") int psize, @Field("p") int p);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getRechargeMoney(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                     @Field("type") String type);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> getRechargeMoneyList(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> jugdeRedMoney(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                  @Field("red_envelope_id") String red_envelope_id, @Field("share_user_id") String share_user_id);

    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> userReceiveRedEnvelopeList(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                               @Field("red_envelope_id") String red_envelope_id);

    /**
     * Paged the same way, with psize as the page size and p as the page number.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> userRechargeList(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                     @Field("psize") int psize, @Field("p") int p);

    /**
     * money is a string and is sent without any formatting.
     */
    @FormUrlEncoded
    @POST("api")
    Observable<Map<String, Object>> shareFriend(@Field("m") String m, @Field("a") String a, @Field("user_id") String user_id,
                                                @Field("list_id") String list_id, @Field("mobile") String mobile, @Field("money") String money);

    /**
     * Multipart: each fixed part is a RequestBody built by the caller, and refund_img adds one
     * extra part for each map entry, named by its key. img_count is sent as a separate part and is
     * not derived from the map here.
     */
    @Multipart
    @POST("api")
    Observable<Map<String, Object>> refund(@Part("m") RequestBody m, @Part("a") RequestBody a, @Part("sign") RequestBody sign,
                                           @Part("user_id") RequestBody user_id, @Part("order_id") RequestBody order_id,
                                           @Part("item_id") RequestBody item_id, @Part("refund_amount") RequestBody refund_amount,
                                           @Part("reason") RequestBody reason, @Part("refund_desc") RequestBody refund_desc,
                                           @Part("img_count") RequestBody img_count, @PartMap Map<String, RequestBody> refund_img);
}
