/*
 * Holds the four fields of a chat error; toString prints them under the name Error.
 */
package com.allenex.syrefen.chats.service

data class ChatError(
  val reason: String,
  val errorType: String,
  val code: String,
  val message: String
) {
  override fun toString(): String = "Error(reason=$reason, errorType=$errorType, code=$code, message=$message)"
}
