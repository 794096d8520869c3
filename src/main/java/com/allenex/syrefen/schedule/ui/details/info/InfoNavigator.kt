/*
 * Callbacks that SessionInfoView invokes when a row of the info tab is tapped, each carrying the
 * event id it belongs to.
 */
package com.allenex.syrefen.schedule.ui.details.info

import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.AttachmentItem
import java.io.File

/**
 * Navigation out of the info tab of a session: map, speaker, tag and location lists, attachments.
 */
interface InfoNavigator {

    /**
     * SessionInfoView calls this only when the location has a map id; the pin is null when the
     * location has no pin id.
     */
    fun openLocationMap(eventId: Long, title: String, map: LocationMapId?, pin: LocationPin?)

    fun openSpeaker(eventId: Long, id: Long, name: String, role: AttendeeRole)

    fun openTags(eventId: Long, tagId: Long)

    fun openLocations(eventId: Long, locationId: Long)

    fun openAttachment(attachmentItem: AttachmentItem)

    /**
     * Reached through SessionInfoView's AttachmentRouter.openFile, with the file the attachment
     * presenter supplies.
     */
    fun openAttachmentFile(attachmentItem: AttachmentItem, cacheFile: File)
}
