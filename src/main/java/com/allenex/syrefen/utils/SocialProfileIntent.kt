package com.allenex.syrefen.utils

import android.content.Intent
import android.net.Uri

/**
 * An intent that shows a social profile link in whichever app handles it (the social app itself or
 * a browser).
 */
fun socialProfileIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
