/*
 * A banner's id, title, picture and target url as public fields.
 */
package com.quavizo.app.core.data.model.banner;

public class BannerVo {
    public int id;
    public String title;
    public String pic;
    public String url;
}
