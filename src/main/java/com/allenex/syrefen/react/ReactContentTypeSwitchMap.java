/*
 * Holds a lookup table that turns a ContentType constant's ordinal into a small case number, LINK
 * to 1 and ZIP to 2, so a switch on that number can branch by content type.
 */
package com.allenex.syrefen.react;

import com.allenex.syrefen.api.content.entities.ReactNativeComponent;

/**
 * Maps {@link ReactNativeComponent.ContentType} ordinals to switch case indices (LINK first).
 */
public final class ReactContentTypeSwitchMap {
    /**
     * Sized to values().length so every ordinal is a valid index; any constant not set in the
     * static block keeps the int default 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType = new int[ReactNativeComponent.ContentType.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType[ReactNativeComponent.ContentType.LINK.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType[ReactNativeComponent.ContentType.ZIP.ordinal()] = 2;
    }
}
