/*
 * Persists the current event id in a PreferenceStore under one key. Reads return -1 when no id is
 * stored, and passing null removes the key.
 */
package com.allenex.syrefen.services.app

class CurrentEventRepository(private val store: PreferenceStore) : CurrentEventStore {
    override fun getCurrentEventId(): Long {
        return store.getLong(KEY_CURRENT_EVENT, -1)
    }

    override fun setCurrentEventId(id: Long?) {
        if (id != null) {
            store.putLong(KEY_CURRENT_EVENT, id)
        } else {
            store.remove(KEY_CURRENT_EVENT)
        }
    }

    companion object {
        const val KEY_CURRENT_EVENT = "event.current"
    }
}
