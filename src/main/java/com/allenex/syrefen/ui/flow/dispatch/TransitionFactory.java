/*
 * Builds the screen transition for a flow state with the given animator and emits the resulting
 * stack of screen views.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;

import io.reactivex.Single;

import java.util.Stack;

public interface TransitionFactory
{
	Single<Stack<View>> createTransition(FlowState state, TransitionAnimator animator);
}
