// Stand-in for the shop's server: an in-memory shop, seeded from stubs/server/shop.txt, answering the app's form posts.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * POST /api, form fields m (module), a (action) + the fields below (multipart for refund, optionally avatar). Answer
 * {"status":"0","msg":..,"data":..}; failure: status "1", reason in msg; all scalars are strings. U = user_id of a known
 * user; P = p (from 1), psize (15) -> page {totalnum,p,psize,totalpage,info:[..]}. GET /img/* = placeholder PNG,
 * GET /upload/* = an uploaded file. Module Bts unless named; "action: fields -> data":
 * <pre>
 * Bts_an_Login: mobile,password -> user{user_id,nickname,mobile,avatar,sex,birthday,messagenum,favoritesnum,cart_quantity,
 *   userewallet} | UserInfo: U -> user | AvatarUpload: U,avatar (base64) or a file -> {avatar} | StartPage -> {image_whole,seconds}
 * LBT -> [{id,title,image_whole,link}] | ThemeList: P -> page{theme_id,theme_name,image_default_whole}
 * BrandList -> {info:[{brand_id,brand_name,brand_logo_whole}]} | CategoryList -> page{category_id,category_name}
 * GoodsList: [type all|seckill|group,category_id,keyword],P -> page of goods + nowtime;
 *   SeckillList, GroupBuyList, CategoryGoods (category_id), Search (keyword): GoodsList with that filter required
 * CartList: U -> {info:[cart+goods]} | CartAdd: U,content_id,quantity (+n/-n),order_type -> {cart_id,total_quantity}
 * ConsigneeGetAll: U -> [{consignee_id,name,mobile,region_id,region_name,address,is_default}]
 * ConsigneeAdd|ConsigneeEdit: U,[consignee_id],name,mobile,region_id,address,is_default -> address
 * RegionList: [parent_id=0] -> [{region_id,region_name}] | MessageList: U,P -> page{msg_id,title,content,ctime} (marks them read)
 * FavoritesList: U,P -> page of goods+favorite_id
 * FavoritesDelete: U,favorite_id -> {count} | GetComplaintType -> [{id,name}] | ComplaintAdd: U,type_ids ("2,5"),content
 * GetRefundReason -> [{id,reason}] | GetUserWallet: U,type=e+,P -> page{list_id,e_id,coupon_name,discount_amount,balance,
 *   valid_stime,valid_etime,valid_status 0 valid/1 used up/2 expired}
 * OrderCreate: U,cart_ids,consignee_id,consignee_time,remark,freight,goods_amount,total_amount,e_coupon,pay_amount
 *   -> order (OrderBean) + total_quantity; paid from the balance when pay_amount is 0
 * OrderFastCreate: U,order_type,content_id,buy_num,consignee_id,consignee_time,remark,payment_id (0 balance) -> order
 * GetUserOrderList: U,status (-1 all, 0..4),P -> page of orders | GetUserOrderById: U,order_id -> order
 * OrderDelete|OrderReminder: U,order_number | UpdateOrderStatus: U,order_id,status=4
 * OrderListTwo: U,type all|obligations|outgoing|receipt|finish,psize,p -> {order_list:[order+goods_count,order_item]}
 * OrderInfoTwo: U,order_id -> {order_info:order+order_item:[item+store_info]}
 * OrderCancel: U,order_id,cancel_type delete|cancel|overdelete | UserOrderReminder: item_id | UserUpdateOrderStatus: U,item_id,status=4
 * CheckOrderPaymentTwo: U,order_id,e_coupon,pay_price,total_price -> {order_id,status} (pay_price 0: paid from the balance)
 * UserOrderRefund: sign,U,order_id,item_id,refund_amount,reason,refund_desc,img_count,refund_img[i] -> {refund_id}
 * ScanCodePay: U,payment_id,e_coupon,total_price,pay_price,only_code,store_id,coupon_id -> {pay_record_number}
 * Comment_an_AddComment: U,store_id,order_id,item_id,content,goods_score,service_score,delivery_score -> {comment_id}
 * Cas_an_UserEWallet: U,[store_id],type -> {count_discount_amount:{userewallet},store_content:{store_name,logo,..}}
 * Cas_an_PaymentDetailedTwo: U,psize,p -> {payment_list:[{user_name,ctime,pay_total_amount,..}]}
 * Cas/Recharge: U -> {data:[{recharge_id,money,title}]} | Coupon/GiftCoupon: U,list_id,mobile,money
 * System_an_ALiPayment -> {payment:{partner,seller,privateKey}} | System_an_TXunWechat -> {wechat:{app_id,mch_id,partner_id}}
 * System_an_EnvelopeRed: U,type=envelope -> {wechat:{amount,bill_number}} | System_an_ReceiveRedEnvelope: U,red_envelope_id,share_user_id
 * System_an_EnvelopeRedList: U,psize,p -> {envelope_list:[{red_envelope_id,red_envelope_number,red_envelope_amount,ctime,envelope_share}]}
 * System_an_UserReceiveRedEnvelopeList: U,red_envelope_id -> {distribution_user_list:[{nickname,avatar,ctime,son_list}]}
 * Shop side: Store_an_OrderNext: order_id -> {status} (items taken 1-2, shipped 2-3);
 *   Store_an_NewPayCode: store_id,total_price -> {only_code} (a one-time code with an amount)
 * </pre>
 */
public class ShopServer implements HttpHandler {
    interface Action {
        Object run(Row q) throws Fail;
    }

    /** One record (or the fields of a request): all values are text. */
    static class Row extends LinkedHashMap<String, String> {
    }

    /** One line of a new order. */
    static class Line {
        final Row g;
        final String type;
        final int n;

        Line(Row g, String type, int n) {
            this.g = g;
            this.type = type;
            this.n = n;
        }
    }

    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private final Map<String, List<Row>> db = new HashMap<>();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Row conf = new Row();
    private final List<String> fileNames = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private final String base;
    private int seq = 1000;
    private String okMsg;

    public static HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new ShopServer("http://127.0.0.1:" + http.getAddress().getPort()));
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.getInteger("shop.port", 8686));
        System.out.println("shop server stand-in on http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    private ShopServer(String base) throws IOException {
        this.base = base;
        String data = System.getProperty("shop.data");   // the seed file; by default server/shop.txt on the classpath
        InputStream in = data != null ? new FileInputStream(data) : ShopServer.class.getResourceAsStream("shop.txt");
        for (String line : new String(readAll(in), StandardCharsets.UTF_8).split("\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Row row = new Row();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                String v = parts[i].substring(eq + 1);
                row.put(parts[i].substring(0, eq), v.startsWith("/img/") ? base + v : v);
            }
            if (parts[0].equals("config")) conf.putAll(row);
            else t(parts[0]).add(row);
        }
        register();
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            out = PNG;
            type = "image/png";
        } else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
            out = uploads.get(path.substring(8));
            type = "application/octet-stream";
        } else if (path.equals("/api")) {
            out = api(ex).getBytes(StandardCharsets.UTF_8);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (enc != null && enc.contains("gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(out);
            }
            out = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream is = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private synchronized String api(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Row q = new Row();
        fileNames.clear();
        files.clear();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), q);
        if (ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), q);
        else form(new String(body, StandardCharsets.UTF_8), q);
        Map<String, Object> ans = new LinkedHashMap<>();
        okMsg = "操作成功";
        try {
            String m = String.valueOf(q.get("m")), a = String.valueOf(q.get("a"));
            Action act = actions.get(a.startsWith(m + "_an_") ? a : m + "/" + a);
            if (act == null) throw new Fail("未知的接口: " + m + "/" + a);
            Object data = act.run(q);
            ans.put("status", "0");
            ans.put("msg", okMsg);
            if (data != null) ans.put("data", data);
        } catch (Fail f) {
            ans.put("status", "1");
            ans.put("msg", f.getMessage());
        }
        StringBuilder sb = new StringBuilder();
        json(sb, ans);
        return sb.toString();
    }

    private static void form(String body, Row q) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to q, file parts to files/fileNames (bytes kept 1:1 through ISO-8859-1). */
    private void multipart(byte[] body, String boundary, Row q) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                fileNames.add(new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                files.add(bytes);
            } else if (name != null) {
                q.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return head.substring(i, head.indexOf('"', i));
    }

    private static void json(StringBuilder sb, Object o) {
        if (o instanceof Map || o instanceof List) {
            boolean map = o instanceof Map;
            sb.append(map ? '{' : '[');
            String sep = "";
            for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                sb.append(sep);
                if (map) {
                    json(sb, ((Map.Entry<?, ?>) e).getKey());
                    sb.append(':');
                    e = ((Map.Entry<?, ?>) e).getValue();
                }
                json(sb, e);
                sep = ",";
            }
            sb.append(map ? '}' : ']');
        } else if (o == null) {
            sb.append("null");
        } else {
            sb.append('"');
            for (char c : String.valueOf(o).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    // ---- store helpers ----

    private List<Row> t(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private List<Row> rows(String kind, String key, String value) {
        List<Row> list = new ArrayList<>();
        for (Row r : t(kind)) if (value != null && value.equals(r.get(key))) list.add(r);
        return list;
    }

    private Row row(String kind, String key, String value, String failMsg) throws Fail {
        List<Row> list = rows(kind, key, value);
        if (list.isEmpty()) throw new Fail(failMsg);
        return list.get(0);
    }

    private Row add(String kind, String idKey, String... kv) {
        Row r = new Row();
        r.put(idKey, String.valueOf(++seq));
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        t(kind).add(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> obj(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private static Row pick(Row src, String... keys) {
        Row r = new Row();
        for (String k : keys) r.put(k, src.get(k));
        return r;
    }

    private static String need(Row q, String key) throws Fail {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail("缺少参数" + key);
        return v.trim();
    }

    private static double num(String s) throws Fail {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Fail("参数格式错误: " + s);
        }
    }

    private static int integer(Row q, String key, int def) throws Fail {
        String v = q.get(key);
        if (v == null || v.trim().isEmpty()) return def;
        double d = num(v);
        if (d != Math.rint(d)) throw new Fail("参数格式错误: " + key);
        return (int) d;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    private Row user(Row q) throws Fail {
        String id = q.get("user_id");
        if (id == null || id.isEmpty()) throw new Fail("请先登录");
        return row("user", "user_id", id, "用户不存在");
    }

    private Map<String, Object> page(List<?> all, Row q) throws Fail {
        int p = integer(q, "p", 1), size = integer(q, "psize", 15);
        if (p < 1 || size < 1) throw new Fail("分页参数错误");
        int from = Math.min(all.size(), (p - 1) * size);
        return obj("totalnum", String.valueOf(all.size()), "p", String.valueOf(p), "psize", String.valueOf(size),
                "totalpage", String.valueOf((all.size() + size - 1) / size),
                "info", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private void note(String uid, String title, String content) {
        add("message", "msg_id", "user_id", uid, "title", title, "content", content, "ctime", now(), "is_read", "0");
    }

    /** key: an action named module_an_..., or "module/action". */
    private void on(String key, Action act) {
        actions.put(key, act);
    }

    // ---- wallet: the balance is the sum of the user's valid e+ coupons ----

    private static String couponStatus(Row c) {
        if (c.get("valid_etime").compareTo(now("yyyy-MM-dd")) < 0) return "2";
        return Double.parseDouble(c.get("balance")) < 0.005 ? "1" : "0";
    }

    private List<Row> validCoupons(String uid) {
        List<Row> list = new ArrayList<>();
        for (Row c : rows("ecoupon", "user_id", uid)) if (couponStatus(c).equals("0")) list.add(c);
        list.sort(Comparator.comparing(c -> c.get("valid_etime")));
        return list;
    }

    private double balance(String uid) {
        double sum = 0;
        for (Row c : validCoupons(uid)) sum += Double.parseDouble(c.get("balance"));
        return Math.round(sum * 100) / 100.0;
    }

    private void spend(String uid, double amount) throws Fail {
        if (amount < 0) throw new Fail("金额有误");
        if (amount > balance(uid) + 0.005) throw new Fail("余额不足");
        for (Row c : validCoupons(uid)) {
            double b = Double.parseDouble(c.get("balance")), take = Math.min(b, amount);
            c.put("balance", money(b - take));
            amount = Math.round((amount - take) * 100) / 100.0;
            if (amount <= 0) break;
        }
    }

    private Row credit(String uid, double amount, String name) {
        return add("ecoupon", "list_id", "e_id", "1", "user_id", uid, "coupon_name", name, "discount_amount", money(amount),
                "balance", money(amount), "valid_stime", now(), "valid_etime", (Integer.parseInt(now("yyyy")) + 1) + now("-MM-dd 23:59:59"));
    }

    // ---- goods, cart and orders ----

    private Map<String, Object> goodsView(Row g) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        for (Row c : rows("category", "category_id", g.get("category_id"))) v.put("category_name", c.get("category_name"));
        v.put("now_time", now("HH:mm:ss"));
        return v;
    }

    private static String price(Row g, String type) throws Fail {
        String key = type.equals("0") ? "sell_price" : type.equals("1") ? "group_price" : type.equals("2") ? "skilling_price"
                : type.equals("3") ? "bargin_price" : null;
        if (key == null) throw new Fail("订单类型有误");
        String p = g.get(key);
        if (p == null || p.isEmpty()) throw new Fail(g.get("goods_name") + "不参加此活动");
        return p;
    }

    /** How many of g can still be sold as order type type. */
    private static int available(Row g, String type) throws Fail {
        price(g, type);
        int stock = Integer.parseInt(g.get("stock"));
        if (!type.equals("2")) return stock;
        if (g.get("skilling_time").compareTo(now("HH:mm:ss")) > 0) throw new Fail("秒杀尚未开始");
        return Math.min(stock, Integer.parseInt(g.get("skilling_stock")) - Integer.parseInt(g.get("has_sell_num")));
    }

    private void changeStock(Row g, String type, int delta) {
        g.put("stock", String.valueOf(Integer.parseInt(g.get("stock")) + delta));
        if (type.equals("2")) g.put("has_sell_num", String.valueOf(Integer.parseInt(g.get("has_sell_num")) - delta));
    }

    private String cartQuantity(String uid) {
        int n = 0;
        for (Row c : rows("cart", "user_id", uid)) n += Integer.parseInt(c.get("quantity"));
        return String.valueOf(n);
    }

    private Row goods(String id) throws Fail {
        return row("goods", "content_id", id, "商品不存在");
    }

    /** Creates an order of the lines {goods, order_type, quantity}; pays it from the balance when wallet covers it all. */
    private Row createOrder(Row u, List<Line> lines, Row q, double wallet, String payment)
            throws Fail {
        Row addr = row("consignee", "consignee_id", need(q, "consignee_id"), "收货地址不存在");
        if (!addr.get("user_id").equals(u.get("user_id"))) throw new Fail("收货地址不存在");
        double goodsAmount = 0;
        for (Line l : lines) {
            if (l.n < 1) throw new Fail("购买数量有误");
            if (available(l.g, l.type) < l.n) throw new Fail(l.g.get("goods_name") + "库存不足");
            goodsAmount += num(price(l.g, l.type)) * l.n;
        }
        double freight = num(conf.get("freight")), total = Math.round((goodsAmount + freight) * 100) / 100.0;
        if (wallet > total + 0.005) throw new Fail("余额抵扣不能超过订单金额");
        Row o = add("orders", "order_id", "user_id", u.get("user_id"), "status", "0", "payment_id", payment,
                "goods_amount", money(goodsAmount), "freight", money(freight), "total_amount", money(total),
                "wallet_amount", "0.00", "coupons_amount", "0.00", "ctime", now(), "pay_time", "", "take_order_time", "",
                "begin_delivery_time", "", "delivery_time", "", "consignee_id", addr.get("consignee_id"),
                "consignee_name", addr.get("name"), "consignee_mobile", addr.get("mobile"),
                "consignee_address", addr.get("region_name") + addr.get("address"),
                "consignee_time", String.valueOf(q.get("consignee_time")), "remark", q.getOrDefault("remark", ""),
                "refund_id", "", "comment_content_id", "", "deleted", "0");
        o.put("order_number", now("yyyyMMddHHmmss") + o.get("order_id"));
        for (Line l : lines) {
            Row g = l.g;
            changeStock(g, l.type, -l.n);
            add("item", "item_id", "order_id", o.get("order_id"), "content_id", g.get("content_id"), "goods_name", g.get("goods_name"),
                    "goods_image", g.get("image_default_whole"), "specification", g.get("specification"),
                    "sell_price", price(g, l.type), "buy_num", String.valueOf(l.n), "order_type", l.type, "store_id", g.get("store_id"), "item_order_status", "0", "is_refund", "0", "is_comment", "0",
                    "take_order_time", "", "begin_delivery_time", "", "delivery_time", "", "reminders", "0");
        }
        if (Math.abs(wallet - total) < 0.005) payFromBalance(o, total);
        return o;
    }

    private void payFromBalance(Row o, double amount) throws Fail {
        spend(o.get("user_id"), amount);
        o.put("wallet_amount", money(amount));
        o.put("payment_id", "0");
        o.put("pay_time", now());
        setStatus(o, "1");
        note(o.get("user_id"), "订单支付成功", "订单" + o.get("order_number") + "已用余额支付" + money(amount) + "元,等待商家接单。");
    }

    private void setStatus(Row o, String s) {
        o.put("status", s);
        for (Row i : rows("item", "order_id", o.get("order_id"))) i.put("item_order_status", s);
    }

    /** A paid order is as far as its least advanced item. */
    private void recompute(Row o) {
        int min = 4;
        for (Row i : rows("item", "order_id", o.get("order_id"))) min = Math.min(min, Integer.parseInt(i.get("item_order_status")));
        o.put("status", String.valueOf(min));
    }

    private Row order(Row q, String key) throws Fail {
        Row o = row("orders", key, need(q, key), "订单不存在");
        if (!o.get("user_id").equals(user(q).get("user_id")) || o.get("deleted").equals("1")) throw new Fail("订单不存在");
        return o;
    }

    /** cancel_type delete (unpaid), cancel (paid, not shipped) or overdelete (finished/cancelled: hide). */
    private void cancel(Row o, String type) throws Fail {
        String s = o.get("status");
        if (type.equals("overdelete")) {
            if (!s.equals("4") && !s.equals("5")) throw new Fail("订单尚未完成,不能删除");
            o.put("deleted", "1");
            return;
        }
        if (!type.equals("delete") && !type.equals("cancel")) throw new Fail("参数错误cancel_type");
        if (s.equals("3")) throw new Fail("商品已在配送中,不能取消");
        if (!s.equals("0") && !s.equals("1") && !s.equals("2")) throw new Fail("订单当前状态不能取消");
        for (Row i : rows("item", "order_id", o.get("order_id")))
            changeStock(goods(i.get("content_id")), i.get("order_type"), Integer.parseInt(i.get("buy_num")));
        double paid = num(o.get("wallet_amount"));
        if (paid > 0) credit(o.get("user_id"), paid, "订单退款");
        setStatus(o, "5");
        note(o.get("user_id"), "订单已取消", "订单" + o.get("order_number") + "已取消" + (paid > 0 ? ",已退回余额" + money(paid) + "元。" : "。"));
    }

    private Row storeView(String storeId) throws Fail {
        return pick(row("store", "store_id", storeId, "商家不存在"), "store_id", "store_name", "address", "link_one", "logo");
    }

    /** The order for the Http stack: order_item with store_info. */
    private Map<String, Object> orderInfo(Row o) throws Fail {
        Map<String, Object> v = new LinkedHashMap<>(o);
        List<Object> items = new ArrayList<>();
        int count = 0;
        for (Row i : rows("item", "order_id", o.get("order_id"))) {
            Map<String, Object> iv = new LinkedHashMap<>(i);
            iv.put("store_info", storeView(i.get("store_id")));
            items.add(iv);
            count += Integer.parseInt(i.get("buy_num"));
        }
        v.put("goods_count", String.valueOf(count));
        v.put("order_item", items);
        return v;
    }

    /** The order as OrderBean: store of the first item, order_items as CartModel. */
    private Map<String, Object> orderBean(Row o) throws Fail {
        Map<String, Object> v = new LinkedHashMap<>(o);
        List<Object> items = new ArrayList<>();
        for (Row i : rows("item", "order_id", o.get("order_id"))) {
            if (items.isEmpty()) {
                v.put("store_id", i.get("store_id"));
                v.put("store", storeView(i.get("store_id")));
            }
            Row c = pick(i, "content_id", "goods_name", "specification", "buy_num", "sell_price", "order_type");
            c.putAll(obj("image_default_whole", i.get("goods_image"), "goods_image_whole", i.get("goods_image"), "quantity", i.get("buy_num")));
            items.add(c);
        }
        v.put("order_items", items);
        return v;
    }

    private Row item(String itemId, String uid) throws Fail {
        Row i = row("item", "item_id", itemId, "订单商品不存在");
        Row o = row("orders", "order_id", i.get("order_id"), "订单不存在");
        if (uid != null && !o.get("user_id").equals(uid)) throw new Fail("订单商品不存在");
        return i;
    }

    private Row userView(Row u) {
        String uid = u.get("user_id");
        int unread = 0;
        for (Row m : rows("message", "user_id", uid)) if (m.get("is_read").equals("0")) unread++;
        Row v = pick(u, "user_id", "nickname", "mobile", "avatar", "sex", "birthday");
        v.putAll(obj("messagenum", String.valueOf(unread), "favoritesnum", String.valueOf(rows("favorite", "user_id", uid).size()),
                "cart_quantity", cartQuantity(uid), "userewallet", money(balance(uid))));
        return v;
    }

    /** Validates the address fields, then stores them in a (a new address when a is null). */
    private Row address(Row q, Row a) throws Fail {
        String mobile = need(q, "mobile"), name = need(q, "name"), addr = need(q, "address");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        Row region = row("region", "region_id", need(q, "region_id"), "所在地区不存在");
        if (a == null) a = add("consignee", "consignee_id", "user_id", user(q).get("user_id"), "is_default", "0");
        a.putAll(obj("name", name, "mobile", mobile, "region_id", region.get("region_id"), "region_name", region.get("region_name"),
                "address", addr));
        if ("1".equals(q.get("is_default")) || rows("consignee", "user_id", a.get("user_id")).size() == 1) makeDefault(a);
        return a;
    }

    private void makeDefault(Row a) {
        for (Row o : rows("consignee", "user_id", a.get("user_id"))) o.put("is_default", o == a ? "1" : "0");
    }

    private Row consignee(Row q) throws Fail {
        Row a = row("consignee", "consignee_id", need(q, "consignee_id"), "收货地址不存在");
        if (!a.get("user_id").equals(user(q).get("user_id"))) throw new Fail("收货地址不存在");
        return a;
    }

    private Object goodsList(Row q, String required) throws Fail {
        if (required != null) need(q, required);
        String type = q.getOrDefault("type", "all"), kw = q.getOrDefault("keyword", "").trim();
        String priceKey = type.equals("seckill") ? "skilling_price" : type.equals("group") ? "group_price"
                : type.equals("all") || type.isEmpty() ? null : "?";
        if ("?".equals(priceKey)) throw new Fail("参数错误type");
        List<Object> list = new ArrayList<>();
        for (Row g : t("goods")) {
            if (priceKey != null && g.get(priceKey) == null) continue;
            String c = q.get("category_id");
            boolean ok = c == null || c.isEmpty() || c.equals(g.get("category_id"));
            if (ok && (kw.isEmpty() || g.get("goods_name").contains(kw) || g.get("goods_keywords").contains(kw))) list.add(goodsView(g));
        }
        Map<String, Object> page = page(list, q);
        page.put("nowtime", now("HH:mm:ss"));
        return page;
    }

    private List<Object> envelopeReceivers(String envelopeId) {
        List<Object> list = new ArrayList<>();
        for (Row r : rows("receipt", "red_envelope_id", envelopeId)) {
            Row u = rows("user", "user_id", r.get("user_id")).get(0);
            List<Object> sons = new ArrayList<>();
            for (Row s : rows("receipt", "parent_id", r.get("user_id"))) {
                for (Row su : rows("user", "user_id", s.get("user_id")))
                    sons.add(obj("nickname", su.get("nickname"), "ctime", s.get("ctime")));
            }
            list.add(obj("nickname", u.get("nickname"), "avatar", u.get("avatar"), "ctime", r.get("ctime"), "son_list", sons));
        }
        return list;
    }

    /** A store's fixed code (is_static 1, the payer types the amount) or an unused one-time code with its amount. */
    private Row payCode(String code) throws Fail {
        for (Row s : t("store")) {
            if (code.equals(s.get("pay_code"))) {
                Row v = storeView(s.get("store_id"));
                v.putAll(obj("only_code", code, "total_price", "0.00", "is_static", "1"));
                return v;
            }
        }
        Row c = row("paycode", "only_code", code, "无效的付款码");
        if (c.get("used").equals("1")) throw new Fail("该付款码已使用");
        Row v = storeView(c.get("store_id"));
        v.putAll(obj("only_code", code, "total_price", c.get("total_price"), "is_static", "0"));
        return v;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- actions ----

    private void register() {
        on("Bts_an_Login", q -> {
            Row u = row("user", "mobile", need(q, "mobile"), "手机号或密码错误");
            if (!u.get("password").equals(need(q, "password"))) throw new Fail("手机号或密码错误");
            okMsg = "登录成功";
            return userView(u);
        });
        on("Bts_an_UserInfo", q -> userView(user(q)));
        on("Bts_an_AvatarUpload", q -> {
            Row u = user(q);
            byte[] img;
            if (!files.isEmpty()) img = files.get(0);
            else try {
                img = Base64.getMimeDecoder().decode(need(q, "avatar"));
            } catch (IllegalArgumentException e) {
                throw new Fail("图片数据有误");
            }
            if (img.length == 0) throw new Fail("图片数据有误");
            String name = "avatar_" + u.get("user_id") + "_" + (++seq) + ".jpg";
            uploads.put(name, img);
            u.put("avatar", base + "/upload/" + name);
            return obj("avatar", u.get("avatar"));
        });
        on("Bts_an_StartPage", q -> t("start").get(0));
        on("Bts_an_LBT", q -> t("banner"));
        on("Bts_an_ThemeList", q -> page(t("theme"), q));
        on("Bts_an_BrandList", q -> obj("info", t("brand")));
        on("Bts_an_CategoryList", q -> {
            q.put("psize", String.valueOf(Math.max(1, t("category").size())));
            q.put("p", "1");
            return page(t("category"), q);
        });
        on("Bts_an_GoodsList", q -> goodsList(q, null));
        String[][] presets = {{"Bts_an_SeckillList", "type", "seckill"}, {"Bts_an_GroupBuyList", "type", "group"},
                {"Bts_an_CategoryGoods", "category_id", null}, {"Bts_an_Search", "keyword", null}};
        for (String[] p : presets) {
            on(p[0], q -> {
                if (p[2] != null) q.put(p[1], p[2]);
                return goodsList(q, p[1]);
            });
        }
        on("Bts_an_CartList", q -> {
            List<Object> list = new ArrayList<>();
            for (Row c : rows("cart", "user_id", user(q).get("user_id"))) {
                Map<String, Object> v = goodsView(goods(c.get("content_id")));
                v.putAll(c);
                v.put("specification_id", v.get("category_id"));
                list.add(v);
            }
            return obj("info", list);
        });
        on("Bts_an_CartAdd", q -> {
            String uid = user(q).get("user_id"), type = q.getOrDefault("order_type", "0");
            Row g = goods(need(q, "content_id"));
            int delta = integer(q, "quantity", 0);
            if (delta == 0) throw new Fail("缺少参数quantity");
            Row c = null;
            for (Row x : rows("cart", "user_id", uid))
                if (x.get("content_id").equals(g.get("content_id")) && x.get("order_type").equals(type)) c = x;
            int n = (c == null ? 0 : Integer.parseInt(c.get("quantity"))) + delta;
            if (delta > 0 && n > available(g, type)) throw new Fail(g.get("goods_name") + "库存不足");
            if (c == null && n > 0) c = add("cart", "cart_id", "user_id", uid, "content_id", g.get("content_id"), "order_type", type, "quantity", "0");
            if (c != null) {
                c.put("quantity", String.valueOf(Math.max(n, 0)));
                if (n <= 0) t("cart").remove(c);
            }
            return obj("cart_id", c == null ? "" : c.get("cart_id"), "total_quantity", cartQuantity(uid));
        });
        on("Bts_an_ConsigneeGetAll", q -> rows("consignee", "user_id", user(q).get("user_id")));
        on("Bts_an_ConsigneeAdd", q -> address(q, null));
        on("Bts_an_ConsigneeEdit", q -> address(q, consignee(q)));
        on("Bts_an_RegionList", q -> rows("region", "parent_id", q.getOrDefault("parent_id", "0")));
        on("Bts_an_MessageList", q -> {
            List<Row> list = rows("message", "user_id", user(q).get("user_id"));
            list.sort(Comparator.comparing((Row m) -> m.get("ctime")).reversed());
            Map<String, Object> page = page(list, q);
            for (Row m : list) m.put("is_read", "1");
            return page;
        });
        on("Bts_an_FavoritesList", q -> {
            List<Object> list = new ArrayList<>();
            for (Row f : rows("favorite", "user_id", user(q).get("user_id"))) {
                Map<String, Object> v = goodsView(goods(f.get("content_id")));
                v.put("favorite_id", f.get("favorite_id"));
                list.add(v);
            }
            return page(list, q);
        });
        on("Bts_an_FavoritesDelete", q -> {
            String uid = user(q).get("user_id");
            Row f = row("favorite", "favorite_id", need(q, "favorite_id"), "收藏不存在");
            if (!f.get("user_id").equals(uid)) throw new Fail("收藏不存在");
            t("favorite").remove(f);
            return obj("favorite_id", f.get("favorite_id"), "count", String.valueOf(rows("favorite", "user_id", uid).size()));
        });
        on("Bts_an_GetComplaintType", q -> t("complaint_type"));
        on("Bts_an_ComplaintAdd", q -> {
            String uid = user(q).get("user_id");
            for (String id : need(q, "type_ids").split(",")) row("complaint_type", "id", id.trim(), "投诉类型有误");
            add("complaint", "complaint_id", "user_id", uid, "type_ids", q.get("type_ids"), "content", need(q, "content"), "ctime", now());
            okMsg = "投诉已提交,我们会尽快处理";
            return null;
        });
        on("Bts_an_GetRefundReason", q -> t("refund_reason"));
        on("Bts_an_GetUserWallet", q -> {
            if (!"e+".equals(need(q, "type"))) throw new Fail("参数错误type");
            List<Object> list = new ArrayList<>();
            for (Row c : rows("ecoupon", "user_id", user(q).get("user_id"))) {
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("valid_status", couponStatus(c));
                list.add(v);
            }
            return page(list, q);
        });
        on("Bts_an_OrderCreate", q -> {
            Row u = user(q);
            List<Line> lines = new ArrayList<>();
            List<Row> carts = new ArrayList<>();
            for (String id : need(q, "cart_ids").split(",")) {
                Row c = row("cart", "cart_id", id.trim(), "购物车商品不存在");
                if (!c.get("user_id").equals(u.get("user_id"))) throw new Fail("购物车商品不存在");
                carts.add(c);
                lines.add(new Line(goods(c.get("content_id")), c.get("order_type"), Integer.parseInt(c.get("quantity"))));
            }
            double wallet = num(q.getOrDefault("e_coupon", "0")), pay = num(need(q, "pay_amount")), total = num(need(q, "total_amount"));
            if (Math.abs(wallet + pay - total) > 0.005) throw new Fail("支付金额有误");
            if (wallet > balance(u.get("user_id")) + 0.005) throw new Fail("余额不足");
            Row o = createOrder(u, lines, q, wallet, "1");
            if (Math.abs(num(o.get("total_amount")) - total) > 0.005) {
                cancel(o, "delete");
                o.put("deleted", "1");
                throw new Fail("商品价格已变动,请重新下单");
            }
            t("cart").removeAll(carts);
            Map<String, Object> v = orderBean(o);
            v.put("total_quantity", cartQuantity(u.get("user_id")));
            return v;
        });
        on("Bts_an_OrderFastCreate", q -> {
            Row u = user(q);
            List<Line> lines = new ArrayList<>();
            lines.add(new Line(goods(need(q, "content_id")), q.getOrDefault("order_type", "0"), integer(q, "buy_num", 1)));
            String payment = q.getOrDefault("payment_id", "1");
            if (payment.equals("0")) {
                Row o = createOrder(u, lines, q, 0, payment);
                try {
                    payFromBalance(o, num(o.get("total_amount")));
                } catch (Fail f) {
                    cancel(o, "delete");
                    o.put("deleted", "1");
                    throw f;
                }
                return orderBean(o);
            }
            return orderBean(createOrder(u, lines, q, 0, payment));
        });
        on("Bts_an_GetUserOrderList", q -> {
            String uid = user(q).get("user_id"), s = String.valueOf(integer(q, "status", -1));
            List<Object> list = new ArrayList<>();
            for (Row o : rows("orders", "user_id", uid)) {
                // the older screens know the states 0-4 only
                if (o.get("deleted").equals("1") || o.get("status").equals("5")) continue;
                if (s.equals("-1") || s.equals(o.get("status"))) list.add(0, orderBean(o));
            }
            return page(list, q);
        });
        on("Bts_an_GetUserOrderById", q -> orderBean(order(q, "order_id")));
        on("Bts_an_OrderDelete", q -> {
            Row o = order(q, "order_number");
            String s = o.get("status");
            cancel(o, s.equals("4") || s.equals("5") ? "overdelete" : s.equals("0") ? "delete" : "cancel");
            okMsg = s.equals("4") || s.equals("5") ? "订单删除成功" : "订单取消成功";
            return null;
        });
        on("Bts_an_OrderReminder", q -> {
            Row o = order(q, "order_number");
            if (!"123".contains(o.get("status"))) throw new Fail("当前订单状态不能催单");
            for (Row i : rows("item", "order_id", o.get("order_id")))
                i.put("reminders", String.valueOf(Integer.parseInt(i.get("reminders")) + 1));
            okMsg = "已提醒商家尽快为您配送";
            return null;
        });
        on("Bts_an_UpdateOrderStatus", q -> {
            Row o = order(q, "order_id");
            if (!"4".equals(q.get("status"))) throw new Fail("参数错误status");
            if (!o.get("status").equals("3")) throw new Fail("订单尚未发货");
            for (Row i : rows("item", "order_id", o.get("order_id"))) i.put("delivery_time", now());
            o.put("delivery_time", now());
            setStatus(o, "4");
            return null;
        });
        on("Bts_an_OrderListTwo", q -> {
            String uid = user(q).get("user_id"), type = need(q, "type");
            String states = type.equals("all") ? "012345" : type.equals("obligations") ? "0" : type.equals("outgoing") ? "12"
                    : type.equals("receipt") ? "3" : type.equals("finish") ? "4" : null;
            if (states == null) throw new Fail("参数错误type");
            List<Object> list = new ArrayList<>();
            for (Row o : rows("orders", "user_id", uid))
                if (o.get("deleted").equals("0") && states.contains(o.get("status"))) list.add(0, orderInfo(o));
            return obj("order_list", page(list, q).get("info"));
        });
        on("Bts_an_OrderInfoTwo", q -> obj("order_info", orderInfo(order(q, "order_id"))));
        on("Bts_an_OrderCancel", q -> {
            cancel(order(q, "order_id"), need(q, "cancel_type"));
            return null;
        });
        on("Bts_an_UserOrderReminder", q -> {
            Row i = item(need(q, "item_id"), null);
            if (!"123".contains(i.get("item_order_status"))) throw new Fail("当前状态不能催单");
            i.put("reminders", String.valueOf(Integer.parseInt(i.get("reminders")) + 1));
            return null;
        });
        on("Bts_an_UserUpdateOrderStatus", q -> {
            Row i = item(need(q, "item_id"), user(q).get("user_id"));
            if (!"4".equals(q.get("status"))) throw new Fail("参数错误status");
            if (!i.get("item_order_status").equals("3")) throw new Fail("商品尚未配送");
            i.put("item_order_status", "4");
            i.put("delivery_time", now());
            Row o = row("orders", "order_id", i.get("order_id"), "订单不存在");
            recompute(o);
            if (o.get("status").equals("4")) o.put("delivery_time", now());
            return null;
        });
        on("Bts_an_CheckOrderPaymentTwo", q -> {
            Row o = order(q, "order_id");
            if (!o.get("status").equals("0")) throw new Fail("订单已支付或已取消");
            double wallet = num(q.getOrDefault("e_coupon", "0")), pay = num(need(q, "pay_price")), total = num(need(q, "total_price"));
            if (Math.abs(total - num(o.get("total_amount"))) > 0.005) throw new Fail("订单金额有误");
            if (Math.abs(wallet + pay - total) > 0.005) throw new Fail("支付金额有误");
            if (wallet > balance(o.get("user_id")) + 0.005) throw new Fail("余额不足");
            if (pay < 0.005) payFromBalance(o, total);
            return obj("order_id", o.get("order_id"), "status", o.get("status"));
        });
        on("Bts_an_UserOrderRefund", q -> {
            if (!md5(q.get("m") + q.get("a") + conf.get("api_secret")).equals(q.get("sign"))) throw new Fail("签名错误");
            Row o = order(q, "order_id"), i = item(need(q, "item_id"), o.get("user_id"));
            if (!i.get("order_id").equals(o.get("order_id"))) throw new Fail("订单商品不存在");
            if (!i.get("item_order_status").equals("4")) throw new Fail("确认收货后才能申请退货");
            if (i.get("is_refund").equals("1")) throw new Fail("该商品已申请过退货");
            double amount = num(need(q, "refund_amount"));
            if (amount <= 0 || amount > num(i.get("sell_price")) * Integer.parseInt(i.get("buy_num")) + 0.005) throw new Fail("退款金额有误");
            String reason = need(q, "reason");
            row("refund_reason", "reason", reason, "退货原因有误");
            if (files.isEmpty()) throw new Fail("请上传图片");
            if (integer(q, "img_count", -1) != files.size()) throw new Fail("图片数量有误");
            List<String> names = new ArrayList<>();
            for (int k = 0; k < files.size(); k++) {
                String name = "refund_" + i.get("item_id") + "_" + k + "_" + fileNames.get(k).replaceAll("[^\\w.]", "_");
                uploads.put(name, files.get(k));
                names.add(name);
            }
            Row r = add("refund", "refund_id", "item_id", i.get("item_id"), "order_id", o.get("order_id"),
                    "refund_amount", money(amount), "reason", reason, "refund_desc", need(q, "refund_desc"),
                    "img_count", String.valueOf(files.size()), "img_names", String.join(",", names), "ctime", now());
            i.put("is_refund", "1");
            o.put("refund_id", r.get("refund_id"));
            note(o.get("user_id"), "退货申请已提交", i.get("goods_name") + "的退货申请(退款" + money(amount) + "元)已提交,等待商家审核。");
            okMsg = "退货申请已提交";
            return obj("refund_id", r.get("refund_id"));
        });
        on("Bts_an_ScanCodePay", q -> {
            String uid = user(q).get("user_id"), pid = need(q, "payment_id");
            Row code = payCode(need(q, "only_code"));
            if (!code.get("store_id").equals(need(q, "store_id"))) throw new Fail("付款码与商家不符");
            if (!Arrays.asList("1", "2", "3", "101").contains(pid)) throw new Fail("支付方式有误");
            double wallet = num(q.getOrDefault("e_coupon", "0")), pay = num(need(q, "pay_price")), total = num(need(q, "total_price"));
            if (total < 0.005) throw new Fail("付款金额不能为0");
            if (code.get("is_static").equals("0") && Math.abs(total - num(code.get("total_price"))) > 0.005) throw new Fail("付款金额有误");
            if (Math.abs(wallet + pay - total) > 0.005) throw new Fail("支付金额有误");
            if (pid.equals("1") && pay > 0.005) throw new Fail("余额不足以支付,请选择其他支付方式");
            if (wallet > balance(uid) + 0.005) throw new Fail("余额不足");
            Row r = add("qrpay", "pay_record_number", "user_id", uid, "store_id", code.get("store_id"),
                    "only_code", code.get("only_code"), "user_name", code.get("store_name"),
                    "pay_total_amount", money(total), "e_coupon", money(wallet), "pay_price", money(pay), "payment_id", pid,
                    "status", "0", "ctime", now());
            if (pay < 0.005) {
                spend(uid, wallet);
                r.put("status", "1");
                for (Row c : rows("paycode", "only_code", r.get("only_code"))) c.put("used", "1");
                note(uid, "付款成功", "您已向" + code.get("store_name") + "付款" + money(total) + "元(余额支付)。");
            }
            return obj("pay_record_number", r.get("pay_record_number"));
        });
        on("Comment_an_AddComment", q -> {
            Row o = order(q, "order_id"), i = item(need(q, "item_id"), o.get("user_id"));
            if (!i.get("order_id").equals(o.get("order_id")) || !i.get("store_id").equals(q.get("store_id"))) throw new Fail("订单商品不存在");
            if (!i.get("item_order_status").equals("4")) throw new Fail("确认收货后才能评价");
            if (i.get("is_comment").equals("1")) throw new Fail("该商品已评价");
            String[] scores = {"goods_score", "service_score", "delivery_score"};
            for (String s : scores) if (num(need(q, s)) < 0 || num(q.get(s)) > 5) throw new Fail("评分有误");
            Row c = add("comment", "comment_id", "item_id", i.get("item_id"), "store_id", i.get("store_id"),
                    "content", need(q, "content"), "goods_score", q.get("goods_score"), "service_score", q.get("service_score"),
                    "delivery_score", q.get("delivery_score"), "ctime", now());
            i.put("is_comment", "1");
            o.put("comment_content_id", c.get("comment_id"));
            okMsg = "评价成功";
            return obj("comment_id", c.get("comment_id"));
        });
        on("Cas_an_UserEWallet", q -> {
            Map<String, Object> d = obj("count_discount_amount", obj("userewallet", money(balance(user(q).get("user_id")))));
            String sid = q.get("store_id");
            if (sid != null && !sid.isEmpty()) d.put("store_content", storeView(sid));
            return d;
        });
        on("Cas_an_PaymentDetailedTwo", q -> {
            List<Object> list = new ArrayList<>();
            for (Row r : rows("qrpay", "user_id", user(q).get("user_id")))
                if (r.get("status").equals("1")) list.add(0, r);
            return obj("payment_list", page(list, q).get("info"));
        });
        on("Cas/Recharge", q -> {
            user(q);
            return obj("data", t("recharge"));
        });
        on("Coupon/GiftCoupon", q -> {
            Row u = user(q), c = row("ecoupon", "list_id", need(q, "list_id"), "e+券不存在");
            if (!c.get("user_id").equals(u.get("user_id"))) throw new Fail("e+券不存在");
            if (!couponStatus(c).equals("0")) throw new Fail("该e+券已不可用");
            Row to = row("user", "mobile", need(q, "mobile"), "该手机号尚未注册");
            if (to == u) throw new Fail("不能赠送给自己");
            double amount = num(need(q, "money")), b = num(c.get("balance"));
            if (amount <= 0 || amount > b + 0.005) throw new Fail("该e+券可用余额为" + c.get("balance"));
            c.put("balance", money(b - amount));
            credit(to.get("user_id"), amount, "好友赠送" + c.get("coupon_name"));
            note(to.get("user_id"), "收到e+券", u.get("nickname") + "赠送给您" + money(amount) + "元e+券。");
            okMsg = "赠送成功";
            return null;
        });
        on("System_an_ALiPayment", q -> obj("payment", obj("partner", conf.get("partner"), "seller", conf.get("seller"),
                "privateKey", conf.get("privateKey"))));
        on("System_an_TXunWechat", q -> obj("wechat", obj("app_id", conf.get("app_id"), "mch_id", conf.get("mch_id"),
                "partner_id", conf.get("partner_id"))));
        on("System_an_EnvelopeRed", q -> {
            String uid = user(q).get("user_id");
            if (!"envelope".equals(q.get("type"))) throw new Fail("参数错误type");
            return obj("wechat", obj("amount", conf.get("envelope_amount"), "bill_number", "HB" + now("yyyyMMddHHmmss") + uid));
        });
        on("System_an_EnvelopeRedList", q -> {
            List<Object> list = new ArrayList<>();
            for (Row e : rows("envelope", "user_id", user(q).get("user_id"))) {
                Map<String, Object> v = new LinkedHashMap<>(e);
                v.put("envelope_share", conf.get("share_url") + e.get("red_envelope_id") + "&share_user_id=" + e.get("user_id"));
                list.add(0, v);
            }
            return obj("envelope_list", page(list, q).get("info"));
        });
        on("System_an_ReceiveRedEnvelope", q -> {
            String uid = user(q).get("user_id");
            Row e = row("envelope", "red_envelope_id", need(q, "red_envelope_id"), "红包不存在");
            if (!e.get("user_id").equals(need(q, "share_user_id"))) throw new Fail("红包信息有误");
            if (e.get("user_id").equals(uid)) throw new Fail("不能领取自己分享的红包");
            List<Row> got = rows("receipt", "red_envelope_id", e.get("red_envelope_id"));
            for (Row r : got) if (r.get("user_id").equals(uid)) throw new Fail("您已领取过该红包");
            if (got.size() >= Integer.parseInt(e.get("share_count"))) throw new Fail("红包已被领完");
            add("receipt", "receipt_id", "red_envelope_id", e.get("red_envelope_id"), "user_id", uid, "parent_id", e.get("user_id"), "ctime", now());
            return null;
        });
        on("System_an_UserReceiveRedEnvelopeList", q -> {
            Row e = row("envelope", "red_envelope_id", need(q, "red_envelope_id"), "红包不存在");
            if (!e.get("user_id").equals(user(q).get("user_id"))) throw new Fail("红包不存在");
            return obj("distribution_user_list", envelopeReceivers(e.get("red_envelope_id")));
        });
        on("Store_an_NewPayCode", q -> {
            String sid = (String) storeView(need(q, "store_id")).get("store_id");
            double total = num(need(q, "total_price"));
            if (total < 0.005) throw new Fail("付款金额不能为0");
            Row c = add("paycode", "only_code", "store_id", sid, "total_price", money(total), "used", "0");
            c.put("only_code", "DYN" + c.get("only_code"));
            return obj("only_code", c.get("only_code"));
        });
        on("Store_an_OrderNext", q -> {
            Row o = row("orders", "order_id", need(q, "order_id"), "订单不存在");
            if (!"12".contains(o.get("status"))) throw new Fail("订单当前状态不能处理");
            for (Row i : rows("item", "order_id", o.get("order_id"))) {
                String s = i.get("item_order_status");
                if (s.equals("1") || s.equals("2")) i.put(s.equals("1") ? "take_order_time" : "begin_delivery_time", now());
                if (s.equals("1") || s.equals("2")) i.put("item_order_status", s.equals("1") ? "2" : "3");
            }
            o.put(o.get("status").equals("1") ? "take_order_time" : "begin_delivery_time", now());
            recompute(o);
            return obj("status", o.get("status"));
        });
    }
}
