package com.allenex.syrefen.services.web

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents web resource.
 */
interface WebResource : Parcelable {
  /**
   * Resource url.
   */
  val url: String

  /**
   * Resource title for display.
   */
  val title: String?

  /**
   * Flag showing that the resource is an archive (zip).
   */
  val isArchive: Boolean

  /**
   * An unpacked archive shows the progress of its download, so the page's own loading progress
   * (the chrome client) is left off for it.
   */
  fun isChromeClientDisabled(): Boolean = isArchive

  /**
   * Remote link with optional title.
   */
  class LinkResource(url: String,
                              title: String? = null) : WebResource.Base(url, title) {
    /**
     * Parcel order must match createFromParcel: url first, then title.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(url)
      dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<LinkResource> {
      /**
       * Reads url then title, matching writeToParcel.
       */
      override fun createFromParcel(parcel: Parcel) = LinkResource(parcel.readString()!!, parcel.readString())

      override fun newArray(size: Int): Array<LinkResource?> = arrayOfNulls(size)
    }
  }

  /**
   * Remote archive holding web resource.
   */
  class ZipResource(url: String,
                             title: String?) : WebResource.Base(url, title, true) {
    /**
     * The archive flag is not written to the parcel because ZipResource always passes true.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeString(url)
      dest.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<ZipResource> {
      /**
       * Reads url then title, matching writeToParcel.
       */
      override fun createFromParcel(parcel: Parcel) = ZipResource(parcel.readString()!!, parcel.readString())
      override fun newArray(size: Int): Array<ZipResource?> = arrayOfNulls(size)
    }
  }

  /**
   * Base class for web resource.
   */
  abstract class Base(override val url: String,
                               override val title: String? = null,
                               override val isArchive: Boolean = false) : WebResource {
    /**
     * Two resources are equal only when they have the same concrete class and url; title is
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other?.javaClass != javaClass) return false

      other as Base

      if (url != other.url) return false

      return true
    }

    /**
     * Hashes url alone so that it stays consistent with equals.
     */
    override fun hashCode(): Int {
      return url.hashCode()
    }
  }
}
