/*
 * Implements the pager model contract using an events manager and analytics injected through Koin.
 * It narrows the event stream to the components for one id and reports tab selection to analytics.
 */
package com.syrefen.pager

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.event.filterComponents
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

open class PagerModel(
  override val pagerId: Long,
  override val componentId: String
) : PagerModelContract, KoinComponent {

  private val events: EventsManager by inject()

  private val analytics: Analytics by inject()

  /**
   * Tab selection is only reported through logChatError; the model keeps no selected-tab state.
   */
  override fun selectTab(tabName: String) = analytics.logChatError(tabName)

  override fun observeComponents(): Observable<EventComponent<*>> = events.event()
      .filterComponents { it.title == componentId }

}
