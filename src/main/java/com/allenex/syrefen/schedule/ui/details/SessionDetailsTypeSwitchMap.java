/*
 * Fills an array sized from SessionDetailsTab.Type.values() when the class initializes, giving
 * INFO 1, QUESTIONS 2 and POLLS 3 at their ordinals; any other Type stays 0, so the mapping
 * follows the names rather than declaration order.
 */
package com.allenex.syrefen.schedule.ui.details;

public final class SessionDetailsTypeSwitchMap {
	// Maps SessionDetailsTab.Type ordinals to switch case indexes.
	public static final int[] $SwitchMap$com$allenex$syrefen$schedule$ui$details$SessionDetailsTab$Type = new int[SessionDetailsTab.Type.values().length];

	static {
		$SwitchMap$com$allenex$syrefen$schedule$ui$details$SessionDetailsTab$Type[SessionDetailsTab.Type.INFO.ordinal()] = 1;
		$SwitchMap$com$allenex$syrefen$schedule$ui$details$SessionDetailsTab$Type[SessionDetailsTab.Type.QUESTIONS.ordinal()] = 2;
		$SwitchMap$com$allenex$syrefen$schedule$ui$details$SessionDetailsTab$Type[SessionDetailsTab.Type.POLLS.ordinal()] = 3;
	}
}
