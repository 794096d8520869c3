package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;

import io.reactivex.u;

import java.util.Stack;

/**
 * Builds a transition for the given flow state, emitting the stack of views it leaves on screen.
 */
public interface TransitionFactory
{
	u<Stack<View>> createTransition(FlowState state, TransitionAnimator animator);
}
