package com.allenex.syrefen.web.js

import android.content.Intent
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.services.ActivityHost

/**
 * Интерфейс проброс [JavascriptInterface] методов в веб-страницу и управления ими.
 */
interface JsComponent : ViewLifecycle, ActivityHost.ActivityResultListener {

    /**
     * Empty defaults let a component override only the lifecycle or activity-result hooks it
     * actually uses.
     */
    override fun onViewAppeared() {}

    override fun onViewDisappeared() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * [JavascriptInterface.name] интерфейса
     */
    val name: String

    /**
     * Освобождает ресурсы интерфейса
     */
    fun dispose() {}
}
