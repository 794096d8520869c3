// Stand-in for a member of the app's customised Flow fork (flow 1.0.0-alpha3's History has only
// iterator(), top first, and reverseIterator(), bottom first): the keys of a history from the
// bottom to the top, as the auth navigators hand them on.
package flow

fun <T> History.framesFromBottom(): Iterable<T> = Iterable { reverseIterator<T>() }
