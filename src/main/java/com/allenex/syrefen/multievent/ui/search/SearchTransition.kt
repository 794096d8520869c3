/*
 * Old and new result state, given to SearchModel.applyTransition on each change.
 */
package com.allenex.syrefen.multievent.ui.search

internal class SearchTransition(val from: SearchResultState,
                                val to: SearchResultState)
