/*
 * Lets a screen key supply its own animator; TransitionPicker asks it on forward and backward
 * moves.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import flow.Traversal;

public interface TransitionProvider
{
	TransitionAnimator transitionFor(Traversal traversal);
}
