/*
 * Holds a user's favorites count: the user id, a favorite id and the number of favorites, all kept
 * as strings in public fields that also have getters and setters.
 */
package com.bm.customer.bean;

public class CollectionNumModel extends BaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * userid : 1 count : 5 favorite_id : 0
	 */

	/**
	 * 收藏id
	 */
	public String favorite_id;

	/**
	 * 收藏个数
	 */
	public String count;
	/**
	 * 用户ID
	 */
	public String userid;



	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFavorite_id() {
		return favorite_id;
	}

	public void setFavorite_id(String favorite_id) {
		this.favorite_id = favorite_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
