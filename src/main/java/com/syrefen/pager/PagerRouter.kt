/*
 * Gives a pager presenter a single navigation action, closing the screen.
 */
package com.syrefen.pager

interface PagerRouter {

  fun close()

}
