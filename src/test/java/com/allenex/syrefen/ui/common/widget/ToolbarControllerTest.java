/*
 * A plain JUnit test with no Robolectric runner. Each listener records its attach and detach calls
 * into a shared list, which shows that ToolbarController detaches the first listener before
 * attaching the second one.
 */
package com.allenex.syrefen.ui.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.MenuItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The toolbar's menu presenter slot. */
public class ToolbarControllerTest {

    /**
     * Filled in call order by both listeners, so the assert checks the order of the calls as well
     * as the calls themselves.
     */
    private final List<String> calls = new ArrayList<>();

    private ToolbarHost.Listener listener(String name) {
        return new ToolbarHost.Listener() {
            @Override public void onAttach(ToolbarHost toolbar) { calls.add(name + " attached"); }
            @Override public void onDetach() { calls.add(name + " detached"); }
            @Override public void onNavigationClick() { }
            @Override public boolean onMenuItemClick(MenuItem item) { return false; }
        };
    }

    @Test
    public void aReplacedListenerIsDetachedBeforeTheNewOneAttaches() {
        // The menu callback does nothing, because only the listener calls are checked.
        ToolbarController controller = new ToolbarController(menuRes -> { });

        controller.setListener(listener("first"));
        controller.setListener(listener("second"));

        assertEquals(List.of("first attached", "first detached", "second attached"), calls);
    }
}
