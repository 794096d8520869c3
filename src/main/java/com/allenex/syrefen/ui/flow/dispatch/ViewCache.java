/*
 * Supplies a view per screen key, reusing a cached one unless the key asks for recreation, else
 * building one through the traversal, tagging it and restoring its saved state. Only @Cached key
 * classes are kept, and removeUnused destroys cached views the destination no longer references.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.content.Context;
import android.view.View;

import com.allenex.syrefen.services.config.ScreenState;
import com.allenex.syrefen.ui.attributes.Cached;
import com.allenex.syrefen.ui.attributes.KeyGroup;
import com.allenex.syrefen.ui.attributes.ViewLifecycle;

import flow.Traversal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import ru.dumpkazan.R;

final class ViewCache {
  /**
   * Keyed by screen key, so lookups rely on the key's equals and hashCode.
   */
  private final Map<Object, View> views = new HashMap<>();

  View getView(final Context context, final Traversal traversal, final Object screen) {
    View view = views.get(screen);

    if (screen instanceof RecreateAware) {
      final RecreateAware screenKey = (RecreateAware) screen;

      if (screenKey.getRecreateMode().getShouldRecreate()) {
        views.remove(screen);

        if (view instanceof ViewLifecycle) {
          ((ViewLifecycle) view).onViewDestroyed();
        }

        view = null;

        // Clearing the flag stops the next call from rebuilding the view again.
        screenKey.getRecreateMode().clearRecreate();
      }
    }

    if (view == null) {
      final Context currentContext = traversal.createContext(screen, context);
      // Every key reaching here must be a ScreenState, or the cast throws.
      view = ((ScreenState) screen).createView(currentContext);
      // ViewRemovalTransition reads this tag to save the view's state under its key.
      view.setTag(R.id.flow_tag, screen);
      traversal.getState(screen).restore(view);

      // Only screens annotated with @Cached keep their view between traversals.
      if (screen.getClass().getAnnotation(Cached.class) != null) {
        views.put(screen, view);
      }
    }

    return view;
  }

  void removeUnused(final Traversal traversal) {
    final Iterator<Object> keys = views.keySet().iterator();
    while (keys.hasNext()) {
      final Object key = keys.next();

      if (!isReferenced(traversal.destination, key)) {

        final View view = views.get(key);

        if (view instanceof ViewLifecycle) {
          ((ViewLifecycle) view).onViewDestroyed();
        }

        // Removing through the iterator avoids ConcurrentModificationException while walking the
        // key set.
        keys.remove();
      }
    }
  }

  private static boolean isReferenced(final Iterable<Object> keys, final Object screen) {
    for (final Object key : keys) {
      // Searches KeyGroups recursively: with destination [A, G] and G holding [B, C], a cached C
      // is kept and a cached D is destroyed.
      if (Objects.equals(screen, key) || (key instanceof KeyGroup && isReferenced(((KeyGroup) key).getKeys(), screen))) {
        return true;
      }
    }

    return false;
  }
}
