/*
 * Implemented by views that consume back presses; returning true means the press was handled.
 */
package com.allenex.syrefen.ui.back;

public interface BackHandler
{
	boolean onBackPressed();
}
