// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo: one point of interest found
// by a search. The app only passes lists of them along, so it has no members here.
package com.baidu.mapapi.search.core;

public class PoiInfo {
}
