/*
 * Maps each AppState ordinal to a case number: FOREGROUND gives 1, BACKGROUND gives 2, and any
 * other constant reads 0.
 */
package com.allenex.syrefen;

import com.allenex.syrefen.services.app.AppState;

public final class AppStateSwitchMap {
  /**
   * Sized from values() at class initialization, so every ordinal of the enum is a valid index.
   */
  public static final int[] $SwitchMap$com$allenex$syrefen$services$app$AppState = new int[AppState.values().length];

  static {
    $SwitchMap$com$allenex$syrefen$services$app$AppState[AppState.FOREGROUND.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$services$app$AppState[AppState.BACKGROUND.ordinal()] = 2;
  }
}
