/*
 * Seven levels in all: three UI levels, DEFAULT, then three background levels.
 */
package com.bm.customer.net.http.task;

public enum Priority {

    /**
     * 优先级由高到低
     */

    UI_TOP,
    UI_NORMAL,
    UI_LOW,

    DEFAULT,

    BG_TOP,
    BG_NORMAL,
    BG_LOW;


}
