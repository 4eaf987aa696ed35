/*
 * Stand-in for the Baidu map SDK's map options (the SDK is not served here); no option is used.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
