package com.zenbefen.android.factory.bean;

/**
 * One item of the harvest style 5 content list. cssid "100" marks the subscribe placeholder.
 */
public class Harvest5ItemBean extends ItemBaseBean {

}
