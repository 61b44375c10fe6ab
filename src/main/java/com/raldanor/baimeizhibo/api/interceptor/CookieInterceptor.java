/*
 * Reads every Set-Cookie header on each response and records its parts in CookieStore. The request
 * and response are left unchanged.
 */
package com.raldanor.baimeizhibo.api.interceptor;

import com.raldanor.baimeizhibo.api.CookieStore;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response originalResponse = chain.proceed(request);
        // Each header is split on ";". For example, "SESSION=abc; Path=/; HttpOnly" gives the
        // session value "SESSION=abc" and the attributes " Path=/" and " HttpOnly", with the
        // leading spaces kept.
        List<String> setCookieString = originalResponse.headers("Set-Cookie");
        if (setCookieString != null) {
            for(String cookie : setCookieString) {
                String attr1 = null;
                String attr2 = null;
                String[] cookieAttrs = cookie.split(";");
                if (cookieAttrs.length >=3) {
                    attr1 = cookie.split(";")[1];
                    attr2 = cookie.split(";")[2];
                } else if (cookieAttrs.length == 2) {
                    attr1 = cookie.split(";")[1];
                } else if (cookieAttrs.length == 3) {
                    attr1 = cookie.split(";")[1];
                    attr2 = cookie.split(";")[2];
                }

                if (cookieAttrs[0].contains("SESSION")) {
                    CookieStore.setSessionCookie(cookieAttrs[0]);
                }
                // Both attributes are written for every header, so the last header processed wins,
                // and a cookie with no ";" resets them to null.
                CookieStore.setFirstCookieAttr(attr1);
                CookieStore.setSecondCookieAttr(attr2);
            }
        }
        return originalResponse;
    }

}
