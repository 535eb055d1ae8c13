/*
 * Holds one goods record as public fields, mostly strings kept exactly as set, and lets Android
 * pass it between components as a Parcelable. The same type also acts as a page wrapper: info and
 * skill_time_list hold nested GoodsModel arrays, so one instance can carry a list of others.
 * writeToParcel and the Parcel constructor form a pair that must write and read the same fields in
 * the same order. CREATOR calls that constructor, and the nested arrays pass through CREATOR again
 * for each element. Seven fields carry db annotations: six with @Column and content_id with @Id.
 */
package com.bm.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bm.customer.db.annotation.Column;
import com.bm.customer.db.annotation.Id;
import com.bm.customer.db.annotation.Table;

import java.util.concurrent.atomic.AtomicInteger;

@Table(name = "Goods_table")
public class GoodsModel implements Parcelable {
    @Column(column = "goods_name")
    public String goods_name;
    @Column(column = "image_default_whole")
    public String image_default_whole;
    @Column(column = "specification")
    public String specification;
    /**
     * Stays false for instances built with the no-argument constructor. In the Parcel it travels
     * as one byte, 1 for true and 0 for false, and any nonzero byte reads back as true.
     */
    @Column(column = "isOrderGoods")
    public boolean isOrderGoods = false;//是否是给订单的商品
    /**
     * order_quantity and order_price are the only numeric fields; everything else is text, arrays
     * or the counter. Both are 0 unless set, and they are the last two values in the Parcel, price
     * before quantity.
     */
    @Column(column = "order_quantity")
    public int order_quantity = 0;//给订单的商品
    @Column(column = "order_price")
    public double order_price;//给订单的商品

    /**
     * Paging values are kept as strings exactly as received. Nothing here parses or checks them,
     * so a caller that needs numbers must convert them and handle null or non-numeric text itself.
     */
    public String totalnum;
    public String p;
    public String psize;
    public String totalpage;
    /**
     * info holds nested items of this same type. Each element is parcelled with the full field
     * list through CREATOR, so the Parcel size grows with both count and depth. A null array stays
     * null after a round trip through writeTypedArray and createTypedArray.
     */
    public GoodsModel[] info;
    public String nowtime;
    public String skill_time;
    /**
     * This second nested array is parcelled the same way as info. It sits right after skill_time
     * in the Parcel order.
     */
    public GoodsModel[] skill_time_list;
    public String sale_num;
    public String has_sell_num;
    public String market_price;

    public String getMarket_price() {
        return market_price;
    }

    /**
     * The group fields, begin_num, total_num, join_num and now_time are all strings. total_num is
     * a separate field from totalnum, and now_time from nowtime; each of the four is written to
     * the Parcel on its own, so setting one of a pair never fills the other.
     */
    public String group_id;
    public String group_price;
    public String group_stock;
    public String begin_num;
    public String total_num;
    public String join_num;
    public String now_time;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getGroup_stock() {
        return group_stock;
    }

    public void setGroup_stock(String group_stock) {
        this.group_stock = group_stock;
    }

    public String getBegin_num() {
        return begin_num;
    }

    public void setBegin_num(String begin_num) {
        this.begin_num = begin_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    /**
     * Returns the stored array itself, not a copy. A caller that changes its elements changes this
     * model's pic as well.
     */
    public String[] getPic() {
        return pic;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    /**
     * pic is parcelled with writeStringArray right after skill_time_list. A null pic reads back as
     * null.
     */
    public String[] pic;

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

    public GoodsModel[] getInfo() {
        return info;
    }

    public void setInfo(GoodsModel[] info) {
        this.info = info;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public String getSkill_time() {
        return skill_time;
    }

    public void setSkill_time(String skill_time) {
        this.skill_time = skill_time;
    }

    public GoodsModel[] getSkill_time_list() {
        return skill_time_list;
    }

    public void setSkill_time_list(GoodsModel[] skill_time_list) {
        this.skill_time_list = skill_time_list;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * From bargin_id through sort_order the fields are plain strings with getters and setters that
     * add no logic. Only content_id among them carries a db annotation, and none is validated.
     */
    public String bargin_id;
    public String goods_id;
    public String bargin_price;
    public String is_shelf;
    public String remark;
    public String stime;
    public String etime;
    public String region_id;
    public String region_name;
    public String stock;
    public String sell_price;
    @Id
    public String content_id;
    public String category_id;
    public String brand_id;
    public String product_code;
    public String bar_code;
    public String rate;
    public String stock_notice;
    public String userid;
    public String goods_unit;
    public String expiration_date;
    public String vendor;
    public String sales_volume;
    public String sales_amount;
    public String body;
    public String goods_keywords;
    public String goods_description;
    public String attachment;
    public String brand_name;
    public String brand_name_en;
    public String brand_url;
    public String brand_desc;
    public String brand_logo;
    public String brand_keywords;
    public String brand_code;
    public String status;
    public String sort_order;

    /**
     * The skilling fields are written right after bargin_price and before now_time. The
     * constructor reads them back in the same four-field order.
     */
    public String skilling_id;
    public String skilling_price;
    public String skilling_stock;
    public String skilling_time;

    public String getBargin_id() {
        return bargin_id;
    }

    public void setBargin_id(String bargin_id) {
        this.bargin_id = bargin_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getBargin_price() {
        return bargin_price;
    }

    public void setBargin_price(String bargin_price) {
        this.bargin_price = bargin_price;
    }

    public String getIs_shelf() {
        return is_shelf;
    }

    public void setIs_shelf(String is_shelf) {
        this.is_shelf = is_shelf;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getStock_notice() {
        return stock_notice;
    }

    public void setStock_notice(String stock_notice) {
        this.stock_notice = stock_notice;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getSales_amount() {
        return sales_amount;
    }

    public void setSales_amount(String sales_amount) {
        this.sales_amount = sales_amount;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getGoods_keywords() {
        return goods_keywords;
    }

    public void setGoods_keywords(String goods_keywords) {
        this.goods_keywords = goods_keywords;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public void setGoods_description(String goods_description) {
        this.goods_description = goods_description;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_name_en() {
        return brand_name_en;
    }

    public void setBrand_name_en(String brand_name_en) {
        this.brand_name_en = brand_name_en;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    public String getBrand_desc() {
        return brand_desc;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_keywords() {
        return brand_keywords;
    }

    public void setBrand_keywords(String brand_keywords) {
        this.brand_keywords = brand_keywords;
    }

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getSkilling_id() {
        return skilling_id;
    }

    public void setSkilling_id(String skilling_id) {
        this.skilling_id = skilling_id;
    }

    public String getSkilling_price() {
        return skilling_price;
    }

    public void setSkilling_price(String skilling_price) {
        this.skilling_price = skilling_price;
    }

    public String getSkilling_stock() {
        return skilling_stock;
    }

    public void setSkilling_stock(String skilling_stock) {
        this.skilling_stock = skilling_stock;
    }

    public String getSkilling_time() {
        return skilling_time;
    }

    public void setSkilling_time(String skilling_time) {
        this.skilling_time = skilling_time;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getImage_default_whole() {
        return image_default_whole;
    }

    public void setImage_default_whole(String image_default_whole) {
        this.image_default_whole = image_default_whole;
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds a GoodsModel from
     * a Parcel. createFromParcel hands the Parcel to the protected constructor. newArray supplies
     * the arrays used for typed arrays, including the nested info and skill_time_list.
     */
    public static final Parcelable.Creator<GoodsModel> CREATOR = new Parcelable.Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel source) {
            return new GoodsModel(source);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };

    /**
     * Leaves every reference field null, isOrderGoods false and both order numbers 0. Callers then
     * fill the fields directly or through the setters.
     */
    public GoodsModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel reads are positional, so
     * adding, removing or moving one line here without the same change there shifts every later
     * value into the wrong field. For example, swapping the goods_id and content_id reads here
     * alone would put each value into the other field, with no error at that point.
     */
    protected GoodsModel(Parcel in) {
        this.totalnum = in.readString();
        this.p = in.readString();
        this.psize = in.readString();
        this.totalpage = in.readString();
        // createTypedArray reads a length and then builds each element with CREATOR. That runs
        // this same constructor again for every nested item, one level deeper each time.
        this.info = in.createTypedArray(GoodsModel.CREATOR);
        this.nowtime = in.readString();
        this.skill_time = in.readString();
        this.skill_time_list = in.createTypedArray(GoodsModel.CREATOR);
        this.pic = in.createStringArray();
        this.content_id = in.readString();
        this.goods_id = in.readString();
        this.bargin_id = in.readString();
        this.bargin_price = in.readString();
        this.skilling_id = in.readString();
        this.skilling_price = in.readString();
        this.skilling_stock = in.readString();
        this.skilling_time = in.readString();
        this.now_time = in.readString();

        this.group_id = in.readString();
        this.group_price = in.readString();
        this.group_stock = in.readString();
        this.begin_num = in.readString();
        this.total_num = in.readString();
        this.join_num = in.readString();
        this.remark = in.readString();
        this.stime = in.readString();
        this.etime = in.readString();
        this.is_shelf = in.readString();
        this.region_id = in.readString();
        this.region_name = in.readString();
        this.has_sell_num = in.readString();
        this.sell_price = in.readString();
        this.market_price = in.readString();
        this.sale_num = in.readString();
        this.category_id = in.readString();
        this.brand_id = in.readString();
        this.product_code = in.readString();
        this.bar_code = in.readString();
        this.rate = in.readString();
        this.stock = in.readString();
        this.stock_notice = in.readString();
        this.userid = in.readString();
        this.goods_unit = in.readString();
        this.expiration_date = in.readString();
        this.vendor = in.readString();
        this.sales_volume = in.readString();
        this.sales_amount = in.readString();
        this.body = in.readString();
        this.goods_keywords = in.readString();
        this.goods_description = in.readString();
        this.attachment = in.readString();
        this.brand_name = in.readString();
        this.brand_name_en = in.readString();
        this.brand_url = in.readString();
        this.brand_desc = in.readString();
        this.brand_logo = in.readString();
        this.brand_keywords = in.readString();
        this.brand_code = in.readString();
        this.status = in.readString();
        this.sort_order = in.readString();
        this.favorite_id = in.readString();
        // The counter comes back through Java serialization and is cast to AtomicInteger. It must
        // stay between favorite_id and goods_name to match the write side.
        this.counter = (AtomicInteger) in.readSerializable();
        this.goods_name = in.readString();
        this.image_default_whole = in.readString();
        this.specification = in.readString();
        // Matches the writeByte of 1 or 0 in writeToParcel. The test is != 0 rather than == 1, so
        // any nonzero byte counts as true.
        this.isOrderGoods = in.readByte() != 0;
        this.order_price = in.readDouble();
        this.order_quantity = in.readInt();
    }

    public int getOrder_quantity() {
        return order_quantity;
    }

    public void setOrder_quantity(int order_quantity) {
        this.order_quantity = order_quantity;
    }

    public double getOrder_price() {
        return order_price;
    }

    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }

    public boolean isOrderGoods() {
        return isOrderGoods;
    }

    public void setOrderGoods(boolean orderGoods) {
        isOrderGoods = orderGoods;
    }

    /**
     * favorite_id is declared down here, but in the Parcel it sits just before counter, between
     * sort_order and the annotated fields.
     */
    public String favorite_id;
    /**
     * The getter and setter hand over the same AtomicInteger reference. Two models given one
     * instance therefore share its count until the object goes through a Parcel.
     */
    public AtomicInteger counter;

    public AtomicInteger getCounter() {
        return counter;
    }

    public void setCounter(AtomicInteger counter) {
        this.counter = counter;
    }

    public String getHas_sell_num() {
        return has_sell_num;
    }

    public void setHas_sell_num(String has_sell_num) {
        this.has_sell_num = has_sell_num;
    }

    public String getFavorite_id() {
        return favorite_id;
    }

    public void setFavorite_id(String favorite_id) {
        this.favorite_id = favorite_id;
    }

    /**
     * Returns 0 since no parcelled value is a file descriptor. The flags passed to writeToParcel
     * are forwarded only to the two nested arrays.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcelled fields in a fixed order that the Parcel constructor repeats step for
     * step. The order runs: paging values and nested arrays, pic, ids and promotion fields,
     * catalogue and brand strings, favorite_id and counter, the annotated fields, and finally
     * isOrderGoods, order_price and order_quantity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalnum);
        dest.writeString(this.p);
        dest.writeString(this.psize);
        dest.writeString(this.totalpage);
        // flags is passed on, so each nested item is written with the same flags as this one.
        dest.writeTypedArray(this.info, flags);
        dest.writeString(this.nowtime);
        dest.writeString(this.skill_time);
        dest.writeTypedArray(this.skill_time_list, flags);
        dest.writeStringArray(this.pic);
        dest.writeString(this.content_id);
        dest.writeString(this.goods_id);
        dest.writeString(this.bargin_id);
        dest.writeString(this.bargin_price);
        dest.writeString(this.skilling_id);
        dest.writeString(this.skilling_price);
        dest.writeString(this.skilling_stock);
        dest.writeString(this.skilling_time);
        dest.writeString(this.now_time);

        dest.writeString(this.group_id);
        dest.writeString(this.group_price);
        dest.writeString(this.group_stock);
        dest.writeString(this.begin_num);
        dest.writeString(this.total_num);
        dest.writeString(this.join_num);
        dest.writeString(this.remark);
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeString(this.is_shelf);
        dest.writeString(this.region_id);
        dest.writeString(this.region_name);
        dest.writeString(this.has_sell_num);
        dest.writeString(this.sell_price);
        dest.writeString(this.market_price);
        dest.writeString(this.sale_num);
        dest.writeString(this.category_id);
        dest.writeString(this.brand_id);
        dest.writeString(this.product_code);
        dest.writeString(this.bar_code);
        dest.writeString(this.rate);
        dest.writeString(this.stock);
        dest.writeString(this.stock_notice);
        dest.writeString(this.userid);
        dest.writeString(this.goods_unit);
        dest.writeString(this.expiration_date);
        dest.writeString(this.vendor);
        dest.writeString(this.sales_volume);
        dest.writeString(this.sales_amount);
        dest.writeString(this.body);
        dest.writeString(this.goods_keywords);
        dest.writeString(this.goods_description);
        dest.writeString(this.attachment);
        dest.writeString(this.brand_name);
        dest.writeString(this.brand_name_en);
        dest.writeString(this.brand_url);
        dest.writeString(this.brand_desc);
        dest.writeString(this.brand_logo);
        dest.writeString(this.brand_keywords);
        dest.writeString(this.brand_code);
        dest.writeString(this.status);
        dest.writeString(this.sort_order);
        dest.writeString(this.favorite_id);
        // writeSerializable stores the AtomicInteger with Java serialization. That is heavier than
        // the plain writeString calls around it.
        dest.writeSerializable(this.counter);
        dest.writeString(this.goods_name);
        dest.writeString(this.image_default_whole);
        dest.writeString(this.specification);
        // No boolean write is used here, so the flag goes out as a single byte.
        dest.writeByte(isOrderGoods ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.order_price);
        // order_quantity is the last value written. A field appended after it must also be read
        // after order_quantity in the constructor.
        dest.writeInt(this.order_quantity);
    }
}
