/*
 * Lists the two location modes, SINGLE and HALLS.
 */
package com.allenex.syrefen.schedule.ui.common.data

enum class LocationMode {
    SINGLE,
    HALLS
}
