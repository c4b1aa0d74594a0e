/*
 * Adds a container_id string to the fields of MainPageData.BannerData.
 */
package com.quavizo.app.core.vm.main.data;

/**
 * A home menu entry: title, icon and jump, as a banner.
 */
public class MainMenu extends MainPageData.BannerData {
    public String container_id;
}
