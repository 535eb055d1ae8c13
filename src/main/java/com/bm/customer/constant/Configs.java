package com.bm.customer.constant;

/**
 * 全局配置
 */
public class Configs {
    /** 服务器地址 (tests point it at the server stand-in) */
    public static String SERVER_URL = System.getProperty("shop.server", "http://127.0.0.1:8686/");
    /** SharedPreferences 文件名 */
    public static String SHARED_PATH = "customer_wm";
    /** 列表当前页 (1 起) */
    public static int PAGE_NUM = 1;
    /** 不能和其他类别商品一起结算的类目编号 (生鲜、冷冻) */
    public static String[] WARN_CATEGORY_CODE = {"4", "5"};
}
