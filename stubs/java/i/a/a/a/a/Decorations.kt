// The shrunk names the code still carries for the header decorations (a header-decor-like set, not
// served); the in-house classes under sticky.headers.recycler.view.decoration stand for them.
package i.a.a.a.a

/** `b(adapter, renderInline)`: two header levels. */
typealias b = sticky.headers.recycler.view.decoration.DoubleHeaderDecoration

/** `d(adapter, renderInline)`: sticky headers. */
typealias d = sticky.headers.recycler.view.decoration.StickyHeaderDecoration
