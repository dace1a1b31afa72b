/*
 * A fix of this JVM host for the served Facebook SDK: a Robolectric shadow of its connection maker
 * (GraphRequest.Companion.createConnection), registered for every run (the start command and all
 * tests) in the app's robolectric.properties. Under Robolectric the JVM's HttpURLConnection stands
 * in for Android's, and the JVM refuses a GET in chunked streaming mode ("cannot write to a
 * URLConnection if doOutput=false"), which Android's takes; the SDK opens every Graph connection in
 * that mode. This opens it as the SDK does, less chunked mode, so that the SDK's Graph requests run.
 */
package com.facebook;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.GraphRequest$Companion", isInAndroidSdk = false)
public class ShadowGraphRequestCompanion {

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK");
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
