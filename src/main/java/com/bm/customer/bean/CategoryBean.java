/*
 * Holds one page of a category listing. The paging values (total count, page number, page size and
 * total pages) are kept as strings, next to an array of Category entries that each carry an id, a
 * name and a focus flag. The outer bean also keeps its own focus flag and an optional name that
 * the one-argument constructor can set. Fields are public and also have getters and setters, so
 * both access paths read and write the same value.
 */
package com.bm.customer.bean;

public class CategoryBean extends BaseBean {

    private static final long serialVersionUID = -2257168284254131215L;

    /**
     * Focus flag of the bean as a whole, separate from the flag on each Category; setting one
     * leaves the others unchanged.
     */
    public boolean isFocuse;

    public boolean isFocuse() {
        return isFocuse;
    }

    public void setFocuse(boolean isFocuse) {
        this.isFocuse = isFocuse;
    }

    /**
     * 一共多少分类
     */
    public String totalnum;

    public String getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    /**
     * 页数
     */
    public String p;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * 页面大小
     */
    public String psize;

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }

    /**
     * 总页数
     */
    public String totalpage;

    public String getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Entries of the current page; stays null until setInfo is called or the field is assigned
     * directly.
     */
    public Category[] info;

    public Category[] getInfo() {
        return info;
    }

    public void setInfo(Category[] info) {
        this.info = info;
    }

    /**
     * Category is a non-static inner class, so each instance needs an enclosing CategoryBean to be
     * created, as in outer.new Category().
     */
    public class Category {
        /**
         * category_name : 食品 category_id : 17
         */

        public String category_id;
        public String category_name;
        /**
         * Per-entry focus flag, independent of the outer bean's isFocuse.
         */
        public boolean isFocuse;

        public Category() {

        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public boolean isFocuse() {
            return isFocuse;
        }

        public void setFocuse(boolean isFocuse) {
            this.isFocuse = isFocuse;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

    }

    public CategoryBean() {
        super();
    }

    /**
     * Builds a bean carrying only a name; the paging fields and info stay null.
     */
    public CategoryBean(String name) {
        super();
        this.name = name;
    }

    /**
     * Private, unlike the other fields, so it is reached only through getName, setName or the
     * constructor.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
