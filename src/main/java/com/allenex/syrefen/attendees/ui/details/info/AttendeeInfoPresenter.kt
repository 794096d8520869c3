/*
 * Attaching subscribes on the main thread to the repository's items and attendee and then asks it
 * to refresh. Detaching clears the subscriptions, clears the repository and forgets the view.
 * Field taps go through AttendeeInfoRouter, which checks the text before a call or mail action is
 * offered. The latest AttendeeDetails is kept so that the contact sheet can add an entry that
 * opens the attendee's profile.
 */
package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.data.AttendeeDetails
import com.allenex.syrefen.attendees.data.joinNames
import com.allenex.syrefen.ui.common.widget.ActionSheet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Info tab of the attendee details: shows the attendee's fields while the view is visible and turns
 * a tap on a field into its contact action (call, mail, social link, the session of a talk).
 */
internal class AttendeeInfoPresenter(
    private val model: AttendeeInfoRepository,
    private val router: AttendeeInfoRouter
) : AttendeeInfoActions {

    private var view: AttendeeInfoScreen? = null
    /**
     * Null until the first attendee arrives, and kept after detach. While it is null, the contact
     * sheet holds only its main entry.
     */
    private var details: AttendeeDetails? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: AttendeeInfoScreen) {
        this.view = view

        disposables.add(
            model.observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    if (items.isEmpty()) {
                        view.hideList()
                        view.showEmpty()
                    } else {
                        view.hideEmpty()
                        view.showList()
                        view.showItems(items)
                    }
                }
        )

        disposables.add(
            model.observeAttendee()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    details = it
                    // Each attendee emission passes the joined first and last name back to the
                    // repository's loadAttendee.
                    model.loadAttendee(joinNames(it.attendee.firstName, it.attendee.lastName))
                }
        )

        // The refresh is requested only after both subscriptions are in place.
        model.refresh()
    }

    override fun detachView() {
        disposables.clear()
        model.clear()
        view = null
    }

    /**
     * A phone number or an e-mail address offers its action and saving the attendee to the
     * contacts; any other field is a link.
     */
    override fun onFieldClicked(id: String, value: CharSequence) {
        // Converted once, so the router's checks and its actions see the same string.
        val text = value.toString()

        // A phone or email value that fails the router's check does nothing. Any other id is a
        // link: for example, a value that passes isWebsite goes to openSocialLink, and anything
        // else to openUrl.
        when (id) {
            "phone" -> if (router.isPhoneNumber(text)) {
                showContactSheet(R.string.attendee_call) { router.callPhone(text) }
            }
            "email" -> if (router.isEmailAddress(text)) {
                showContactSheet(R.string.attendee_send_email) { router.sendEmail(text) }
            }
            else -> if (router.isWebsite(text)) router.openSocialLink(text) else router.openUrl(text)
        }
    }

    /**
     * A session row opens that session.
     */
    override fun onLinkClicked(serverId: Long, value: String) {
        router.openChat(serverId, value)
    }

    private fun showContactSheet(title: Int, action: () -> Unit) {
        val sheet = ActionSheet.Builder().addEntry(title = title, action = action)
        // The save-to-contacts entry is added only once attendee details exist.
        details?.let { sheet.addEntry(title = R.string.attendee_add) { router.openProfile(it.attendee) } }
        // Without an attached view, the built sheet is dropped.
        view?.showSheet(sheet)
    }
}
