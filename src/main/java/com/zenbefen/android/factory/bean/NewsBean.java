package com.zenbefen.android.factory.bean;

/**
 * One news item of a news list.
 */
public class NewsBean extends ItemBaseBean {

}
