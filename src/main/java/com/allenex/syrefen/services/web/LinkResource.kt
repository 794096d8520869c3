package com.allenex.syrefen.services.web

/** Callers name the link resource at the package level. */
typealias LinkResource = WebResource.LinkResource
