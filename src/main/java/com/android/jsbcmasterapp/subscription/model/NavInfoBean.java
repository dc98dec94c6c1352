package com.android.jsbcmasterapp.subscription.model;

/**
 * The navigation entry of a publisher's detail, parsed from its "navInfo" string; no field of it
 * is read yet.
 */
public class NavInfoBean {
}
