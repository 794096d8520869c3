/*
 * Maps the AppCompat toolbar class and the app's own toolbar class to the same theme style
 * attribute.
 */
@file:JvmName("ToolbarStyles")

package com.allenex.syrefen.services.theme

import androidx.appcompat.widget.Toolbar

val toolbarStyles: Map<Class<out Toolbar>, Int> = mapOf(
        Toolbar::class.java to ThemeAttributes.toolbarStyle,
        com.allenex.syrefen.ui.common.widget.Toolbar::class.java to ThemeAttributes.toolbarStyle
)
