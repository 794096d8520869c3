/*
 * Gives code that switches on a room-status action a case number, found by indexing with the
 * action's ordinal: ACCEPT gives 1 and DECLINE gives 2.
 */
package garnevan.api.websocket;

import garnevan.api.websocket.request.SetRoomStatusRequest;

/*
 * Maps SetRoomStatusRequest.Action ordinals to switch case indices.
 */
public final class RoomStatusActionSwitchMap {

  /**
   * Any action not set in the static block below keeps the default 0, which matches no case.
   */
  public static final int[] $SwitchMap$garnevan$api$websocket$request$SetRoomStatusRequest$Action = new int[SetRoomStatusRequest.Action.values().length];

  static {
    $SwitchMap$garnevan$api$websocket$request$SetRoomStatusRequest$Action[SetRoomStatusRequest.Action.ACCEPT.ordinal()] = 1;
    $SwitchMap$garnevan$api$websocket$request$SetRoomStatusRequest$Action[SetRoomStatusRequest.Action.DECLINE.ordinal()] = 2;
  }
}
