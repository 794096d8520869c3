package headers.recycler.view.item.decoration

import sticky.headers.recycler.view.decoration.HeaderAdapter
import sticky.headers.recycler.view.decoration.StickyHeaderDecoration

/**
 * Section headers drawn in the list above the first item of each section; they scroll with the
 * items and don't stick.
 */
class SectionHeadersDecoration(adapter: HeaderAdapter) : StickyHeaderDecoration(adapter, false, false)
