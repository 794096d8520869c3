/*
 * Two identical ordinal tables sized by Theme.values(); only DARK's slot holds 1, so a switch maps
 * DARK to its case and every other theme's 0 to default.
 */
package com.allenex.syrefen.ui.attributes;

import com.allenex.syrefen.Theme;

// Ordinal lookup tables used by switches over Theme.
public final class ThemeSwitchMap {
  public static final int[] $SwitchMap$com$allenex$syrefen$Theme = new int[Theme.values().length];
  public static final int[] $SwitchMap$com$allenex$syrefen$Theme$;

  static {
    $SwitchMap$com$allenex$syrefen$Theme[Theme.DARK.ordinal()] = 1;
    $SwitchMap$com$allenex$syrefen$Theme$ = new int[Theme.values().length];
    $SwitchMap$com$allenex$syrefen$Theme$[Theme.DARK.ordinal()] = 1;
  }
}
