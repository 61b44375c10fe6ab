/*
 * Keeps the cookie parts that CookieInterceptor takes from Set-Cookie headers in static fields
 * shared by the whole process. Each setter overwrites the last value.
 */
package com.raldanor.baimeizhibo.api;

public class CookieStore {

    private static String firstCookieAttr;
    private static String secondCookieAttr;
    private static String sessionCookie;

    public static void setSecondCookieAttr(String cookie) {
        CookieStore.secondCookieAttr = cookie;
    }

    public static void setFirstCookieAttr(String cookie) {
        CookieStore.firstCookieAttr = cookie;
    }

    public static void setSessionCookie(String cookie) {
        CookieStore.sessionCookie = cookie;
    }

}
