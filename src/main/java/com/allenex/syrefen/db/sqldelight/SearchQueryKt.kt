package com.allenex.syrefen.db.sqldelight

// Key is the second id, then the locale, then the first id.
internal fun buildLocaleKey(
  eventId: Long,
  attendeeId: Long,
  locale: String
) = attendeeId.toString() + locale + eventId

// Turns every token into a prefix term: "a* b*".
internal fun buildMatchQuery(tokens: Collection<String>) = tokens.joinToString("* ", postfix = "*")
