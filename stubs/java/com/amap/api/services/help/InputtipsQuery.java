// Stand-in for the AMap search SDK's InputtipsQuery (search is AMap's cloud, not available here): keyword and city of a tips search.
package com.amap.api.services.help;

public class InputtipsQuery {
	final String keyword;
	private final String city;

	public InputtipsQuery(String keyword, String city) {
		this.keyword = keyword;
		this.city = city;
	}
}
