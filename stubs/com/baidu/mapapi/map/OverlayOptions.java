/*
 * Stand-in for the Baidu map SDK's overlay options base (the SDK is not served here).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
