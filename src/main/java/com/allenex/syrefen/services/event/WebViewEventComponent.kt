/*
 * Wraps a web-view component; the key factory opens it only when a url is set.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.WebViewComponent

class WebViewEventComponent(id: Long, component: WebViewComponent) : EventComponent<WebViewComponent>(id, component)
