/*
 * Static request builders for the server API. Each public method names one action, appends its own
 * fields, and passes everything to the single post helper; results come back through the
 * DataCallback it was given. The user id is attached to every request. List calls send a page
 * number together with PAGE_SIZE. The caller chooses the response class, tag and dialog settings,
 * which reach NetRequest unchanged. No state is kept here; Configs.PAGE_NUM and the logged-in id
 * are read at call time.
 */
package com.bm.customer.utils;

import android.content.Context;

import com.bm.customer.constant.Configs;
import com.bm.customer.dylan.App;
import com.bm.customer.net.http.RequestParams;
import com.bm.customer.net.util.callback.DataCallback;
import com.bm.customer.net.util.request.NetRequest;
import com.bm.customer.net.util.response.base.BaseResponse;

/**
 * 接口: each call posts module, action and fields to Configs.SERVER_URL + "api" through NetRequest
 */
public class ApiUtils {
    /** 每页条数 */
    public static final int PAGE_SIZE = 15;

    /**
     * Starts every request. For example, action "CartList" becomes "Bts_an_CartList" under "Bts".
     * user_id is read from App at call time, so it matches whoever is logged in at that moment,
     * including for Login itself.
     */
    private static RequestParams params(String action) {
        return new RequestParams("Bts", "Bts_an_" + action).add("user_id", App.getApp().getLoginUserId());
    }

    private static void post(RequestParams params, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                             int tag, boolean showDialog, int dialogRes) {
        // ctx goes to NetRequest twice: as the constructor context and as the last httpPost
        // argument. cls, tag, showDialog and dialogRes pass through untouched.
        new NetRequest(ctx, cb).httpPost(Configs.SERVER_URL + "api", params, cls, tag, showDialog, dialogRes, ctx);
    }

    /** 购物车加减: quantity 为增量 ("1"/"-1") */
    public static void CartAdd(String content_id, String quantity, String order_type, Context ctx, DataCallback cb,
                               Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // All three values are sent verbatim as strings; order_type is passed on without
        // interpretation here.
        post(params("CartAdd").add("content_id", content_id).add("quantity", quantity).add("order_type", order_type),
                ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 投诉: type_ids 如 "2,5" */
    public static void ComplaintAdd(String type_ids, String content, Context ctx, DataCallback cb,
                                    Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // type_ids travels as one comma-joined string, not as repeated fields.
        post(params("ComplaintAdd").add("type_ids", type_ids).add("content", content), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void ConsigneeGetAll(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                       boolean showDialog, int dialogRes) {
        // Sends no field besides user_id.
        post(params("ConsigneeGetAll"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void FavoritesDelete(String favorite_id, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                       int tag, boolean showDialog, int dialogRes) {
        // The entry is identified by favorite_id.
        post(params("FavoritesDelete").add("favorite_id", favorite_id), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void GetComplaintType(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                        boolean showDialog, int dialogRes) {
        // Takes no parameter besides user_id.
        post(params("GetComplaintType"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void GetRefundReason(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                       boolean showDialog, int dialogRes) {
        // Same shape as GetComplaintType; only the action name differs.
        post(params("GetRefundReason"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void GetUserOrderById(String order_id, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                        int tag, boolean showDialog, int dialogRes) {
        // Looks up by order_id, whereas OrderDelete and OrderReminder take order_number.
        post(params("GetUserOrderById").add("order_id", order_id), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 订单列表, 页码取 Configs.PAGE_NUM */
    public static void GetUserOrderList(int status, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                        int tag, boolean showDialog, int dialogRes) {
        // status is converted to text (2 → "2"). p is the shared static Configs.PAGE_NUM read at
        // this moment, so it must be set before calling. psize is 15.
        post(params("GetUserOrderList").add("status", String.valueOf(status)).add("p", String.valueOf(Configs.PAGE_NUM))
                .add("psize", String.valueOf(PAGE_SIZE)), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 电子券, 页码取 Configs.PAGE_NUM */
    public static void GetUserWallet(String type, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                     int tag, boolean showDialog, int dialogRes) {
        // Paged like GetUserOrderList: this method reads Configs.PAGE_NUM but never changes it, so
        // callers reset or advance it first.
        post(params("GetUserWallet").add("type", type).add("p", String.valueOf(Configs.PAGE_NUM))
                .add("psize", String.valueOf(PAGE_SIZE)), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void OrderCreate(String cart_ids, String consignee_id, String consignee_time, String remark,
                                   String freight, String goods_amount, String total_amount, String e_coupon,
                                   String pay_amount, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                   int tag, boolean showDialog, int dialogRes) {
        // The amounts are the caller's preformatted strings, for example "12.50" in the form
        // StrUtil.getRoundedPriceTwo produces; no sum is computed here.
        post(params("OrderCreate").add("cart_ids", cart_ids).add("consignee_id", consignee_id)
                .add("consignee_time", consignee_time).add("remark", remark).add("freight", freight)
                .add("goods_amount", goods_amount).add("total_amount", total_amount).add("e_coupon", e_coupon)
                .add("pay_amount", pay_amount), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void OrderDelete(String order_number, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                   int tag, boolean showDialog, int dialogRes) {
        // Keyed by order_number, as OrderReminder is.
        post(params("OrderDelete").add("order_number", order_number), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 立即购买 */
    public static void OrderFastCreate(String order_type, String content_id, String buy_num, String consignee_id,
                                       String consignee_time, String remark, int payment_id, Context ctx, DataCallback cb,
                                       Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // payment_id is the only int argument and is converted with String.valueOf, for example 2
        // → "2".
        post(params("OrderFastCreate").add("order_type", order_type).add("content_id", content_id).add("buy_num", buy_num)
                .add("consignee_id", consignee_id).add("consignee_time", consignee_time).add("remark", remark)
                .add("payment_id", String.valueOf(payment_id)), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void OrderReminder(String order_number, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                     int tag, boolean showDialog, int dialogRes) {
        post(params("OrderReminder").add("order_number", order_number), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void UpdateOrderStatus(String order_id, String status, Context ctx, DataCallback cb,
                                         Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // Both order_id and status are strings here, unlike the int status of GetUserOrderList.
        post(params("UpdateOrderStatus").add("order_id", order_id).add("status", status), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 启动页图片 */
    public static void StartPage(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                 boolean showDialog, int dialogRes) {
        // StartActivity calls this with tag 1 and showDialog false.
        post(params("StartPage"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 登录: 手机号 + 密码 */
    public static void Login(String mobile, String password, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                             int tag, boolean showDialog, int dialogRes) {
        // The password is placed in the fields exactly as given; nothing here transforms it.
        post(params("Login").add("mobile", mobile).add("password", password), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 购物车列表 */
    public static void CartList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                int dialogRes) {
        post(params("CartList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 新增收货地址 */
    public static void ConsigneeAdd(String name, String mobile, String region_id, String address, Context ctx, DataCallback cb,
                                    Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // region_id is a string id sent as is; ConsigneeEdit sends these same fields.
        post(params("ConsigneeAdd").add("name", name).add("mobile", mobile).add("region_id", region_id).add("address", address),
                ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 修改收货地址 */
    public static void ConsigneeEdit(String consignee_id, String name, String mobile, String region_id, String address,
                                     Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                     boolean showDialog, int dialogRes) {
        // consignee_id is the only field added to the set ConsigneeAdd sends.
        post(params("ConsigneeEdit").add("consignee_id", consignee_id).add("name", name).add("mobile", mobile)
                .add("region_id", region_id).add("address", address), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 地区列表 */
    public static void RegionList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                  int dialogRes) {
        post(params("RegionList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 首页轮播图 */
    public static void LBT(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog, int dialogRes) {
        // This call and the catalogue calls below it, through CategoryList, send only user_id, and
        // none of them is paged.
        post(params("LBT"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 首页主题 */
    public static void ThemeList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                 int dialogRes) {
        post(params("ThemeList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 品牌汇 */
    public static void BrandList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                 int dialogRes) {
        post(params("BrandList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 限时秒杀 */
    public static void SeckillList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                   int dialogRes) {
        post(params("SeckillList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 团购 */
    public static void GroupBuyList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                    int dialogRes) {
        post(params("GroupBuyList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 商品列表 */
    public static void GoodsList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                 int dialogRes) {
        post(params("GoodsList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 商品分类 */
    public static void CategoryList(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag, boolean showDialog,
                                    int dialogRes) {
        post(params("CategoryList"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 分类下的商品 */
    public static void CategoryGoods(String category_id, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                     int tag, boolean showDialog, int dialogRes) {
        // The only catalogue call with a filter field, category_id.
        post(params("CategoryGoods").add("category_id", category_id), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    public static void UserInfo(Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                boolean showDialog, int dialogRes) {
        post(params("UserInfo"), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 上传头像: avatar 为图片的 base64 */
    public static void AvatarUpload(String avatar, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls,
                                    int tag, boolean showDialog, int dialogRes) {
        // The whole base64 string is one field, so the request grows with the image, to about 4/3
        // of its byte size.
        post(params("AvatarUpload").add("avatar", avatar), ctx, cb, cls, tag, showDialog, dialogRes);
    }

    /** 消息列表, 服务器随即标为已读 */
    public static void MessageList(int p, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                   boolean showDialog, int dialogRes) {
        // p is passed in here rather than read from Configs.PAGE_NUM, and is sent as text with
        // psize 15.
        post(params("MessageList").add("p", String.valueOf(p)).add("psize", String.valueOf(PAGE_SIZE)), ctx, cb, cls,
                tag, showDialog, dialogRes);
    }

    public static void FavoritesList(int p, Context ctx, DataCallback cb, Class<? extends BaseResponse> cls, int tag,
                                     boolean showDialog, int dialogRes) {
        // Paged the same way as MessageList, with an explicit p.
        post(params("FavoritesList").add("p", String.valueOf(p)).add("psize", String.valueOf(PAGE_SIZE)), ctx, cb, cls,
                tag, showDialog, dialogRes);
    }
}
