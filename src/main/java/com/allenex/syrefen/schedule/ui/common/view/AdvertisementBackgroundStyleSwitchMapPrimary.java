/*
 * Gives IMAGE 1 and GRADIENT 2 in an array sized from AdvertisementBackgroundStyle.values() at
 * class initialization; any other constant stays 0, and because slots come from ordinal() at run
 * time, reordering the enum needs no change here.
 */
package com.allenex.syrefen.schedule.ui.common.view;

import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle;

public final class AdvertisementBackgroundStyleSwitchMapPrimary {
	// Maps AdvertisementBackgroundStyle ordinals to switch case indexes.
	public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle = new int[AdvertisementBackgroundStyle.values().length];

	static {
		$SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle[AdvertisementBackgroundStyle.IMAGE.ordinal()] = 1;
		$SwitchMap$com$allenex$syrefen$db$sqldelight$AdvertisementBackgroundStyle[AdvertisementBackgroundStyle.GRADIENT.ordinal()] = 2;
	}
}
