/*
 * Sizes the array from SessionStyle.values().length when the class initializes, then marks EVENT
 * as 1 and FILLER as 2; every other constant keeps Java's default 0.
 */
package com.allenex.syrefen.schedule.ui.common.data;

import com.allenex.syrefen.db.sqldelight.SessionStyle;

public final class SessionStyleSwitchMap {
	// Maps SessionStyle ordinals to switch case indexes.
	public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$SessionStyle = new int[SessionStyle.values().length];

	static {
		$SwitchMap$com$allenex$syrefen$db$sqldelight$SessionStyle[SessionStyle.EVENT.ordinal()] = 1;
		$SwitchMap$com$allenex$syrefen$db$sqldelight$SessionStyle[SessionStyle.FILLER.ordinal()] = 2;
	}
}
