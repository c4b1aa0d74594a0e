// Stand-in for the video-cache proxy behind App.getProxy (not rebuilt): caches nothing and hands
// back the URL it is given.
package com.danikula.videocache;

public class HttpProxyCacheServer {
    /** The URL to play. */
    public String getProxyUrl(String url) {
        return url;
    }
}
