/*
 * Gives the React screen its own view factory type built on ReactViewFactory.
 */
package com.allenex.syrefen.react

/**
 * The React screen as ui/ReactKey reaches it: [ViewFactory] is the factory of React views that
 * the React Koin module binds.
 */
interface React {

    interface ViewFactory : ReactViewFactory
}
