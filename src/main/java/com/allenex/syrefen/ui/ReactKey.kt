/*
 * A screen key for a React-based view tied to one event. createView gets a view factory and a
 * sign-in flow factory from Koin. It wires the view with a feed-sourced sign-in flow, a
 * URI-handling event tracker and a close handler. Equality, hashing and parceling all use eventId,
 * componentId and config.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.react.React
import com.allenex.syrefen.react.ReactConfig
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.ui.apppath.UriHandlerRouter
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class ReactKey(
  private val eventId: Long,
  private val componentId: String?,
  private val config: ReactConfig
) : ScreenState, NameSource, Parcelable, KoinComponent {
  /**
   * These are Koin lazies, so the delegated properties below resolve each dependency on first use
   * in createView, not when the key is built or unparceled.
   */
  private val viewFactoryLazy = inject<React.ViewFactory>()
  private val authFactoryLazy = inject<SignInFlowFactory>()

  private val viewFactory by viewFactoryLazy
  private val authFactory by authFactoryLazy

  override fun createView(context: Context): View =
    viewFactory.createView(
      context = context,
      eventId = eventId,
      reactConfig = config,
      signInFlow = authFactory.create(SourceAuthNavigator(context, AuthSource.FEED)),
      eventTracker = UriHandlerRouter(context),
      router = ReactCloseHandler(context)
    )

  override fun describeContents() = 0

  override fun getName() = componentId

  /**
   * Because && binds tighter than ||, this means "same instance, or a ReactKey matching on all
   * three fields". A null componentId equals only another null.
   */
  override fun equals(other: Any?) = this === other || other is ReactKey
      && eventId == other.eventId
      && getName() == other.getName()
      && config == other.config

  override fun hashCode(): Int {
    var result = eventId.hashCode()
    // A null name adds 0, which keeps hashCode in line with equals.
    result = 31 * result + (getName()?.hashCode() ?: 0)
    result = 31 * result + config.hashCode()
    return result
  }

  /**
   * Fields are written as long, then string, then parcelable, and createFromParcel reads them in
   * that same order.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(eventId)
    dest.writeString(componentId)
    dest.writeParcelable(config, flags)
  }

  override fun toString() = "ReactKey(eventId=$eventId, componentId=${getName()}, config=$config)"

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ReactKey> {
      override fun createFromParcel(`in`: Parcel) = ReactKey(`in`.readLong(),
          `in`.readString(),
          `in`.readParcelable<ReactConfig>(ReactKey::class.java.classLoader))

      override fun newArray(size: Int) = arrayOfNulls<ReactKey>(size)
    }
  }
}
