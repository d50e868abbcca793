// Stand-in for the QQ SDK's Constants (not served): the request codes QQ results come back with.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 11101;
}
