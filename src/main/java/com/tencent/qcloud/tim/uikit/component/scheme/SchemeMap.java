/*
 * Holds the custom URI scheme, host, and page and path names for in-app links, and builds a link
 * Uri by appending a path to one fixed prefix.
 */
package com.tencent.qcloud.tim.uikit.component.scheme;

import android.net.Uri;

public class SchemeMap {
   public static final String SCHEME = "oklapp";
   public static final String HOST = "com.midaza.okayle";
   /**
    * This is written out by hand rather than built from SCHEME and HOST, so it must be kept equal
    * to SCHEME + "://" + HOST + "/".
    */
   public static final String DEFAULT_SCHEME_PREFIX = "oklapp://com.midaza.okayle/";
   public static final String PAGE_HOME = "home";
   public static final String PAGE_MESSAGE = "message";
   public static final String PAGE_CLASSIFY = "classify";
   public static final String PAGE_DISCOVER = "discover";
   public static final String PAGE_MINE = "mine";

   public static final String PATH_MAIN = "main";
   public static final String PATH_CHAT = "chat";
   public static final String PATH_CALL = "call";

    /**
     * The path is appended unescaped, so getScheme(PATH_CHAT) parses the prefix followed by
     * "chat"; a null path appends the text "null".
     */
    public static Uri getScheme(String path) {
        return Uri.parse(DEFAULT_SCHEME_PREFIX+path);
    }

}
