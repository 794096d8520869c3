package com.allenex.syrefen.api.time.entities

/**
 * Reply of api/GetUTCTime: the server's UTC clock in seconds since the epoch.
 */
data class ServerTime(
    val timestamp: Long
)
