/*
 * Plain holder for a publisher's detail, filled by JSON parsing; isSubscribe is an int flag.
 */
package com.android.jsbcmasterapp.subscription.model;

/**
 * A publisher's detail.
 */
public class LocalMatrixBean {
    public String publishId;
    public String backgroundImage;
    public String count;
    public String introduction;
    public String photo;
    public String href;
    public String title;
    public String summary;
    public int isSubscribe;
    public NavInfoBean navInfo;
}
