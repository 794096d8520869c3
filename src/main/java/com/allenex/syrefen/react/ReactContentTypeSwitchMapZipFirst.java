/*
 * Holds a lookup table from ContentType ordinal to case number, but with ZIP as 1 and LINK as 2.
 */
package com.allenex.syrefen.react;

import com.allenex.syrefen.api.content.entities.ReactNativeComponent;

/**
 * Maps {@link ReactNativeComponent.ContentType} ordinals to switch case indices (ZIP first).
 */
public final class ReactContentTypeSwitchMapZipFirst {
    /**
     * The case numbers are the reverse of ReactContentTypeSwitchMap's, so a switch must use the
     * numbers of the table it reads or the LINK and ZIP branches swap.
     */
    public static final int[] $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType = new int[ReactNativeComponent.ContentType.values().length];

    static {
        $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType[ReactNativeComponent.ContentType.ZIP.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$api$content$entities$ReactNativeComponent$ContentType[ReactNativeComponent.ContentType.LINK.ordinal()] = 2;
    }
}
