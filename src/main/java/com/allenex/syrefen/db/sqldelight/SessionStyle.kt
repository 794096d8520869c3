package com.allenex.syrefen.db.sqldelight

/**
 * Style of a session row, in the order of the content API's Style numbers (0 report, 1 filler,
 * 2 event); stored by name in session.style.
 */
enum class SessionStyle { REPORT, FILLER, EVENT }
