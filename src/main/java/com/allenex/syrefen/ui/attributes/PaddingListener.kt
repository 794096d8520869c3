/*
 * Callback that receives new start, top, end and bottom padding.
 */
package com.allenex.syrefen.ui.attributes

interface PaddingListener {
    fun  onPaddingChanged(start: Int, top: Int, end: Int, bottom: Int)
}
