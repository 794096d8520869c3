/*
 * Key holding other keys; ViewCache searches them recursively when deciding which cached views
 * stay.
 */
package com.allenex.syrefen.ui.attributes;

import java.util.List;

public interface KeyGroup {
  List<Object> getKeys();
}
