package com.allenex.syrefen.maps.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.e;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.jakewharton.rxrelay2.b;
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter;
import com.allenex.syrefen.ui.services.ActivityServiceKt;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.disposables.a;

import java.util.Collections;
import java.util.List;

/**
 * Presenter that links the marker stream, the cluster manager and the bottom panel. It keeps the
 * selection across map re-creation, matching items by map id.
 */
public class MapPresenter implements MapScreen {

    @NonNull
    protected final b<List<MarkerProvider.MarkerItem>> itemsRelay = b.i(Collections.emptyList());
    private final MarkerProvider repository;
    private final Context context;
    private final a disposables = new a();
    private MapBaseView view;
    private final MapPagerRouter pagerNavigator;
    @Nullable
    private c map;
    private j.a.b.a.g.c<MarkerProvider.MarkerItem> clusterManager;
    @Nullable
    private MarkerProvider.MarkerItem selectedItem;

    public MapPresenter(final Context context,
                        final MarkerProvider markerProvider,
                        final MapPagerRouter pagerRouter) {
        this.context = context;
        this.repository = markerProvider;
        this.pagerNavigator = pagerRouter;
    }

    @Override
    public void setPresenter(final MapBaseView mapView) {
        this.view = mapView;
        checkPlayServices();
    }

    /**
     * The renderer's selection is cleared first, so the redraw of the previous marker and any
     * later cluster render show it as unselected.
     */
    private void deselectItem() {

        if (clusterManager != null) {
            final MarkerClusterRenderer renderer =
                    (MarkerClusterRenderer) clusterManager.f();

            renderer.clearSelection();

            if (selectedItem != null) {
                final com.google.android.gms.maps.model.f_2 prevMarker
                        = renderer.a(selectedItem);

                if (prevMarker != null) {
                    renderer.updateMarker(prevMarker, selectedItem, false);
                }

                selectedItem = null;

                if (view != null) {
                    view.setSessionsButtonVisible(false);
                }
            }
        }

    }

    @Override
    public void showLoading() {
        // Despite its name, this opens the selected item's location in the pager.
        if (selectedItem != null && selectedItem.a() != null) {
            pagerNavigator.openLocation(selectedItem.a(), selectedItem.getTitle());
        }
    }

    @Override
    public void hideLoading() {
        // A pin id of -1 means the item has no linked component to open.
        if (selectedItem != null && selectedItem.getPinId() != -1L) {
            pagerNavigator.openComponent(selectedItem.getPinId());
        }
    }

    @Override
    public void showError() {
    }

    @Nullable
    private MarkerProvider.MarkerItem findSelectedIn(final List<MarkerProvider.MarkerItem> items) {
        if (selectedItem != null) {
            for (final MarkerProvider.MarkerItem item : items) {
                if (item.getMapId() == selectedItem.getMapId()) {
                    return item;
                }
            }
        }

        return null;
    }

    @Override
    public void hideMarkers() {
        // Drops the subscriptions before the map references are cleared, so later emissions cannot
        // reach a released view.
        disposables.a();

        if (view != null) {
            view.release();
        }

        view = null;
        map = null;
        clusterManager = null;
    }

    private void checkPlayServices() {
        if (view == null) {
            return;
        }

        final e googleApiAvailability = e.a();

        final int resultCode = googleApiAvailability
                .b(context.getApplicationContext());

        // 0 means Google Play services are available
        if (resultCode == 0) {
            this.view.showMap();
        } else {
            this.view.hideMap();
            this.view.hideContent();

            if (googleApiAvailability.b(resultCode)) {
                final Activity activity = ActivityServiceKt.getActivityService(context).getActivity();

                googleApiAvailability
                        .a(activity, resultCode, 3772)
                        .show();
            } else {
                this.view.showError(googleApiAvailability.a(resultCode));
            }
        }
    }

    private void selectItem(final MarkerProvider.MarkerItem item) {
        if (clusterManager != null) {

            final MarkerClusterRenderer renderer =
                    (MarkerClusterRenderer) clusterManager.f();

            // The renderer's selection is set before the redraw, so markers it renders later keep
            // the highlight.
            renderer.setSelectedItem(item);

            // The old marker is redrawn as unselected only when the selection actually changes.
            // Reselecting the same item skips this step, so its marker is not drawn unselected and
            // then reselected.
            if (selectedItem != null && selectedItem.getMapId() != item.getMapId()) {
                final com.google.android.gms.maps.model.f_2 prevMarker
                        = renderer.a(selectedItem);

                if (prevMarker != null) {
                    renderer.updateMarker(prevMarker, selectedItem, false);
                }
            }

            this.selectedItem = item;

            if (view != null) {
                // The sessions button is shown only when the item has a linked component, that is,
                // a pin id other than -1.
                view.setSessionsButtonVisible(selectedItem.getPinId() != -1L);
            }

            final com.google.android.gms.maps.model.f_2 marker
                    = renderer.a(this.selectedItem);

            if (marker != null) {
                renderer.updateMarker(marker, selectedItem, true);
            }
        }
    }

    @Override
    public void setGoogleMap(final c googleMap) {
        this.map = googleMap;

        this.map.a();

        clusterManager = new j.a.b.a.g.c<>(context, googleMap);

        final MarkerClusterRenderer markerRenderer =
                new MarkerClusterRenderer(context, googleMap, clusterManager,
                        repository.getDefaultIcon());

        // Keeps the selection after the map is re-created, so the new renderer draws the highlight
        // on its first pass.
        if (selectedItem != null) {
            markerRenderer.setSelectedItem(selectedItem);
        }

        clusterManager.a(markerRenderer);

        clusterManager.a((j.a.b.a.g.c.c_2<MarkerProvider.MarkerItem>) cluster -> {
            zoomToCluster(cluster);
            hideSessionPanel();
            // Returning true consumes the click, so the default camera and info-window behavior
            // does not run.
            return true;
        });

        clusterManager.a((j.a.b.a.g.c.e<MarkerProvider.MarkerItem>) item -> {
            centerOnItem(item);
            return true;
        });

        googleMap.a((c.d) latLng -> {
            hideSessionPanel();
        });

        googleMap.a((c.e) clusterManager);
        googleMap.a((c.b) clusterManager);
        googleMap.a((c.c_2) clusterManager);

        // Clears the earlier subscriptions so that calling setGoogleMap again does not stack
        // duplicate listeners.
        disposables.a();

        disposables.b(
                itemsRelay.d((io.reactivex.a0.g_2<List<MarkerProvider.MarkerItem>>) items -> {
                    final MarkerProvider.MarkerItem selected = findSelectedIn(items);

                    if (selected != null) {
                        selectItem(selected);
                        if (view != null) {
                            view.showItem(selected);
                        }
                    } else {
                        if (view != null) {
                            view.hidePanel();
                        }
                    }

                }));

        disposables.b(
                repository.getMarkers()
                        .b(io.reactivex.f0.b.b())
                        .a(io.reactivex.z.c.a.a())
                        .d((io.reactivex.a0.g_2<List<MarkerProvider.MarkerItem>>) items -> {
                            if (clusterManager != null) {
                                // Clears the markers, adds the new list and reclusters, so a
                                // refresh replaces the markers instead of adding to them.
                                clusterManager.a();
                                clusterManager.a(items);
                                clusterManager.b();
                            }

                            // The relay is updated after reclustering, so when selectItem looks up
                            // markers, they already exist.
                            itemsRelay.a(items);
                        }));
    }

    private void hideSessionPanel() {
        if (view != null) {
            view.hidePanel();
        }
    }

    private void centerOnItem(final MarkerProvider.MarkerItem item) {
        selectItem(item);

        if (map != null) {
            map.a(
                    com.google.android.gms.maps.b.a(
                            computePaddedTarget(item, map)));
        }

        if (view != null) {
            view.showItem(item);
        }
    }

    private void zoomToCluster(final j.a.b.a.g.a<MarkerProvider.MarkerItem> cluster) {
        if (map != null) {
            final LatLngBounds.a builder = LatLngBounds.a();

            for (final j.a.b.a.g.b item : cluster.b()) {
                builder.a(item.a());
            }

            final LatLngBounds bounds = builder.a();

            // The 100-pixel padding keeps edge markers of the cluster inside the view.
            map.a(com.google.android.gms.maps.b.a(bounds, 100));
        }
    }

    // Moves the camera so that the item stays in the upper part of the screen
    private LatLng computeAboveSheetTarget(final MarkerProvider.MarkerItem item,
                                           final c googleMap) {

        final int height = context.getResources().getDisplayMetrics().heightPixels;
        final com.google.android.gms.maps.f_2 projection = googleMap.c();

        final Point itemPoint = projection.a(item.a());

        int yDiff = 0;

        // Relative vertical position, where 0 is the top edge. Example: y = 1000 on a 2000-pixel
        // screen gives relY = 0.5, so yDiff = 1000 - 0.22/0.5*1000 = 560.
        final float relY = itemPoint.y / (float) height;

        if (relY > 0.22f) {
            yDiff = (int) (itemPoint.y - 0.22f / relY * itemPoint.y);
        }

        final Point cameraTargetPoint = projection.a(googleMap.b().e);

        final int targetX = cameraTargetPoint.x;
        // Moving the camera target down by yDiff moves the item up to about 22% of the screen
        // height.
        final int targetY = cameraTargetPoint.y + yDiff;

        return projection.a(new Point(targetX, targetY));
    }

    @Override
    public void setPanelState(final SlidingUpPanelLayout.PanelState panelState) {

        if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // Collapsing the panel always drops the selection, so the expand branch below never
            // runs for a collapsed panel.
            deselectItem();
        }

        if (selectedItem != null && map != null
                && panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            map.a(com.google.android.gms.maps.b.a(
                    computeAboveSheetTarget(selectedItem, map))
            );
        }
    }

    private static final float LEFT_OFFSET_THRESHOLD = 0.09f;
    private static final float RIGHT_OFFSET_THRESHOLD = 0.91f;
    private static final float BOTTOM_OFFSET_THRESHOLD = 0.65f;
    private static final float TOP_OFFSET_THRESHOLD = 0.25f;

    private static final float LEFT_OFFSET = -0.1f;
    private static final float RIGHT_OFFSET = 0.1f;


    // Moves the camera so that an item close to a screen edge is shifted away from it
    private LatLng computePaddedTarget(final MarkerProvider.MarkerItem item,
                                       final c googleMap) {

        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;

        int xDiffLeft = 0;
        int xDiffRight = 0;

        int yDiffTop = 0;
        int yDiffBottom = 0;

        final com.google.android.gms.maps.f_2 projection = googleMap.c();
        final Point itemPoint = projection.a(item.a());


        // Each edge adds a shift of about 10% of the width, moving the camera toward that side so
        // the item moves away from the edge.
        if (itemPoint.x / (float) width <= LEFT_OFFSET_THRESHOLD) {
            xDiffLeft = (int) (width * LEFT_OFFSET);
        }

        if (itemPoint.x / (float) width >= RIGHT_OFFSET_THRESHOLD) {
            xDiffRight = (int) (width * RIGHT_OFFSET);
        }

        final float relY = itemPoint.y / (float) height;

        if (relY < TOP_OFFSET_THRESHOLD) {
            // A negative shift moves the item down to the 25% line. Example: relY 0.1 at y = 200
            // gives 200 - 2.5*200 = -300. At y = 0 this divides 0 by 0 as floats, which gives NaN,
            // and the int cast turns it into 0.
            yDiffTop = (int) (itemPoint.y - TOP_OFFSET_THRESHOLD / relY * itemPoint.y);
        }

        final float bottomRelY = itemPoint.y / (float) height;

        if (bottomRelY > BOTTOM_OFFSET_THRESHOLD) {
            // A positive shift moves the item up to the 65% line, clear of the bottom panel.
            yDiffBottom = (int) (itemPoint.y - BOTTOM_OFFSET_THRESHOLD / bottomRelY * itemPoint.y);
        }

        final Point cameraTargetPoint = projection.a(googleMap.b().e);

        final int targetX = cameraTargetPoint.x + xDiffLeft + xDiffRight;
        final int targetY = cameraTargetPoint.y + yDiffTop + yDiffBottom;

        return projection.a(new Point(targetX, targetY));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 3772) {
            checkPlayServices();
        }
    }
}
