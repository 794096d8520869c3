/*
 * Setters a toolbar view implements; AuthToolbarPresenter calls each of them for every state it
 * receives.
 */
package com.allenex.syrefen.registration.common

/**

View for toolbars.
 */
interface ToolbarView {
    fun setToolbarVisible(visible: Boolean)
    fun setNavigationButton(drawable: Int)
    fun setToolbarMenu(layout: Int)
    fun setToolbarNavigationVisible(visible: Boolean)
    fun setToolbarColor(color: Int)
}
