// The shrunk name the code still carries for the in-house header shadow behaviour interface.
package i.a.a.a.a.c

typealias a = lib.recycler.header.shadow.decoration.behavior.HeaderShadowBehavior
