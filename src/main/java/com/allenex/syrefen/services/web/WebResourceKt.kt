/*
 * Maps a WebViewComponent to a WebResource. The ZIP type gives a ZipResource, and any other type
 * gives a LinkResource. Missing settings yield a link with an empty URL.
 */
package com.allenex.syrefen.services.web

import com.allenex.syrefen.api.content.entities.WebViewComponent

/**
 * Gets web resource from [WebViewComponent].
 */
fun WebViewComponent.webResource(): WebResource {
  val url = settings?.url ?: ""
  val type = settings?.type ?: WebViewComponent.Type.LINK
  return when (type) {
    WebViewComponent.Type.LINK -> WebResource.LinkResource(url, name)
    WebViewComponent.Type.ZIP -> WebResource.ZipResource(url, name)
    else -> WebResource.LinkResource(url, name)
  }
}
