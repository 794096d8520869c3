package com.allenex.syrefen.meetings.ui.locations.list

/**
 * Holds only the State enum, which LocationsModel.getState emits and LocationsPresenter maps to
 * view calls.
 */
class MeetingsLocationsSelection {
    /** States of the screen. */
    enum class State {
        /** Data was fetched successfully. */
        SUCCESS,
        /** Data is being loaded. */
        LOADING,
        /** Since server returned an error some attempt to fetch data was being failed. */
        SERVER_ERROR,
        /** Since there's no internet connection some attempt to load data was being failed */
        LOADING_ERROR
    }
}
