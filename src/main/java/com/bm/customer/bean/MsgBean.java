/*
 * A message's content and creation time; a list response puts its page of messages in info.
 */
package com.bm.customer.bean;

/**
 * 消息；列表接口也用本类返回，分页条目放在info里
 */
public class MsgBean {

    public MsgBean[] info;

    private String content;
    private String ctime;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }
}
