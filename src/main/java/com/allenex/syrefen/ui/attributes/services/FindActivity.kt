package com.allenex.syrefen.ui.attributes.services

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity this context belongs to, unwrapping context wrappers (e.g. a view's themed context). */
fun Context.findActivity(): Activity = this as? Activity ?: (this as ContextWrapper).baseContext.findActivity()
