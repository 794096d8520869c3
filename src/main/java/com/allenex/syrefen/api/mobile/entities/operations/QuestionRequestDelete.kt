/*
 * Holds the id, application id and nullable token for deleting one question.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class QuestionRequestDelete(private val id: String,
                            private val applicationId: String,
                            private val token: String?)
