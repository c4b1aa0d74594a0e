// Stand-in for OkGo (not served): GET requests with a string callback or saved to a file, on okhttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetRequest get(String url) {
        return new GetRequest(CLIENT, url);
    }
}
