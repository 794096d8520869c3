/*
 * Carries the settings for one React screen as a Parcelable value; style falls back to
 * PresentationStyle.DEFAULT when not given.
 */
package com.allenex.syrefen.react

import android.os.Parcelable
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.services.web.PresentationStyle
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class ReactConfig(
    val title: String,
    val path: String,
    val contentType: ReactNativeComponent.ContentType,
    val viewType: ReactNativeComponent.ReactViewType,
    val style: PresentationStyle = PresentationStyle.DEFAULT,
    val properties: @RawValue Map<String, Any>?
) : Parcelable
