package com.allenex.syrefen.registration.common

import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.registration.R
import java.util.concurrent.TimeUnit

/** Sets the dialog's message to the one [error] carries (text, string id, or the wait it imposes). */
fun AlertDialog.Builder.setAuthErrorMessage(error: AuthError): AlertDialog.Builder = when (error) {
    is AuthError.MessageError -> setMessage(error.message)
    is AuthError.CodeError -> setMessage(error.code)
    is AuthError.DelayError -> setMessage(context.getString(R.string.auth_enter_pin_login_blocked_description,
        TimeUnit.MILLISECONDS.toMinutes(error.delay) + 1))
}
