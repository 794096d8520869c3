package com.allenex.syrefen.web.js

/**
 * Обёртка над JSON-строками.
 */
internal class JsonText(private val json: String) {

    /**
     * Returns the raw JSON so toJsLiteral can quote it with the "[json]" prefix.
     */
    override fun toString() = json
}
