/*
 * Wraps one page of GoodsThemeModel items in info, together with the paging values totalnum, psize
 * and totalpage. All of them are kept as strings exactly as given, and nothing here parses or
 * checks them.
 */
package com.bm.customer.bean;

public class GoodsThemeListModel {
    public String totalnum;
    public String p;
    public String psize;
    public String totalpage;

    /**
     * info stays null until set, and getInfo returns that same array, not a copy.
     */
    public GoodsThemeModel[] info;

    public GoodsThemeModel[] getInfo() {
        return info;
    }

    public void setInfo(GoodsThemeModel[] info) {
        this.info = info;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }
}
