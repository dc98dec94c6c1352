package com.android.jsbcmasterapp.utils;

/**
 * API paths, relative to HOST. HOST is a setting: the system property "api.host", by default
 * the API server on this machine.
 */
public class Urls {
    public static String HOST = System.getProperty("api.host", "http://localhost:8080/");

    public static final String PUBLISHDETAIL = "publisher/detail?publisherId=";
    public static final String ALLPUBLISHERLIST = "publisher/all";
    public static final String PUBLISHSEARCH = "publisher/search?name=";
    public static final String PUBLISHLIST = "publisher/list";
    public static final String ATTENTION = "publisher/attention";
    public static final String COLLECTION = "publisher/collection?targetId=";
    public static final String DELETERECORD = "user/deleteRecord?type=";
    public static final String LOCALMATRIXNEWS = "publisher/news?publisherId=";
    public static final String NAVNEWS = "nav/news?type=";
}
