/*
 * Exposes the string resource ids the web screens use as public constants; the private constructor
 * keeps the class from being instantiated.
 */
package com.allenex.syrefen.web;

/**
 * String resources of the web screens and their JavaScript bridge.
 */
public final class WebResources {
    public static final int common_cancel = R.string.common_cancel;
    public static final int common_ok = R.string.common_ok;
    public static final int photo_editor_choose_photo = R.string.photo_editor_choose_photo;
    public static final int photo_editor_take_photo = R.string.photo_editor_take_photo;

    private WebResources() {
    }
}
