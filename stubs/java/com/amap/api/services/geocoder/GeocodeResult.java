// Stand-in for the AMap search SDK's GeocodeResult (search is AMap's cloud, not available here): only named by the listener.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
