/*
 * Registers a Koin module that provides one shared WebViewFactory2 as Web.ViewFactory.
 */
@file:JvmName("WebModuleKt")

package com.allenex.syrefen.web

import org.koin.dsl.module

val koinModuleWeb = module {
    single<Web.ViewFactory> { WebViewFactory2() }
}
