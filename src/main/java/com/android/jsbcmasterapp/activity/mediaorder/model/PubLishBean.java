package com.android.jsbcmasterapp.activity.mediaorder.model;

/**
 * A publisher as the lists show it.
 */
public class PubLishBean {
    public String publisherId;
    public String title;
    public String photo;
    public String categoryId;
    public String summary;
    public int isSubscribe;
}
