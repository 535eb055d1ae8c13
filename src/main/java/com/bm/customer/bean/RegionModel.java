/*
 * A region's id and display name, both public strings.
 */
package com.bm.customer.bean;

/**
 * 区域
 */
public class RegionModel {
    public String region_id;
    public String region_name;
}
