package com.com.ccb.govmgt.android.base.activity.http;

/**
 * The body of every reply: {code, msg, data}. Code 0 is success; data is any JSON value.
 */
public class BaseRP {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
