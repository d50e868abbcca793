package com.lansara.weitaomi.remote.net;

/**
 * 网络状态
 */
public enum NetworkState {

	/**
	 * Each constant names a transition: the previous network state, then the new one.
	 */
	NONE_WIFI,//没网-->wifi

	NONE_MOBILE,//没网-->移动网

	WIFI_NONE,//wifi-->没网

	WIFI_MOBILE,//wifi-->移动网

	MOBILE_NONE,//移动网-->没网

	MOBILE_WIFI, //移动网-->wifi

}
