/*
 * Draws each cluster item as a MarkerView rendered into a bitmap, which becomes the marker's icon,
 * with the anchor point taken from the view. A selected item is kept so that markers drawn during
 * clustering show their selection. updateMarker lets MapPresenter redraw a marker that is already
 * on the map when its selection changes, without clustering again.
 */
package com.allenex.syrefen.maps.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

final class MarkerClusterRenderer extends DefaultClusterRenderer<MarkerProvider.MarkerItem> {

    private final Context context;
    /**
     * Used only by onBeforeClusterItemRendered, compared by getMapId.
     */
    private MarkerProvider.MarkerItem selectedItem;

    MarkerClusterRenderer(final Context context,
                          final GoogleMap map,
                          final ClusterManager<MarkerProvider.MarkerItem> clusterManager,
                          final int minClusterSize) {
        super(context, map, clusterManager);
        // The minimum cluster size must be passed to the base renderer before it draws any marker.
        setMinClusterSize(minClusterSize);
        this.context = context;
    }

    @NonNull
    private MarkerView createMarkerView(final MarkerProvider.MarkerItem item) {
        final MarkerView markerView = new MarkerView(context);
        markerView.setTitle(item.getTitle());
        markerView.setPinColor(item.getType());
        markerView.setPinIcon(AppCompatResources.getDrawable(context, item.getIcon()));
        return markerView;
    }

    void clearSelection() {
        selectedItem = null;
    }

    @Override
    protected void onBeforeClusterItemRendered(final MarkerProvider.MarkerItem item,
                     final MarkerOptions markerOptions) {
        final MarkerView markerView = createMarkerView(item);

        // Without a selection setSelected is not called, so the view keeps its default state.
        if (selectedItem != null) {
            markerView.setSelected(selectedItem.getMapId() == item.getMapId());
        }

        final Bitmap icon = renderToBitmap(markerView);
        final PointF anchorPoint = markerView.getAnchorPoint();

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        markerOptions.anchor(anchorPoint.x, anchorPoint.y);
    }

    void updateMarker(@NonNull final Marker marker,
                      final MarkerProvider.MarkerItem item, final boolean selected) {
        final MarkerView markerView = createMarkerView(item);
        markerView.setSelected(selected);

        final Bitmap icon = renderToBitmap(markerView);
        final PointF anchorPoint = markerView.getAnchorPoint();

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        marker.setAnchor(anchorPoint.x, anchorPoint.y);
    }

    void setSelectedItem(MarkerProvider.MarkerItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    private Bitmap renderToBitmap(final MarkerView markerView) {
        // Measuring with UNSPECIFIED lets the view take its natural size, which then becomes the
        // bitmap size.
        final int measureSpec = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        markerView.measure(measureSpec, measureSpec);

        final int measuredWidth = markerView.getMeasuredWidth();
        final int measuredHeight = markerView.getMeasuredHeight();

        // The layout must come before draw, or the view draws with a zero size.
        markerView.layout(0, 0, measuredWidth, measuredHeight);
        final Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        r.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(r);
        markerView.draw(canvas);
        return r;
    }

}
