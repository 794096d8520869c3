/*
 * Holds ConfirmSource, the enum passed to QuickstartPresenter.onConfirmSource.
 */
package com.allenex.syrefen.registration.quckstart

class Quickstart {

    enum class ConfirmSource {
        ENTER,
        EDIT
    }
}
