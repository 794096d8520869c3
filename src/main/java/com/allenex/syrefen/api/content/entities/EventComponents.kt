/*
 * Extension queries on a component list that test whether a kind of component is present or return
 * the first component of a kind.
 */
package com.allenex.syrefen.api.content.entities

fun List<EventComponent>.areChatsEnabled(): Boolean = any { it is ChatComponent }

/**
 * Returns false when there is no MapComponent or when any step of the settings chain returns null.
 */
fun List<EventComponent>.areGlobalMapsEnabled(): Boolean = maps()?.getSettings()?.getGlobalMap()?.isEnabled() ?: false

fun List<EventComponent>.areIndoorMapsEnabled(): Boolean = maps()?.getSettings()?.getIndoorMap()?.isEnabled() ?: false

fun List<EventComponent>.areMeetingsEnabled(): Boolean = any { it is MeetingsComponent }

/**
 * When several ChatComponents exist, only the first in list order is returned.
 */
fun List<EventComponent>.chats(): ChatComponent? = filterIsInstance<ChatComponent>().firstOrNull()

fun List<EventComponent>.hasProfile(): Boolean = any { it is ProfileComponent }

fun List<EventComponent>.maps(): MapComponent? = filterIsInstance<MapComponent>().firstOrNull()

fun List<EventComponent>.profile(): ProfileComponent? = filterIsInstance<ProfileComponent>().firstOrNull()

fun List<EventComponent>.schedule(): ScheduleComponent? = filterIsInstance<ScheduleComponent>().firstOrNull()
