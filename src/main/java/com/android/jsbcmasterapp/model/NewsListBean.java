package com.android.jsbcmasterapp.model;

/**
 * An article in a news list; orderIndex (or orderIndex1, where given) is its paging cursor.
 */
public class NewsListBean {
    public String globalId;
    public String title;
    public String summary;
    public String photo;
    public long orderIndex;
    public String orderIndex1;
}
