/*
 * Single-method contract whose start() call begins meeting alarm handling.
 */
package com.allenex.syrefen.meetings.service

interface MeetingsAlarmStarter {

    fun start()
}
