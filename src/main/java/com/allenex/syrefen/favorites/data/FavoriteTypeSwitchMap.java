/*
 * Holds two int tables, one indexed by ordinals of the sqldelight FavoriteType and one by ordinals
 * of this package's FavoriteType. Both map ATTENDEE to 1 and SESSION to 2 and leave 0 for any
 * other constant.
 */
package com.allenex.syrefen.favorites.data;

public final class FavoriteTypeSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$db$sqldelight$FavoriteType = new int[com.allenex.syrefen.db.sqldelight.FavoriteType.values().length];
    public static final int[] $SwitchMap$com$allenex$syrefen$favorites$data$FavoriteType;

    static {
        $SwitchMap$com$allenex$syrefen$db$sqldelight$FavoriteType[com.allenex.syrefen.db.sqldelight.FavoriteType.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$db$sqldelight$FavoriteType[com.allenex.syrefen.db.sqldelight.FavoriteType.SESSION.ordinal()] = 2;
        // Allocated inside the block because the field is a blank final.
        $SwitchMap$com$allenex$syrefen$favorites$data$FavoriteType = new int[FavoriteType.values().length];
        $SwitchMap$com$allenex$syrefen$favorites$data$FavoriteType[FavoriteType.ATTENDEE.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$favorites$data$FavoriteType[FavoriteType.SESSION.ordinal()] = 2;
    }
}
