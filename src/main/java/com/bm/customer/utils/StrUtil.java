/*
 * Small string and number helpers for form input and price display.
 */
package com.bm.customer.utils;

import android.widget.EditText;

import java.math.BigDecimal;

public class StrUtil {

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean checkPhoneNumStrict(String phone) {
        // matches() requires the whole string to fit. For example, 13812345678 passes, 12812345678
        // fails on its second digit, and any 12-digit number fails on length.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 输入框有非空白内容
     */
    public static boolean isEtNotNull(EditText et) {
        return et != null && et.getText().toString().trim().length() > 0;
    }

    /**
     * 保留两位小数，如 12.5 -> "12.50"
     */
    public static String getRoundedPriceTwo(double price) {
        // valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds to 2.68; new
        // BigDecimal(2.675) would give 2.67.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 比例转百分数，如 0.25 -> 25
     */
    public static int getRoundedPercent(double ratio) {
        // For example, 0.125 → 12.5 → 13, because Math.round rounds halves up.
        return Math.round((float) (ratio * 100));
    }
}
