/*
 * Loads the app strings from a JSON asset chosen by the language of each locale the store emits,
 * and parses the file again on every change. An asset that can't be opened or read gives default
 * AppStrings, as does one that Gson parses to null, such as an empty file.
 */
package com.allenex.syrefen.services.app

import android.content.Context
import com.google.gson.Gson
import com.allenex.syrefen.services.locale.LocaleStore
import io.reactivex.Observable
import java.io.IOException
import java.io.InputStreamReader

/**
 * Reads the strings of the app from the assets, one file per language, named by the format with
 * the language (e.g. "strings/%s.json"); re-read when the locale changes.
 */
class AssetLocalizedStrings(
    private val context: Context,
    private val locales: LocaleStore,
    private val filenameFormat: String
) : AppStringsSource {

    override fun getAppStrings(): Observable<AppStrings> =
        locales.localeChanges().map { locale ->
            try {
                // With "strings/%s.json" and language "de", the asset opened is "strings/de.json".
                context.assets.open(String.format(filenameFormat, locale.language)).use {
                    Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), AppStrings::class.java)
                } ?: AppStrings()
            } catch (e: IOException) {
                AppStrings()
            }
        }
}
