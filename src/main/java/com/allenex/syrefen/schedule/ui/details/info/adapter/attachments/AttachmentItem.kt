/*
 * Wraps one session details attachment row as a list adapter item.
 */
package com.allenex.syrefen.schedule.ui.details.info.adapter.attachments

import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.minyushov.adapter.AdapterItem

data class AttachmentItem(val attachment: SessionDetailsAttachment) : AdapterItem
