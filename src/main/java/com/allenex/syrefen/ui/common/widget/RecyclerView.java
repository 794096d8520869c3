package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {


    public RecyclerView(final Context context) {

        super(context);
    }

    public RecyclerView(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }

    public RecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {

        // Only the super state is restored; the saved layout manager state is read but not applied.
        if (state instanceof Bundle) {

            final Bundle bundle = (Bundle)state;

            // The layout manager state is read and then discarded, so scroll position is not
            // restored from it.
            bundle.getParcelable("recycler-view-layout-manager-state");

            // Other Bundles without these keys pass null as the super state.
            super.onRestoreInstanceState(bundle.getParcelable("recycler-view-super-state"));
        }
        else {

            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        final Bundle bundle = new Bundle();

        bundle.putParcelable("recycler-view-super-state", super.onSaveInstanceState());
        // Null is stored if no layout manager is set when the state is saved.
        bundle.putParcelable("recycler-view-layout-manager-state", getLayoutManager() != null ? getLayoutManager().onSaveInstanceState() : null);

        return bundle;
    }
}
