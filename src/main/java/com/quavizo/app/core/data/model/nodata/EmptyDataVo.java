/*
 * Built with an image and then tuned by chained setters.
 */
package com.quavizo.app.core.data.model.nodata;

/**
 * A list row saying that the list is empty: an image, which layout to use (1 fills the list, 2
 * wraps the image) and a top padding in px.
 */
public class EmptyDataVo {
    public int imageRes;
    public int layout = 1;
    public int paddingTop;

    public EmptyDataVo(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Returns this so calls chain: new EmptyDataVo(res).setLayout(2).setPaddingTop(40) gives
     * layout 2 and a 40 px top padding.
     */
    public EmptyDataVo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public EmptyDataVo setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }
}
