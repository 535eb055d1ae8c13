/*
 * Holds one update record (app id, update URL, numeric version and device type) in private fields
 * reached only through getters and setters. It is Serializable with a fixed serialVersionUID and
 * tags each field with a column name for update_table.
 */
package com.bm.customer.bean;

import com.bm.customer.db.annotation.Column;
import com.bm.customer.db.annotation.Table;

import java.io.Serializable;

@Table(name = "update_table")
public class UpdateEntity extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(column = "app_id")
    private String appId;
    @Column(column = "update_url")
    private String updateUrl;
    /**
     * updateVersion is a long that starts at 0, so versions compare as numbers, unlike the string
     * fields.
     */
    @Column(column = "update_version")
    private long updateVersion;
    @Column(column = "device_type")
    private String deviceType;

    public UpdateEntity() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public long getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(long updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
