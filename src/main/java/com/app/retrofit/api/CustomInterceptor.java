/*
 * Copies each outgoing request, adds the extra headers to the copy and passes it down the chain.
 * The language, token and app version are fixed when the interceptor is built. To send a different
 * token, a new interceptor has to be built.
 */
package com.app.retrofit.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's headers to every Retrofit request: Accept (JSON), Accept-Language, the app
 * version, and Authorization ("Bearer <token>") when a token was given.
 */
public class CustomInterceptor implements Interceptor {

    private final String language;
    private final String token;
    private final String appVersion;

    public CustomInterceptor(Context context, String language, String token) {
        this.language = language;
        this.token = token;
        this.appVersion = readAppVersion(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value the request already had under that name, so these headers
        // take the place of ones set earlier.
        Request.Builder builder = chain.request().newBuilder()
                .header("Accept", "application/json");
        if (isValid(language)) {
            builder.header("Accept-Language", language);
        }
        if (isValid(appVersion)) {
            builder.header("App-Version", appVersion);
        }
        // A null, empty or whitespace-only token adds no Authorization header, so the request goes
        // out without credentials.
        if (isValid(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }

    private static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /**
     * A null context or a package the PackageManager cannot find gives null, and intercept then
     * leaves out App-Version.
     */
    private static String readAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
