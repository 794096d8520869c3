// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served. Real names: AdapterItem, AdapterModule, ModularAdapter (+ ModularAdapter.DataSource,
// ModularAdapter.create), ListDataSource, DiffDataSource. The one-letter names below are the shrunk
// names the code still carries for the same types.
package com.minyushov.adapter

/** An item shown by a [ModularAdapter]; the module that shows it is picked by its class. */
interface AdapterItem

typealias f = AdapterItem
typealias f_2 = AdapterItem
