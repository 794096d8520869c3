package com.allenex.syrefen.services.app

/** Whether the app is seen by the user. */
enum class AppState { FOREGROUND, BACKGROUND }
