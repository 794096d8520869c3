package com.allenex.syrefen.db.sqldelight

/**
 * Where a tag is shown; stored by name in tag.visibility.
 */
enum class TagVisibility { VISIBLE_IN_SCHEDULE, INVISIBLE_IN_SCHEDULE, NEVER }
