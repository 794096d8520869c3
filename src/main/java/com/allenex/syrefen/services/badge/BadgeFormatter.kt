/*
 * Maps the app badge stream to true while the badge holds a value and to false while it is empty;
 * create and both extensions return format's stream.
 */
package com.allenex.syrefen.services.badge

import io.reactivex.Observable

/**
 * Turns the badge of the app into the visibility of the badge on the navigation icon.
 */
object BadgeFormatter {

    @JvmStatic
    fun format(badges: BadgeService): Observable<Boolean> = badges.badge.map { !it.isEmpty() }

    @JvmStatic
    fun create(badges: BadgeService): Observable<Boolean> = format(badges)
}

fun BadgeService.format(): Observable<Boolean> = BadgeFormatter.format(this)

val BadgeService.formatter: Observable<Boolean> get() = BadgeFormatter.format(this)
