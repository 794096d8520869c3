/*
 * A screen key for a web view over a WebResource. createView gets a web view factory, a sign-in
 * flow factory and a badge service from Koin. It hands the view a badge presenter, a
 * webview-sourced sign-in flow and a WebNavigator listener. Equality and hashing look only at
 * resource and style, while parceling keeps all four fields.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator
import com.allenex.syrefen.web.LinksBehaviour
import com.allenex.syrefen.web.Web
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class WebKey
/**
 * Only resource is required. Omitted arguments fall back to no component id, the default style and
 * PDF link behaviour.
 */
constructor(
  private val componentId: String? = null,
  private val resource: WebResource,
  private val style: PresentationStyle = PresentationStyle.DEFAULT,
  private val linksBehaviour: LinksBehaviour = LinksBehaviour.PdfLinksBehaviour
) : ScreenState, NameSource, Parcelable, KoinComponent {

  private val viewFactoryLazy = inject<Web.ViewFactory>()
  private val authFactoryLazy = inject<SignInFlowFactory>()
  // Resolved lazily on first read, which happens inside createView.
  private val badgesLazy = inject<BadgeService>()

  private val viewFactory by viewFactoryLazy
  private val authFactory by authFactoryLazy
  private val badges by badgesLazy

  override fun getName() = componentId

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    // This is an exact class match, so a null or any other type is unequal. componentId and
    // linksBehaviour are never compared, so keys that differ only in those fields count as equal.
    if (other?.javaClass != WebKey::class.java) {
      return false
    }

    other as WebKey

    if (resource != other.resource) {
      return false
    }

    return style == other.style
  }

  // Combines the same two fields that equals compares, so equal keys share a hash.
  override fun hashCode(): Int = 31 * resource.hashCode() + style.hashCode()

  // The badge text is formatted from the badge service once for each createView call.
  override fun createView(context: Context): View = viewFactory.createView(
    context = context,
    resource = resource,
    style = style,
    presenter = ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
    linksBehaviour = linksBehaviour,
    signInFlow = authFactory.create(SourceAuthNavigator(context, AuthSource.WEBVIEW)),
    listener = WebNavigator(context)
  )

  override fun describeContents() = 0

  override fun toString() =
      "WebKey(componentId=${getName()}, resource=$resource, style=$style, linksBehaviour=$linksBehaviour)"

  override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
    writeString(componentId)
    writeParcelable(resource, flags)
    // style is stored as its enum name. createFromParcel maps it back with valueOf, which throws
    // if no constant has that name.
    writeString(style.name)
    writeParcelable(linksBehaviour, flags)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<WebKey> {
      override fun createFromParcel(parcel: Parcel) = with(parcel) {
        WebKey(
            componentId = readString(),
            resource = readParcelable(WebKey::class.java.classLoader),
            style = PresentationStyle.valueOf(readString()),
            linksBehaviour = readParcelable(WebKey::class.java.classLoader)
        )
      }

      override fun newArray(size: Int) = arrayOfNulls<WebKey>(size)
    }
  }
}
