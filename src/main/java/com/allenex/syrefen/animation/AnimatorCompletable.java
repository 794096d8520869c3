/*
 * Wraps one Animator as an RxJava Completable that completes when the animation ends. Each
 * subscription must arrive on the main thread, and it gets its own end listener. The subscription
 * attaches that listener, hands the observer a disposable and then starts the animator. Disposing
 * detaches the listener and cancels the animator, so a disposed subscriber is not completed.
 */
package com.allenex.syrefen.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Looper;

import io.reactivex.CompletableObserver;

public final class AnimatorCompletable extends io.reactivex.Completable {
    private final Animator animator;

    public AnimatorCompletable(Animator animator) {
        this.animator = animator;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Throws straight out of subscribe instead of signalling onError, so a call made off the
        // main thread fails the caller at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AssertionError("Animator should be started on main thread only");
        }

        final AnimatorEndListener endListener = new AnimatorEndListener(observer);
        animator.addListener(endListener);
        observer.onSubscribe(new AnimatorCancelDisposable(animator, endListener));

        animator.start();
    }

    private static final class AnimatorEndListener extends AnimatorListenerAdapter {
        private final CompletableObserver emitter;

        AnimatorEndListener(CompletableObserver emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Completes the observer through the main-thread scheduler
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(emitter::onComplete);
        }
    }

    private static final class AnimatorCancelDisposable extends io.reactivex.android.MainThreadDisposable {
        private final Animator animator;
        private final Animator.AnimatorListener listener;

        AnimatorCancelDisposable(Animator animator, Animator.AnimatorListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        protected void onDispose() {
            // Android's cancel() also reports onAnimationEnd, so removing the listener first keeps
            // a disposed observer from receiving onComplete.
            animator.removeListener(listener);
            animator.cancel();
        }
    }
}
