// Stand-in for ImageSelector's Image entry (not served), with the setters its callers use.
package com.donkingliang.imageselector.entry;

public class Image {
    int type;
    public String path;
    String name;

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
