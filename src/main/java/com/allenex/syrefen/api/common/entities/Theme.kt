/*
 * Light or dark theme, which Gson maps from lowercase "light" and "dark".
 */
package com.allenex.syrefen.api.common.entities

import com.google.gson.annotations.SerializedName

enum class Theme {
    /**
     * Light theme.
     */
    @SerializedName("light")
    LIGHT,

    /**
     * Dark theme.
     */
    @SerializedName("dark")
    DARK
}
