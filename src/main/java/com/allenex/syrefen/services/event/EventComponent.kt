/*
 * Wraps one content entity as a badge source. start feeds the stream from loadBadges into a relay
 * that begins at a zero badge, and badges replays the latest value to each subscriber. stop clears
 * the subscription so start can run again later. Subclasses may override isEnabled and loadBadges.
 * Equality compares the runtime class, the id and the entity.
 */
package com.allenex.syrefen.services.event

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.badge.NotificationBadges
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class EventComponent<out T : com.allenex.syrefen.api.content.entities.EventComponent>(
        val componentId: Long,
        val component: T

) : BadgeService.BadgeSource, KoinComponent {

  companion object Marker

  private val notifications by inject<NotificationsRepository>()

  private val disposables = CompositeDisposable()

  /**
   * Seeded with a zero badge so subscribers get a value before start, or when loading never emits.
   */
  private val badgeRelay = BehaviorRelay.createDefault<Badge<out Any>>(Badge.from(0))

  val title = component.uuid

  val name = component.name

  val subtitle = component.icon

  val ids = component.groups

  open val isEnabled = true

  /**
   * Typed as a plain Observable so callers can read badges but cannot push new ones into the
   * relay.
   */
  override val badges: Observable<Badge<out Any>> = badgeRelay

  // Components without a uuid have no notifications to count, so they show an empty badge
  protected open fun loadBadges(context: Context): Observable<Badge<out Any>> {
    return title?.let { NotificationBadges(it, notifications).measure() } ?: Observable.just(Badge.from(0))
  }

  fun start(context: Context) {
    Logger2.debug("EventComponent", "Start component %s", name)
    // A loading error is logged and leaves the current badge in place; the relay keeps its last
    // badge for late subscribers.
    disposables.add(loadBadges(context)
            .distinctUntilChanged()
            .subscribe(badgeRelay, { error ->
              Logger2.debug("EventComponent", "Badge loading failed for %s: %s", name, error)
            }))
  }

  fun stop() {
    Logger2.debug("EventComponent", "Stop component %s", name)
    // clear, unlike dispose, leaves the container usable, so a later start can add a new
    // subscription.
    disposables.clear()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares exact classes, so two different subclasses wrapping the same id and entity are
    // unequal.
    if (javaClass != other?.javaClass) return false

    other as EventComponent<*>

    if (componentId != other.componentId) return false
    if (component != other.component) return false

    return true
  }

  override fun hashCode(): Int {
    var result = componentId.hashCode()
    // Hashes the same two fields equals compares, keeping equal objects at equal hashes.
    result = 31 * result + component.hashCode()
    return result
  }
}
