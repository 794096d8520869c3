/*
 * Pairs a request with the results one load gathered for it.
 */
package com.allenex.syrefen.services.update.operations

import com.allenex.syrefen.services.update.EventDataRequest

class UpdateBatch(val request: EventDataRequest, val operations: Iterable<ReadOperation.Result>)
