// Stand-in for the modular RecyclerView adapter (com.minyushov.adapter), used because that library is
// not served. Real names: AdapterItem, AdapterModule, ModularAdapter (+ ModularAdapter.DataSource,
// ModularAdapter.create), ListDataSource, DiffDataSource.
package com.minyushov.adapter

/** An item shown by a [ModularAdapter]; the module that shows it is picked by its class. */
interface AdapterItem
