/*
 * Lets code switch on a WebSocket's state by looking up the state's ordinal here. It yields 1
 * through 5, in lifecycle order from CREATED to CLOSED.
 */
package garnevan.api.websocket.network;

import com.neovisionaries.ws.client.WebSocketState;

/*
 * Maps WebSocketState ordinals to switch case indices.
 */
public final class WebSocketStateSwitchMap {
    /**
     * The array has one slot per WebSocketState constant and is sized from values() when the class
     * loads. Any other state the library defines reads 0 and matches no case.
     */
    public static final int[] $SwitchMap$com$neovisionaries$ws$client$WebSocketState = new int[WebSocketState.values().length];

    static {
        $SwitchMap$com$neovisionaries$ws$client$WebSocketState[WebSocketState.CREATED.ordinal()] = 1;
        $SwitchMap$com$neovisionaries$ws$client$WebSocketState[WebSocketState.CONNECTING.ordinal()] = 2;
        $SwitchMap$com$neovisionaries$ws$client$WebSocketState[WebSocketState.OPEN.ordinal()] = 3;
        $SwitchMap$com$neovisionaries$ws$client$WebSocketState[WebSocketState.CLOSING.ordinal()] = 4;
        $SwitchMap$com$neovisionaries$ws$client$WebSocketState[WebSocketState.CLOSED.ordinal()] = 5;
    }
}
