package com.allenex.syrefen.utils

import android.content.ClipboardManager
import android.content.Context

/** Reads the clipboard. */
object ClipboardUtils {

    /** The clipboard's first item as text, or null when the clipboard holds none. */
    @JvmStatic
    fun readText(context: Context): String? =
        context.getSystemService(ClipboardManager::class.java)?.primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()?.takeIf { it.isNotEmpty() }
}
