/*
 * Builds two int tables indexed by ChatMessage.Status ordinal, each mapping SYNCED to 1, PENDING
 * to 2 and ERROR to 3. Any other Status constant keeps the array default 0. For example,
 * table[ERROR.ordinal()] yields 3.
 */
package com.allenex.syrefen.chats.ui.messages.item;

import com.allenex.syrefen.chats.data.ChatMessage;

public final class MessageStatusSwitchMap {
    public static final int[] $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status = new int[ChatMessage.Status.values().length];
    public static final int[] $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status$;

    static {
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status[ChatMessage.Status.SYNCED.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status[ChatMessage.Status.PENDING.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status[ChatMessage.Status.ERROR.ordinal()] = 3;
        // The second table is a blank final, so it is allocated here before its entries are
        // written, and its contents end up the same as the first table's.
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status$ = new int[ChatMessage.Status.values().length];
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status$[ChatMessage.Status.SYNCED.ordinal()] = 1;
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status$[ChatMessage.Status.PENDING.ordinal()] = 2;
        $SwitchMap$com$allenex$syrefen$chats$data$ChatMessage$Status$[ChatMessage.Status.ERROR.ordinal()] = 3;
    }
}
