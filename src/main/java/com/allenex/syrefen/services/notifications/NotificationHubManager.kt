/*
 * Keeps the notification tags from a tag store registered with an Azure Notification Hub for the
 * current device token. start sets up Firebase and seeds default tags, then wires two merged
 * streams. The first turns locale changes, event ids and login or logout actions into tag store
 * edits. The second starts a sync on token changes, on tag changes, or on a periodic tick while
 * tags are unconfirmed. Each sync runs on one background thread, unregisters everything for the
 * token and registers the current tag names, while a flag guarded by the instance lock records
 * whether the registered tags still match the store.
 */
package com.allenex.syrefen.services.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.locale.LocaleStore
import com.microsoft.windowsazure.messaging.NotificationHub
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class NotificationHubManager(
    private val context: Context,
    private val settings: NotificationConfig,
    private val locales: LocaleStore,
    private val events: EventsManager,
    private val tokens: TokenStore,
    private val tags: TagStore,
    private val authService: AuthService
) {
    companion object {
        /**
         * Seconds between timer ticks; a tick only starts a sync while tagsSynchronized is false.
         */
        private const val syncInterval: Long = 30

        /**
         * Tag names in iteration order, as the vararg array that hub.register takes.
         */
        private val Collection<NotificationTag>.names: Array<String>
            get() = map { it.name }.toTypedArray()
    }

    /**
     * A single thread, so the unregister and register calls of overlapping syncs run one after
     * another instead of interleaving.
     */
    private val scheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    /**
     * True once a finished sync registered exactly the tags still in the store; cleared on every
     * sync trigger.
     */
    @Volatile
    private var tagsSynchronized = false

    /**
     * Null when the hub name or connection string is empty; start then does nothing, and syncTags
     * registers nothing.
     */
    private val hub: NotificationHub? = createHub(context, settings)

    @SuppressLint("CheckResult")
    private fun syncTags() {
        // Yields the tag collection that was registered, or an empty list when there is no hub or
        // token; exceptions from the hub go to ErrorLogger.
        Single.fromCallable(Callable {
            val hub = hub ?: return@Callable emptyList<NotificationTag>()
            val token = tokens.token
            // With no token yet, nothing is registered; a later token emission starts a new sync.
            if (TextUtils.isEmpty(token)) return@Callable emptyList<NotificationTag>()
            // Snapshot taken once, so the names registered and the collection compared afterwards
            // are the same.
            val tags = tags.tags
            val names = tags.names

            Logger2.debug("Notifications", "Registering tags: %s", Arrays.toString(names))
            // Clearing all registrations first makes the hub hold exactly the current tags,
            // dropping any removed from the store.
            hub.unregisterAll(token)
            hub.register(token, *names)

            tags
        })
            .subscribeOn(scheduler)
            .subscribe(Consumer<Collection<NotificationTag>> { tags ->
                synchronized(this@NotificationHubManager) {
                    // If the store changed during registration, the flag stays false and the next
                    // trigger, including a timer tick, syncs again.
                    tagsSynchronized = tags == this@NotificationHubManager.tags.tags
                    if (tagsSynchronized) {
                        Logger2.debug("Notifications", "Tags are synchronized")
                    } else {
                        Logger2.debug("Notifications", "Tags are synchronized, but they was changed during synchronization")
                    }
                }
            }, ErrorLogger)
    }

    /**
     * Adds the package name, the platform tag and the configured tags, then swaps any language tag
     * for the resolved locale's tag; it runs before the first sync, so that sync includes them.
     */
    private fun registerDefaultTags() {
        val notificationTags = mutableListOf<NotificationTag>()
        notificationTags.add(NotificationTag(context.packageName))
        notificationTags.add(NotificationTag("platform-android"))
        notificationTags.addAll(settings.azureTags.map { NotificationTag(it) })

        tags.addAll(notificationTags)

        val locale = locales.resolveLocale()
        val tag = NotificationTag("language-${locale.tag}")

        // Uses the same pattern as the locale stream in start, so both replace the previous
        // language tag.
        tags.replaceTagsMatching("language-.+", tag)
    }

    fun start() {
        // Without a hub there is nowhere to register, so Firebase and all subscriptions are
        // skipped.
        if (hub == null) return

        initFirebase(context)
        registerDefaultTags()

        syncTags()

        // This stream only edits the tag store; the hub is updated by the sync stream below.
        Observable
            .merge(
                locales.localeChanges()
                    .map(LocaleToTagMapper)
                    .filter(Predicate<NotificationTag> { tag -> !tags.tags.contains(tag) })
                    .doOnNext(Consumer<NotificationTag> { tag -> this.tags.replaceTagsMatching("language-.+", tag) }),
                events.observeEvent()
                    .map(EventToIdMapper)
                    .filter(ValidIdFilter)
                    .doOnNext(Consumer<Long> { eventId -> tags.addTag(NotificationTag.createEventTag(eventId)) }),
                authService.actions().doOnNext(Consumer<AuthAction> { action ->
                    val userId = action.profileId
                    val actionType = action.type
                    // Actions without a profile id have no user tag to add or remove.
                    if (userId == null) return@Consumer
                    val tag = NotificationTag.createUserTag(userId)
                    // Login adds and logout removes the user tag; other action types leave tags
                    // unchanged.
                    when (actionType) {
                        AuthAction.Type.LOGIN -> tags.addTag(tag)
                        AuthAction.Type.LOGOUT -> tags.removeTag(tag)
                        else -> {
                            // Do nothing
                        }
                    }
                })
            )
            .subscribe()

        // Each emission from these three sources clears the flag and starts a sync; timer ticks
        // pass only while the last sync has not confirmed the tags.
        Observable
            .merge(
                Observable.interval(syncInterval, TimeUnit.SECONDS)
                    .doOnNext(TimerSyncLogger)
                    .filter(Predicate<Long> {
                        synchronized(this@NotificationHubManager) {
                            return@Predicate if (tagsSynchronized) {
                                Logger2.debug("Notifications", "Skip tags sync: already synchronized")
                                false
                            } else {
                                true
                            }
                        }
                    }),
                tokens.observeToken()
                    .doOnNext(TokenSyncLogger),
                tags.observeTags()
                    .doOnNext(TagsSyncLogger)
            )
            .doOnNext {
                // Marks tags as unconfirmed before each sync; syncTags sets the flag back only if
                // the store is unchanged when it finishes.
                synchronized(this@NotificationHubManager) {
                    tagsSynchronized = false
                }
            }
            .subscribe {
                syncTags()
            }
    }

    /**
     * Initializes the default Firebase app from the configured id and key, then stores the
     * instance token asynchronously; syncTags reads that stored token.
     */
    private fun initFirebase(context: Context) {
        val builder = FirebaseOptions.Builder()

        builder.setApplicationId(settings.firebaseAppId)
        builder.setApiKey(settings.firebaseApiKey)

        FirebaseApp.initializeApp(context, builder.build())

        // A NullPointerException here is logged, and start continues without a token.
        try {
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(OnSuccessListener<InstanceIdResult> { data ->
                Logger2.debug("Notifications", "Notification token: %s", data.token)
                tokens.token = data.token
            })
        } catch (e: NullPointerException) {
            Logger2.debug("Notifications", "Failed getting notification token, error: %s", e.message)
        }
    }

    /**
     * Returns a hub only when both the hub name and the connection string are non-empty.
     */
    private fun createHub(context: Context, config: NotificationConfig): NotificationHub? {
        if (config.azureHub.isEmpty()
            || config.azureConnectionString.isEmpty()
        ) {
            return null
        }
        return NotificationHub(config.azureHub, config.azureConnectionString, context)
    }
}
