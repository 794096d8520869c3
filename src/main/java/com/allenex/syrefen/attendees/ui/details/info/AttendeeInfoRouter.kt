/*
 * Navigation and intent actions for the info tab, such as opening a profile, URL, chat or social
 * link, emailing or calling. It also has checks that classify a field's text as an email address,
 * a phone number or a website.
 */
package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.attendees.data.Attendee2

interface AttendeeInfoRouter {
    fun openProfile(att: Attendee2)
    fun openUrl(url: String)
    fun openChat(attId: Long, attName: String)
    fun openSocialLink(url: String)

    fun sendEmail(email: String)
    fun callPhone(phone: String)

    fun isEmailAddress(input: String): Boolean
    fun isPhoneNumber(input: String): Boolean
    fun isWebsite(input: String): Boolean
}
