/*
 * Models editable profile inputs as a sealed hierarchy keyed by id, so any exhaustive match must
 * cover the phone, text input, email and photo cases. A phone number is written by Gson as one
 * JSON string, not as an object.
 */
package com.allenex.syrefen.profile.ui.edit

import android.text.InputFilter
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

sealed class ProfileField(open val id: String) {

  data class Phone(
    override val id: String,
    val title: String?,
    val hint: String?,
    val canBeHidden: Boolean,
    val filters: List<InputFilter>?
  ) : ProfileField(id) {

    /**
     * Gson uses Serializer wherever this class is written, producing a single JSON string.
     */
    @JsonAdapter(Serializer::class)
    data class PhoneNumber(
      val country: Country,
      val number: String
    ) {

      override fun toString(): String = "Phone(country=$country, number=$number)"
    }

    /**
     * The code may be null; the serializer then writes the number without a prefix.
     */
    data class Country(
      val country: String,
      val code: Int?,
      val icon: Int
    )

    private class Serializer : JsonSerializer<PhoneNumber?> {

      /**
       * A null src yields null instead of a JSON value.
       */
      override fun serialize(src: PhoneNumber?, type: Type?, context: JsonSerializationContext?): JsonPrimitive? =
        src?.let {
          // Example: code 44 and number "7700" give "+447700"; an empty number gives "" even when
          // a code is set.
          val string = if (it.number.isNotEmpty() && it.country.code != null) {
            "+${it.country.code}${it.number}"
          } else if (it.number.isNotEmpty()) {
            it.number
          } else {
            ""
          }

          JsonPrimitive(string)
        }
    }
  }

  /**
   * Only id is required; the other properties default to null or false.
   */
  data class InputField(
    override val id: String,
    val title: String? = null,
    val hint: String? = null,
    val error: String? = null,
    val filters: List<InputFilter>? = null,
    val required: Boolean = false,
    val autofillHint: String? = null
  ) : ProfileField(id)

  data class EmailField(
    override val id: String,
    val title: String?,
    val hint: String?,
    val canBeHidden: Boolean,
    val filters: List<InputFilter>?
  ) : ProfileField(id)

  data class PhotoField(override val id: String) : ProfileField(id)
}
