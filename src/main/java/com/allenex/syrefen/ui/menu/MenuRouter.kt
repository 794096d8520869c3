/*
 * Moves between screens from the menu by replacing the whole Flow history with REPLACE. Component,
 * personal-info and schedule-tags screens are each pushed above a fresh no-argument MenuKey.
 * onStart instead leaves only the events screen.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.EventComponentViewKeyFactory
import com.allenex.syrefen.ui.EventsKey
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import com.allenex.syrefen.ui.sessions.ScheduleTagsKey
import flow.Direction
import flow.Flow
import flow.History

class MenuRouter(private val context: Context, history: Any?) : MenuEventHandler {
	private val keyFactory: EventComponentViewKeyFactory = EventComponentViewKeyFactory()

	override fun onComponentSelected(component: EventComponent<*>) {
		// The factory can return null for a component; nothing happens then.
		val selectedKey: ScreenState? = keyFactory.createKey(component)
		if (selectedKey != null) {
			val flow = Flow.get(context)
			val history = History.emptyBuilder()
					.push(MenuKey())
					.push(selectedKey)
					.build()
			flow.setHistory(history, Direction.REPLACE)
		}
	}

	/**
	 * Opens personal info in MENU mode above the menu.
	 */
	override fun onStop() {
		val flow = Flow.get(context)
        val newHistory = History.emptyBuilder()
                .push(MenuKey())
                .push(PersonalInfoKey(PersonalInfo.Mode.MENU))
                .build()

		flow.setHistory(newHistory, Direction.REPLACE)
	}

	/**
	 * Both arguments go straight into ScheduleTagsKey, with its flag set to true.
	 */
	override fun onEventChanged(eventId: Long, componentId: String) {
		val flow = Flow.get(context)
		val newHistory = History.emptyBuilder()
                .push(MenuKey())
                .push(ScheduleTagsKey(eventId, componentId, true))
                .build()

		flow.setHistory(newHistory, Direction.REPLACE)
	}

	override fun onStart() {
		// No MenuKey is kept below the events screen.
		Flow.get(context).replaceHistory(EventsKey(), Direction.REPLACE)
	}
}
