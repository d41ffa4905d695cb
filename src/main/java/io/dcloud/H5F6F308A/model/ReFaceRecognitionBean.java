package io.dcloud.H5F6F308A.model;

/**
 * The data of the face2001 reply: the result page and the message to show.
 */
public class ReFaceRecognitionBean {
    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
