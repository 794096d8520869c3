/*
 * Holds the values for creating one question; all are private with no accessors, and only token
 * may be null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionRequestCreate(private val sessionId: Long,
                            private val applicationId: String,
                            private val token: String?,
                            private val body: String,
                            private val anonymous: Boolean)
