package com.allenex.syrefen.web.js

import android.webkit.WebView
import com.google.gson.JsonElement
import org.json.JSONObject
import java.util.Locale

/**
 * Вызвать в слое JavaScript обратный вызов по его Id.
 *
 * ВАЖНО! На стороне веб-приложения должен быть реализован объект window._ev_internal
 * с методом evaluateCallback
 *
 * @param id Id обратного вызова
 * @param args Аргументы обратного вызова
 * @receiver WebView для обработки обратного вызова
 */
internal fun WebView.evaluateCallback(id: String, vararg args: Any?) =
    evaluateJavascript(
        "window._ev_internal.evaluateCallback(${(listOf(id.toJsLiteral()) + args.map {
            it.toJsLiteral()
        }).joinToString()})", null
    )

/**
 * Преобразует Java-объект в его текстовое представление в JavaScript.
 *
 * Строки и JSON передаются экранированными строковыми литералами.
 */
private fun Any?.toJsLiteral(): String = when (val value = this) {
    // Strings and JSON values pass through JSONObject.quote, so quotes and newlines cannot break
    // the generated script; JSON values are also given a "[json]" prefix. Any other type throws.
    null -> "null"
    is Number -> value.toString()
    is String -> JSONObject.quote(value)
    is Boolean -> value.toString().toLowerCase(Locale.US)
    is JsonElement, is JsonText -> JSONObject.quote("[json]$value")
    else -> throw IllegalArgumentException("unsupported argument type: ${value.javaClass.name}")
}
