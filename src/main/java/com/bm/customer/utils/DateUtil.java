/*
 * Returns the current hour from a Calendar in the device's default time zone.
 */
package com.bm.customer.utils;

import java.util.Calendar;

public class DateUtil {

    /**
     * 当前小时（0-23）
     */
    public static int getCur24Hours() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
