package com.allenex.syrefen.chats.service

import com.allenex.syrefen.log.Logger2

/**
 * Routes every GarneVan log line through Logger2 under one tag.
 */
class GarneVanLogger : GarneVan.ClientLogging.LogListener {
  companion object {}
  override fun warn(format: String, vararg args: Any?) {
    // Spreading the array passes the args as separate varargs rather than as one array.
    Logger2.warn("GarneVan", format, *args)
  }

  override fun info(format: String, vararg args: Any?) {
    Logger2.info("GarneVan", format, *args)
  }

}
