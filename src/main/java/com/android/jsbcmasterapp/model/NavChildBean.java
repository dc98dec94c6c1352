package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * A page of a navigation entry's news.
 */
public class NavChildBean {
    public ArrayList<NewsListBean> articles;
}
