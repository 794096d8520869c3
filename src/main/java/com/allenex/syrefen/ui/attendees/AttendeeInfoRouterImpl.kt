/*
 * Turns attendee-detail actions into navigation. Chat opens through the Flow history by setting a
 * SessionKey, while calls, e-mails, links and social profiles start Android activities from
 * intents built by BrowserUtils or socialProfileIntent. Each is... check asks canHandle about the
 * same intent that its matching start method uses: e-mail with sendEmail, phone with callPhone,
 * social profile with openSocialLink. Only openProfile catches ActivityNotFoundException; the
 * other start methods let it propagate.
 */
package com.allenex.syrefen.ui.attendees

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.attendees.data.Attendee
import com.allenex.syrefen.attendees.ui.details.info.AttendeeInfoRouter
import com.allenex.syrefen.log.Logger
import com.allenex.syrefen.ui.sessions.SessionKey
import com.allenex.syrefen.camera.BrowserUtils.createEmailIntent as createEMailIntent
import com.allenex.syrefen.camera.BrowserUtils.canHandle as isSocialIntentAvailable
import com.allenex.syrefen.camera.BrowserUtils.openUrl as openWebLink
import com.allenex.syrefen.camera.BrowserUtils.createDialIntent as phoneIntent
import com.allenex.syrefen.utils.socialProfileIntent
import flow.Flow

class AttendeeInfoRouterImpl(private val context: Context) : AttendeeInfoRouter {

    override fun openChat(eventId: Long, title: String) {
        Flow.get(context).set(SessionKey(eventId, title))
    }

    override fun isEmailAddress(phone: String): Boolean =
            isSocialIntentAvailable(context, createEMailIntent(phone))

    override fun callPhone(phone: String) {
        context.startActivity(phoneIntent(phone))
    }

    override fun sendEmail(email: String) {
        context.startActivity(createEMailIntent(email))
    }

    override fun openUrl(url: String) = openWebLink(context, url)

    override fun openSocialLink(phone: String) {
        context.startActivity(socialProfileIntent(phone))
    }

    /**
     * Checks the social-profile intent that openSocialLink starts, not a web intent; openUrl goes
     * through openWebLink instead.
     */
    override fun isWebsite(email: String): Boolean =
            isSocialIntentAvailable(context, socialProfileIntent(email))

    /**
     * Opens the system insert-contact screen prefilled with the joined first and last names; if no
     * activity handles the insert action, the exception is logged at debug level and nothing else
     * happens.
     */
    override fun openProfile(attendee: Attendee) = try {
        val contactIntent = Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, NameJoiner.join(attendee.firstName, attendee.lastName))

        // Null or empty phone, e-mail, company and position are left out, so the contact form gets
        // only fields that have text.
        attendee.phone?.takeIf { it.isNotEmpty() }?.let {
            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, it)
        }
        attendee.email?.takeIf { it.isNotEmpty() }?.let {
            contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, it)
        }
        attendee.company?.takeIf { it.isNotEmpty() }?.let {
            contactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, it)
        }

        attendee.position?.takeIf { it.isNotEmpty() }?.let {
            contactIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it)
        }

        context.startActivity(contactIntent)
    } catch (e: ActivityNotFoundException) {
        Logger.debug("AttendeeInfoRouter", "Unable to create Contact", e)
    }

    override fun isPhoneNumber(phone: String): Boolean =
            isSocialIntentAvailable(context, phoneIntent(phone))
}
