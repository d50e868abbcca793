/*
 * Holds the string constants that name the app's custom C2D and JPush message permissions.
 */
package com.lansara.weitaomi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.lansara.weitaomi.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.lansara.weitaomi.permission.JPUSH_MESSAGE";
    }
}
