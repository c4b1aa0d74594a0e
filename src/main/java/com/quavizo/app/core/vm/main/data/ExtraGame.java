/*
 * Plain data holder with a title, a description and a pic string.
 */
package com.quavizo.app.core.vm.main.data;

public class ExtraGame {
    public String title;
    public String description;
    public String pic;
}
