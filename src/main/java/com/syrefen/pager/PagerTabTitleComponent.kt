/*
 * Provides a tab title that follows the name of matching event components and falls back to a
 * fixed title.
 */
package com.syrefen.pager

import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.event.filterComponents
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class PagerTabTitleComponent(private val componentId: String, private val title: String) : PagerTab.TitleSource, KoinComponent {

  private val events: EventsManager by inject()

  override fun value(): Observable<CharSequence> = events
      .event()
      .filterComponents { it.title == componentId }
      .map { it.name.let { if (it == null || it.isEmpty()) title else it } }

}
