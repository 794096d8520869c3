/*
 * Animation contract: prepare sets views' start state, and animate returns the Completable moving
 * from one stack to the other.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;

import io.reactivex.Completable;

import java.util.Stack;

public interface TransitionAnimator {
  void prepare(final Stack<View> from, final Stack<View> to);

  Completable animate(final Stack<View> from, final Stack<View> to);
}
