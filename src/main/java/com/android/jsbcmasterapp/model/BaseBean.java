package com.android.jsbcmasterapp.model;

/**
 * The answer of a call that returns no data beyond its result code.
 */
public class BaseBean {
}
