/*
 * Holder pairing one category's id and title with the publishers it lists.
 */
package com.android.jsbcmasterapp.subscription.model;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;

import java.util.ArrayList;

/**
 * A category and its publishers.
 */
public class PublishChannelBean {
    public String categoryId;
    public String title;
    public ArrayList<PubLishBean> itemLists;
}
