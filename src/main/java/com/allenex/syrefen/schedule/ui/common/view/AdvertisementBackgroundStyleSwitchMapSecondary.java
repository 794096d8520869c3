/*
 * Builds a table with the same contents as AdvertisementBackgroundStyleSwitchMapPrimary but in its
 * own array: IMAGE gives 1 and GRADIENT gives 2, while other styles keep 0, and new enum constants
 * simply add more 0 slots.
 */
package com.allenex.syrefen.schedule.ui.common.view;

import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle;

public final class AdvertisementBackgroundStyleSwitchMapSecondary {
	// Maps AdvertisementBackgroundStyle ordinals to switch case indexes.
	public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle = new int[AdvertisementBackgroundStyle.values().length];

	static {
		$SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle[AdvertisementBackgroundStyle.IMAGE.ordinal()] = 1;
		$SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle[AdvertisementBackgroundStyle.GRADIENT.ordinal()] = 2;
	}
}
