/*
 * Resolves a "logs" folder under the external cache directory, or null when that cache is
 * unavailable.
 */
package com.allenex.syrefen.services

import android.content.Context
import java.io.File

fun Context.externalLogsDir(): File? = externalCacheDir?.run { File(this, "logs") }
