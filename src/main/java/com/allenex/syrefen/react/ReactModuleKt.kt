/*
 * Registers the default React view factory as a Koin singleton.
 */
@file:JvmName("ReactModuleKt")

package com.allenex.syrefen.react

import org.koin.dsl.module

val koinModuleReact = module {

    single<React.ViewFactory> { DefaultReactViewCreator() }
}
