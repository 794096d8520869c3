/*
 * Shows or hides a badge layer inside a toolbar navigation icon. setBadge unwraps a
 * DrawableWrapper and finds the badge layer in a LayerDrawable. It swaps in a hidden
 * NoTintDrawable badge if the layer is not one already, then publishes the badge to badgeRelay.
 * bind pipes the visibility stream into visibleRelay and sets the latest badge's alpha to 255 or 0
 * on the main thread whenever either relay changes. Both are behavior relays, so a badge set
 * before bind is still applied once bound. unbind clears the subscriptions but leaves the
 * container reusable for a later bind.
 */
package com.allenex.syrefen.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.jakewharton.rxrelay2.BehaviorRelay;

import com.allenex.syrefen.ui.attributes.DrawableResources;
import com.allenex.syrefen.ui.attributes.IdR;
import com.allenex.syrefen.ui.attributes.drawable.NoTintDrawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public final class ToolbarBadgePresenter implements NavigationIconHost.BadgeCallbacks
{
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final BehaviorRelay<Boolean> visibleRelay = BehaviorRelay.create();
    private final BehaviorRelay<Drawable> badgeRelay = BehaviorRelay.create();

    private final Observable<Boolean> visibility;
    private final Context context;

    public ToolbarBadgePresenter(@NonNull Context context,
                                 @NonNull Observable<Boolean> visibility)
    {
        this.context = context;
        this.visibility = visibility;
    }

    @Override
    public void bind()
    {
        disposables.add(
                // control of visibility
                visibility.share()
                          .subscribe(visibleRelay)
        );
        disposables.add(
                // show or hide the badge when the badge or its visibility changes
                Observable.combineLatest(badgeRelay, visibleRelay, Pair::new)
                          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                          .subscribe(p -> p.first.setAlpha(p.second ? 255 : 0))
        );
    }

    @Override
    public void unbind()
    {
        disposables.clear();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setBadge(Drawable icon)
    {
        if (icon instanceof DrawableWrapper)
        {
            icon = ((DrawableWrapper) icon).getWrappedDrawable();
        }

        // Icons that are not a LayerDrawable, after unwrapping, are left untouched.
        if (icon instanceof LayerDrawable)
        {
            LayerDrawable ld = (LayerDrawable) icon;
            Drawable badge = ld.findDrawableByLayerId(IdR.toolbar_icon_badge);

            if (badge == null)
            {
                return;
            }

            // A layer that is already a NoTintDrawable is kept as it is, so repeated calls on the
            // same icon reuse its badge. Any other layer is replaced by the badge background at
            // alpha 0, until the visibility stream shows it.
            if (!(badge instanceof NoTintDrawable))
            {
                badge = androidx.core.content.ContextCompat.getDrawable(context, DrawableResources.badge_small_background);

                if (badge != null)
                {
                    // Mutating keeps the alpha changes off other users of the shared resource
                    // drawable.
                    badge = badge.mutate();
                }

                badge = new NoTintDrawable(badge);
                badge.setAlpha(0);
            }

            // The layer drawable is mutated before its layer is swapped, so icons sharing its
            // constant state are not changed.
            ld = (LayerDrawable) ld.mutate();
            ld.setDrawableByLayerId(IdR.toolbar_icon_badge, badge);

            badgeRelay.accept(badge);
        }
    }
}
