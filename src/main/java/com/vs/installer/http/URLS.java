/*
 * Holds a fixed server root and three download URLs, each built by appending an APK file name to
 * that root.
 */
package com.vs.installer.http;

/**
 * 网络请求地址
 */
public class URLS {
	public static final String ROOT = "http://192.168.88.215:8080/apks";
	public static final String apkUrl = ROOT + "/dangbeimarket.apk";
	public static final String apkUrl2 = ROOT + "/baidu_tv_assistant_3.7.0.apk";
	public static final String apkUrl3 = ROOT + "/com.shafa.market_5.0.4_websem.apk";
}
