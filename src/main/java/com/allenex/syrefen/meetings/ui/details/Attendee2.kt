/*
 * One attendee for display: a required name and an image that may be null.
 */
package com.allenex.syrefen.meetings.ui.details

data class Attendee(val image: String?, val name: String)
