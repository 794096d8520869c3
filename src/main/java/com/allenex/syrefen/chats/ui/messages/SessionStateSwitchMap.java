/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.allenex.syrefen.chats.ui.messages;

final /* synthetic */ class SessionStateSwitchMap {
}
