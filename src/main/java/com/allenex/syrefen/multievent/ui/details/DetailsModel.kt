/*
 * Data contract behind the event details presenter, offering the screen state and settings as Rx
 * sources and the refresh and registration steps as Completables for the presenter to chain.
 */
package com.allenex.syrefen.multievent.ui.details

import com.allenex.syrefen.profile.data.ProfileEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface DetailsModel {
  
  fun observeAttendeeInfoEnabled(): Single<Boolean>
  
  fun observeShowRegistration(): Single<Boolean>
  
  fun observeState(): Maybe<EventDetailsState>
  
  fun getProfile(): Single<ProfileEntity>
  
  fun checkRegistration(): Completable
  
  fun refreshEvent(): Completable
  
  fun proceed()
  
  fun cancel()
}
