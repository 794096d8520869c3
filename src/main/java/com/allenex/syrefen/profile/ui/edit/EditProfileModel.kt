/*
 * Backs the profile editing screen. Each public call first reads the current event's id. getState
 * then loads, in parallel, the stored profile (with its phone split into country and number, and
 * its rendered description), the event's field groups and fields, and the card privacy text, and
 * combines them into one ProfileEditData. save sends only the changed values to the user API,
 * stores the returned profile locally under that event, and starts an event refresh without
 * waiting for it. Dependencies come from Koin's inject(), so each one resolves the first time it
 * is used.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.text.InputFilter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.profile
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups
import com.allenex.syrefen.db.sqldelight.ProfileFields
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider as PrivacyPolicyRepository
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileSettingsRepository
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.profile.data.toDbEntity
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsData
import com.allenex.syrefen.resources.IconResolver.getCountryFlagId
import com.allenex.syrefen.resources.IconResolver.getIcon32
import com.allenex.syrefen.services.event.EventUpdateService
import com.allenex.syrefen.services.event.Events
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.ui.animation.createRichTextStyle
import com.allenex.syrefen.ui.animation.normalizePhone
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * mode decides which buttons buildMenuItems returns. countryCode is read every time phoneField
 * runs, so a country the user has picked replaces the one parsed from the stored phone.
 */
internal class EditProfileModel(
    private val context: Context,
    private val mode: EditProfile.Mode,
    private val countryCode: CountryCodeModel,
    private val authNavigator: SignInFlow
) : ProfileEditViewModel, KoinComponent {

    // Api
    private val userApi: UserApi by inject()

    // Data
    private val profilesRepository: ProfilesRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val profileSettingsRepository: ProfileSettingsRepository by inject()

    // Services
    private val eventUpdater: EventUpdateService by inject()
    private val events: Events.Manager by inject()
    private val eventSettings: EventSettingsRepository by inject()
    private val authService: AuthService by inject()
    private val analytics: Analytics by inject()

    private val userPolicy: PrivacyPolicyRepository by inject()
    private val richTextService: RichTextService by inject()

    /**
     * The short limit of 150 covers email, phone, names and city. The medium limit of 200 covers
     * skills and interests. The long limit of 500 covers company and position. Social links and
     * description are built without a filters argument.
     */
    private val filtersShort = listOf(InputFilter.LengthFilter(150))
    private val filtersMedium = listOf(InputFilter.LengthFilter(200))
    private val filtersLong = listOf(InputFilter.LengthFilter(500))

    override fun getMode() = mode

    /**
     * switchMap drops an unfinished policy load when a new event arrives. firstOrError keeps only
     * the first text and fails if the stream completes without emitting.
     */
    override fun getTitle() =
        events.currentEvent()
            .map { it.id }
            .switchMap { userPolicy.loadEventPolicyText(context.resources, it) }
            .firstOrError()

    /**
     * Only the first current event is used. If no profile is stored for it, Maybe.toSingle fails
     * with NoSuchElementException. Single.zip fails as a whole if any of its four sources fails,
     * so the screen gets either complete data or an error.
     */
    override fun getState(): Single<ProfileEditData> = events.currentEvent()
        .map { it.id }
        .firstElement()
        .flatMapSingle { event ->
            Single.zip(
                profilesRepository
                    .findByEventId(event)
                    .toSingle()
                    .flatMap { profile ->
                        Single.zip(
                            phoneField(profile),
                            description(profile),
                            BiFunction { phone: ProfileField.Phone.PhoneNumber, description: CharSequence ->
                                ProfileFormData(profile, phone, description)
                            }
                        )
                    },
                profileSettingsRepository.loadGroups(event),
                profileSettingsRepository.loadFields(event),
                userPolicy.loadCardPolicy(context.resources).firstElement().toSingle(),
                Function4 { values: ProfileFormData, groups: List<ProfileFieldGroups>, fields: List<ProfileFields>, privacy: String ->
                    ProfileEditData(buildGroups(groups, fields), buildMenuItems(privacy), values)
                }
            )
        }

    /**
     * Only the phone and email of the current event's profile are passed on. A missing profile
     * ends the Single with an error.
     */
    override fun getNotifications() = events.currentEvent()
        .map { it.id }
        .firstElement()
        .flatMap { profilesRepository.findByEventId(it) }
        .toSingle()
        .map { NotificationsSettingsData(phone = it.phone, email = it.email) }

    /**
     * analytics.clearScreen runs at subscription, before the event id is read. andThen starts the
     * sign-in flow only after notifications were enabled, so a failure there skips sign-in.
     */
    override fun submit(): Completable = events.currentEvent()
        .map { it.id }
        .firstElement()
        .flatMapCompletable { authService.setNotifications(eventId = it, enabled = true) }
        .doOnSubscribe { analytics.clearScreen() }
        .andThen(authNavigator.signIn())

    /**
     * The pipeline runs on the io scheduler, and the result of getChanges is cast to Map<String,
     * Any> before it reaches the API.
     */
    override fun save(values: ProfileFormData): Completable = Single.just(values)
        .subscribeOn(Schedulers.io())
        .map { it.getChanges() as Map<String, Any> }
        .flatMapCompletable { changes ->
            if (changes.isEmpty()) {
                // With no changed fields there is no API call, no local save and no event refresh.
                Completable.complete()
            } else {
                // The event is read at save time, so the profile is saved under whichever event is
                // current at that moment.
                events.currentEvent()
                    .map { it.id }
                    .firstOrError()
                    .flatMapCompletable { event ->
                        userApi.updateProfile(changes)
                            .map { it.toDbEntity(event) }
                            .flatMapCompletable { profilesRepository.saveProfile(it) }
                            .doOnComplete {
                                // This refresh is fire-and-forget. save completes without waiting
                                // for it, and its errors are swallowed by the empty consumer.
                                eventUpdater.update(event)
                                    .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
                            }
                    }
            }
        }

    /**
     * The default country comes from the event's locale-specific settings. The !! turns missing
     * settings into an exception, which onErrorReturnItem then catches.
     */
    private fun phoneField(profile: ProfileEntity): Single<ProfileField.Phone.PhoneNumber> =
        contentInfo.findItem(profile.eventId)
            .toSingle()
            .flatMap { eventSettings.load(profile.eventId, it.locale) }
            .map { it.components.profile()?.getSettings()?.defaultCountryCode!! }
            // a missing country or missing settings falls back to RU
            .onErrorReturnItem("RU")
            .map { defaultCountry ->
                val defaultPhoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(defaultCountry)
                // Country, phone code and flag start from the default country and are replaced
                // only if parsing succeeds or the user has picked a country.
                val defaultFlag = getCountryFlagId(context, defaultCountry)

                val parsePhone = profile.phone

                var countryIso = defaultCountry
                var phoneCode: Int? = defaultPhoneCode
                var icon = defaultFlag
                var phone = when {
                    // With no stored phone, the number is empty and the default country stays.
                    parsePhone.isNullOrEmpty() -> ""
                    else -> {
                        val formattedInput = normalizePhone(parsePhone)
                        try {
                            // Because the default region is null, libphonenumber accepts only
                            // numbers in international form with a leading plus and throws
                            // otherwise. For example, +49 30 1234567 parses to region DE, code 49
                            // and national number 301234567.
                            val phoneNumber = PhoneNumberUtil.getInstance().parse(formattedInput, null)

                            countryIso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber)
                            phoneCode = phoneNumber.countryCode
                            icon = getCountryFlagId(context, countryIso)

                            phoneNumber.nationalNumber.toString()
                        } catch (ex: Throwable) {
                            // On a parse failure the country is cleared and a generic flag is
                            // shown. The number keeps only the digits and dots of the normalized
                            // input, so 12-34.5 becomes 1234.5.
                            countryIso = ""
                            phoneCode = null
                            icon = R.drawable.icon_country_default

                            formattedInput?.replace(Regex("[^\\d.]"), "")
                        }
                    }
                }

                // The picked country overrides only when both its ISO and its phone code are
                // present. The national number is kept, and a missing flag icon falls back to the
                // default flag.
                if (countryCode.countryIso != null && countryCode.phoneCode != null) {
                    countryIso = countryCode.countryIso ?: defaultCountry
                    phoneCode = countryCode.phoneCode ?: defaultPhoneCode
                    icon = countryCode.flagIcon ?: defaultFlag
                }

                // The safe call in the failure branch can yield null, so an empty string is used
                // instead.
                ProfileField.Phone.PhoneNumber(ProfileField.Phone.Country(countryIso, phoneCode, icon), phone ?: "")
            }

    /**
     * The description is rendered at the pixel size of the text_size_16 dimension, then trimmed
     * and wrapped in ProfileDescription.
     */
    private fun description(profile: ProfileEntity): Single<CharSequence> =
        context.resources.let { resources ->
            richTextService
                .render(
                    profile.description,
                    resources.displayMetrics.createRichTextStyle(
                        resources.getDimensionPixelOffset(R.dimen.text_size_16)
                    )
                )
        }
            .map<CharSequence> { ProfileDescription(it.trim()) }

    private fun buildMenuItems(privacy: String): List<ProfileButton> =
        context.run {
            // Menu mode adds the hide-profile and logout buttons. Every other mode gets only
            // notification settings and the privacy policy, with the privacy text passed in from
            // getState.
            if (getMode() == EditProfile.Mode.MENU) {
                listOf(
                    ProfileButton.NotificationSettings(getString(R.string.edit_profile_notifications_settings)),
                    ProfileButton.HideProfile(getString(R.string.edit_profile_hide_profile)),
                    ProfileButton.PrivacyPolicy(privacy),
                    ProfileButton.Logout(getString(R.string.edit_profile_logout))
                )
            } else {
                listOf(
                    ProfileButton.NotificationSettings(getString(R.string.edit_profile_notifications_settings)),
                    ProfileButton.PrivacyPolicy(privacy)
                )
            }
        }

    /**
     * Groups keep their input order, and each group's fields keep the order of the fields list.
     */
    private fun buildGroups(groups: List<ProfileFieldGroups>, fields: List<ProfileFields>): List<ProfileFieldGroup> {
        val result = mutableListOf<ProfileFieldGroup>()

        for (group in groups) {
            // Fields are matched to a group by groupId through a full scan of the list for each
            // group.
            val groupFields = fields.filter { it.groupId == group.id }
            // A group with no matching fields is skipped. A group whose fields all have unknown
            // ids is still added, with an empty field list.
            if (groupFields.isNotEmpty()) {
                // Icons that cannot be resolved fall back to the star icon.
                val icon = getIcon32(group.icon, R.drawable.icon_star_32)
                val title = group.title

                // This list shadows the fields parameter, so inside this block fields means the
                // group's output rather than the input.
                val fields = mutableListOf<ProfileField>()

                val profileFields = groupFields
                for (field in profileFields) {
                    // firstName and lastName are the only required fields. Email and phone pass
                    // canBeHiddenByUser through, and any id not listed maps to null.
                    val addedField: ProfileField? = when(field.id) {
                        "imageUrl" -> ProfileField.PhotoField(field.id)

                        "email" -> ProfileField.EmailField(field.id, field.label, field.hint,
                            field.canBeHiddenByUser,
                            filtersShort)

                        "phone" -> ProfileField.Phone(field.id, field.label, field.hint,
                            field.canBeHiddenByUser,
                            filtersShort)

                        "firstName" -> ProfileField.InputField(field.id, field.label, field.hint,
                            required = true,
                            autofillHint = "personGivenName",
                            filters = filtersShort)

                        "lastName" -> ProfileField.InputField(field.id, field.label, field.hint,
                            required = true,
                            autofillHint = "personFamilyName",
                            filters = filtersShort)

                        "city" -> ProfileField.InputField(field.id, field.label, field.hint,
                            autofillHint = "addressLocality",
                            filters = filtersShort)

                        "company" -> ProfileField.InputField(field.id, field.label, field.hint,
                            filters = filtersLong)

                        "position" -> ProfileField.InputField(field.id, field.label, field.hint,
                            filters = filtersLong)

                        "skills" -> ProfileField.InputField(field.id, field.label, field.hint,
                            filters = filtersMedium)

                        "interests" -> ProfileField.InputField(field.id, field.label, field.hint,
                            filters = filtersMedium)

                        "facebook", "linkedIn",
                        "twitter", "vk",
                        "instagram", "description" -> ProfileField.InputField(
                            field.id,
                            field.label,
                            field.hint
                        )

                        else -> null
                    }

                    // Null entries from unknown ids are dropped here, so the UI never receives
                    // them.
                    addedField?.let { fields.add(it) }
                }

                // Each added group carries its resolved icon, its title and the supported fields
                // in input order.
                result += ProfileFieldGroup(icon, title, fields)
            }
        }

        return result
    }
}
