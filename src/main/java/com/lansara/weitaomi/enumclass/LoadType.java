package com.lansara.weitaomi.enumclass;

/**
 * Tells one list-loading path which of the two directions it serves.
 */
public enum LoadType {//上拉加载 或者 下拉刷新
    R,//刷新
    L//加载
}
