/*
 * Declares a single-attachment insert and a delete keyed by event id, usable within Transacter
 * transactions.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

public interface SessionAttachmentQueries : Transacter {
  public fun insertAttachment(attachment: SessionAttachment)

  public fun deleteAll(eventId: Long)
}
