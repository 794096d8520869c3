/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.allenex.syrefen.chats.service;

final /* synthetic */ class RoomStatusMessageTypeSwitchMap {
}
