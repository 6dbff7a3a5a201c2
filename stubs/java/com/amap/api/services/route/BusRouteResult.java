// Stand-in for the AMap search SDK's BusRouteResult (search is AMap's cloud, not available here): only named by the route listener.
package com.amap.api.services.route;

public class BusRouteResult {
}
