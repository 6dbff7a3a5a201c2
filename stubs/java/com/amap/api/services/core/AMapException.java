// Stand-in for the AMap search SDK's AMapException (search is AMap's cloud, not available here): the success code of a search.
package com.amap.api.services.core;

public class AMapException {
	public static final int CODE_AMAP_SUCCESS = 1000;
}
