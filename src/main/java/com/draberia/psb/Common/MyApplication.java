/*
 * Builds the one OkHttp client that OkHttpUtils uses for the app's requests, with an interceptor
 * that can send them to another server. The interceptor runs on every request and rewrites its
 * address only when the psb.server property holds a readable URL. If the property is unset, empty
 * or not a URL, the request goes out unchanged.
 */
package com.draberia.psb.Common;

import android.app.Application;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: sets up the HTTP client. When the system property "psb.server" names a server
 * (e.g. http://127.0.0.1:8899), every request goes there, keeping its path and query.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Read on each request rather than once at start-up, so setting the
                        // property later still redirects the requests that follow.
                        String server = System.getProperty("psb.server");
                        if (server != null && !server.isEmpty()) {
                            // HttpUrl.parse gives null for text it cannot read as an http or https
                            // URL, and such a value leaves the request untouched.
                            HttpUrl target = HttpUrl.parse(server);
                            if (target != null) {
                                // Only scheme, host and port come from the target, so any path
                                // given in the property is dropped.
                                HttpUrl url = request.url().newBuilder()
                                        .scheme(target.scheme())
                                        .host(target.host())
                                        .port(target.port())
                                        .build();
                                request = request.newBuilder().url(url).build();
                            }
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Has to run before any OkHttpUtils request, since those requests use the client
        // registered here.
        OkHttpUtils.initClient(client);
    }
}
