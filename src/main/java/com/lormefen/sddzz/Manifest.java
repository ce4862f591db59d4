/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.lormefen.sddzz;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lormefen.sddzz.permission.JPUSH_MESSAGE";
    }
}
