/*
 * Declares what a pager model offers: the pager and component ids, a stream of event components,
 * and tab selection.
 */
package com.syrefen.pager

import com.allenex.syrefen.services.event.EventComponent
import io.reactivex.Observable

interface PagerModelContract {

  val pagerId: Long

  val componentId: String

  fun observeComponents(): Observable<EventComponent<*>>

  fun selectTab(tabName: String)

}
