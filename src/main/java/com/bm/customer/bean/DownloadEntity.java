/*
 * Describes one download as a row of download_table. Id, type, name, description, save path, logo,
 * total length, version and state are mapped to columns, while progress, id, autoResume and
 * autoRename carry no column annotation. The state is stored as an int and converted to and from
 * HttpHandler.State through getState and setState. The handler field links the entity to a running
 * HttpHandler but is marked transient so it stays out of the table.
 */
package com.bm.customer.bean;

import com.bm.customer.db.annotation.Column;
import com.bm.customer.db.annotation.Table;
import com.bm.customer.db.annotation.Transient;
import com.bm.customer.net.http.HttpHandler;

import java.io.File;

@Table(name = "download_table")
public class DownloadEntity extends BaseBean {

    private static final long serialVersionUID = 2596249367109022718L;

    /**
     * 下载id
     */
    @Column(column = "download_id")
    private String downloadId;

    /**
     * 下载类型
     */
    @Column(column = "download_type")
    private String downloadType;

    /**
     * 　下载标题
     */
    @Column(column = "download_name")
    private String downloadName;

    /**
     * 下载描述
     */
    @Column(column = "download_desc")
    private String downloadDesc;

    /**
     * 下载保存路径
     */
    @Column(column = "download_path")
    private String downloadPath;

    /**
     * 下载文件图标
     */
    @Column(column = "download_logo")
    private String downloadLogo;

    /**
     * 文件总长度
     */
    @Column(column = "download_length")
    private long downloadLength;
    
    /**
     * 文件版本
     */
    @Column(column = "download_version")
    private long downloadVersion;

    /**
     * 当前已完成多少
     */

    private long progress;
    /**
     * id
     */
    private int id;

    /**
     * 是否自动续传
     */
    private boolean autoResume;

    /**
     * 是否自动重命名
     */
    private boolean autoRename;

    /**
     * 当前下载状态值
     */
    @Column(column = "download_state_value")
    private int stateValue;
    
    
    /**
     * Live handler for this download; null until setHandler is called, and excluded from the table
     * by the transient annotation.
     */
    @Transient
    private HttpHandler<File> handler;

    
    
    
    
    

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public int getStateValue() {
        return stateValue;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }

    /**
     * Maps the stored int back to a state: 0 WAITING, 1 STARTED, 2 LOADING, 3 FAILURE, 4
     * CANCELLED, 5 SUCCESS. Any other value, for example 7, matches no case and keeps the FAILURE
     * default.
     */
    public HttpHandler.State getState() {
        // The starting value is also the result for any stored number outside 0 to 5.
        HttpHandler.State state = HttpHandler.State.FAILURE;
        switch (stateValue) {
            case 0:
                state = HttpHandler.State.WAITING;
                break;
            case 1:
                state = HttpHandler.State.STARTED;
                break;
            case 2:
                state = HttpHandler.State.LOADING;
                break;
            case 3:
                state = HttpHandler.State.FAILURE;
                break;
            case 4:
                state = HttpHandler.State.CANCELLED;
                break;
            case 5:
                state = HttpHandler.State.SUCCESS;
                break;
        }
        return state;
    }

    /**
     * Stores state.value(), so getState returns the same state afterwards only when value()
     * follows the 0 to 5 numbering of the switch above. Passing null throws NullPointerException
     * when value() is called.
     */
    public void setState(HttpHandler.State state) {
        stateValue = state.value();
    }

    /**
     * Overrides the inherited id accessors, backed by this class's own private id field.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public String getDownloadDesc() {
        return downloadDesc;
    }

    public void setDownloadDesc(String downloadDesc) {
        this.downloadDesc = downloadDesc;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Total length of the file; progress records how much of it is done.
     */
    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /**
     * Amount completed so far, read together with getDownloadLength to show how far the download
     * has got.
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getDownloadLogo() {
        return downloadLogo;
    }

    public void setDownloadLogo(String downloadLogo) {
        this.downloadLogo = downloadLogo;
    }

    public long getDownloadVersion() {
        return downloadVersion;
    }

    public void setDownloadVersion(long downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

}
