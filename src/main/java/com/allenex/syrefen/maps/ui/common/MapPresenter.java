/*
 * Keeps a Google map, its marker clusters and a sliding panel in step with one selected marker.
 * setPresenter stores the view and checks Play Services, which lets the view call initMap;
 * setGoogleMap then builds a ClusterManager with a MarkerClusterRenderer, wires the map listeners
 * and loads markers from the MarkerProvider on an IO thread. Each loaded list is put into the
 * clusters and then pushed through itemsRelay, whose subscriber finds the selection again by map
 * id. selectedItem outlives hideMarkers, so a later setGoogleMap draws the same marker as
 * selected. Panel state changes deselect the marker or move the camera.
 */
package com.allenex.syrefen.maps.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter;
import com.allenex.syrefen.ui.services.ActivityServiceKtKt;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class MapPresenter implements MapScreen {

    /**
     * Starts with an empty list, so a new subscriber receives a value at once; setGoogleMap's
     * subscriber runs on every list the repository delivers.
     */
    @NonNull
    protected final BehaviorRelay<List<MarkerProvider.MarkerItem>> itemsRelay = BehaviorRelay.createDefault(Collections.emptyList());
    private final MarkerProvider repository;
    private final Context context;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MapBaseView view;
    private final MapPagerRouter pagerNavigator;
    @Nullable
    private GoogleMap map;
    /**
     * Null until setGoogleMap and again after hideMarkers, so every use checks it first.
     */
    private ClusterManager<MarkerProvider.MarkerItem> clusterManager;
    /**
     * Matched against new lists by getMapId, not by equals, so a refreshed item with the same map
     * id keeps the selection.
     */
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
        // The view must be stored before checkPlayServices runs, because that method returns early
        // when view is null.
        this.view = mapView;
        checkPlayServices();
    }

    /**
     * Clears the renderer's selection first so markers drawn by later clustering come out
     * unselected, then redraws the old marker. With no clusterManager nothing changes, and
     * selectedItem stays set.
     */
    private void deselectItem() {

        if (clusterManager != null) {
            final MarkerClusterRenderer renderer =
                    (MarkerClusterRenderer) clusterManager.getRenderer();

            renderer.clearSelection();

            if (selectedItem != null) {
                final Marker prevMarker
                        = renderer.getMarker(selectedItem);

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
        // Opens the selected item's position and title in the pager; does nothing without a
        // selection.
        if (selectedItem != null && selectedItem.getPosition() != null) {
            pagerNavigator.openLocation(selectedItem.getPosition(), selectedItem.getTitle());
        }
    }

    @Override
    public void hideLoading() {
        // Opens the selected item's pin id in the pager, skipped when the pin id is -1.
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
        // clear rather than dispose keeps the container usable, so a later setGoogleMap can add
        // new subscriptions to it.
        disposables.clear();

        if (view != null) {
            view.pauseMap();
        }

        // selectedItem is deliberately left as is, which is how the selection survives into the
        // next setGoogleMap.
        view = null;
        map = null;
        clusterManager = null;
    }

    private void checkPlayServices() {
        if (view == null) {
            return;
        }

        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

        final int resultCode = googleApiAvailability
                .isGooglePlayServicesAvailable(context.getApplicationContext());

        // 0 means Google Play services are available
        if (resultCode == 0) {
            this.view.initMap();
        } else {
            this.view.hideMap();
            this.view.hideLoading();

            // Resolvable errors get the Play Services dialog; anything else only shows the error
            // text, with no way to retry.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                final Activity activity = ActivityServiceKtKt.activityService(context).getActivity();

                // The request code 3772 is the one onActivityResult checks, so closing this dialog
                // re-runs the availability check.
                googleApiAvailability
                        .getErrorDialog(activity, resultCode, 3772)
                        .show();
            } else {
                this.view.showErrorDialog(googleApiAvailability.getErrorString(resultCode));
            }
        }
    }

    /**
     * The renderer gets the new selection before any redraw so clustering draws it as selected.
     * The old marker is redrawn unselected only when its map id differs, so selecting the same
     * item twice does not flicker it off. getMarker can return null when the renderer has no
     * marker of its own for the item; then only the stored state changes.
     */
    private void selectItem(final MarkerProvider.MarkerItem item) {
        if (clusterManager != null) {

            final MarkerClusterRenderer renderer =
                    (MarkerClusterRenderer) clusterManager.getRenderer();

            renderer.setSelectedItem(item);

            if (selectedItem != null && selectedItem.getMapId() != item.getMapId()) {
                final Marker prevMarker
                        = renderer.getMarker(selectedItem);

                if (prevMarker != null) {
                    renderer.updateMarker(prevMarker, selectedItem, false);
                }
            }

            this.selectedItem = item;

            if (view != null) {
                // The sessions button is shown only when the pin id is not -1.
                view.setSessionsButtonVisible(selectedItem.getPinId() != -1L);
            }

            final Marker marker
                    = renderer.getMarker(this.selectedItem);

            if (marker != null) {
                renderer.updateMarker(marker, selectedItem, true);
            }
        }
    }

    @Override
    public void setGoogleMap(final GoogleMap googleMap) {
        this.map = googleMap;

        // Removes whatever an earlier setup drew before the new ClusterManager adds its markers.
        this.map.clear();

        clusterManager = new ClusterManager<>(context, googleMap);

        final MarkerClusterRenderer markerRenderer =
                new MarkerClusterRenderer(context, googleMap, clusterManager,
                        repository.getMinClusterSize());

        // Restores a selection kept from before hideMarkers, so the first render draws it
        // highlighted.
        if (selectedItem != null) {
            markerRenderer.setSelectedItem(selectedItem);
        }

        clusterManager.setRenderer(markerRenderer);

        // Returning true marks the click as handled, so the map does not apply its own default
        // response on top of the zoom.
        clusterManager.setOnClusterClickListener((ClusterManager.OnClusterClickListener<MarkerProvider.MarkerItem>) cluster -> {
            zoomToCluster(cluster);
            hideSessionPanel();
            return true;
        });

        clusterManager.setOnClusterItemClickListener((ClusterManager.OnClusterItemClickListener<MarkerProvider.MarkerItem>) item -> {
            centerOnItem(item);
            return true;
        });

        googleMap.setOnMapClickListener((GoogleMap.OnMapClickListener) latLng -> {
            hideSessionPanel();
        });

        // Marker clicks, camera idle and info window clicks go through the ClusterManager; on
        // camera idle it regroups the markers for the new zoom level.
        googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) clusterManager);
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) clusterManager);
        googleMap.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) clusterManager);

        // Drops subscriptions from an earlier call so a second setGoogleMap does not handle each
        // list twice.
        disposables.clear();

        // BehaviorRelay replays its latest list on subscribe, so this runs at once: on the first
        // call the list is empty, findSelectedIn returns null and togglePanel is called.
        disposables.add(
                itemsRelay.subscribe((Consumer<List<MarkerProvider.MarkerItem>>) items -> {
                    final MarkerProvider.MarkerItem selected = findSelectedIn(items);

                    if (selected != null) {
                        selectItem(selected);
                        if (view != null) {
                            view.showPin(selected);
                        }
                    } else {
                        if (view != null) {
                            view.togglePanel();
                        }
                    }

                }));

        // Loading runs on the IO scheduler and results arrive on the main thread, where the
        // clusters are updated; the null check covers a hideMarkers that ran while loading.
        disposables.add(
                repository.getMarkers()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<List<MarkerProvider.MarkerItem>>) items -> {
                            if (clusterManager != null) {
                                clusterManager.clearItems();
                                clusterManager.addItems(items);
                                clusterManager.cluster();
                            }

                            // Pushed after the clusters are rebuilt, so selectItem can find the
                            // markers of the new list.
                            itemsRelay.accept(items);
                        }));
    }

    /**
     * Calls togglePanel on the view, both for map clicks and cluster clicks.
     */
    private void hideSessionPanel() {
        if (view != null) {
            view.togglePanel();
        }
    }

    /**
     * Selects first so the marker is redrawn as selected before the camera starts to move.
     */
    private void centerOnItem(final MarkerProvider.MarkerItem item) {
        selectItem(item);

        if (map != null) {
            map.animateCamera(
                    CameraUpdateFactory.newLatLng(
                            computePaddedTarget(item, map)));
        }

        if (view != null) {
            view.showPin(item);
        }
    }

    private void zoomToCluster(final Cluster<MarkerProvider.MarkerItem> cluster) {
        if (map != null) {
            final LatLngBounds.Builder builder = LatLngBounds.builder();

            for (final ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }

            final LatLngBounds bounds = builder.build();

            // Fits all items of the cluster on screen with a padding of 100 pixels on each side.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    // Moves the camera so that the item stays in the upper part of the screen
    private LatLng computeAboveSheetTarget(final MarkerProvider.MarkerItem item,
                                           final GoogleMap googleMap) {

        // Worked case with height 2000 and the item at y 1000: relY is 0.5, so yDiff is 1000 -
        // 0.22 / 0.5 * 1000 = 560, which is y minus 22% of the height. Moving the camera target
        // down 560 pixels brings the item up to y 440. Items already in the top 22% leave the
        // camera where it is.
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        final Projection projection = googleMap.getProjection();

        final Point itemPoint = projection.toScreenLocation(item.getPosition());

        int yDiff = 0;

        final float relY = itemPoint.y / (float) height;

        if (relY > 0.22f) {
            yDiff = (int) (itemPoint.y - 0.22f / relY * itemPoint.y);
        }

        // The camera target goes to screen space, is shifted there and converted back, because
        // pixel offsets are simple there and not in LatLng.
        final Point cameraTargetPoint = projection.toScreenLocation(googleMap.getCameraPosition().target);

        final int targetX = cameraTargetPoint.x;
        final int targetY = cameraTargetPoint.y + yDiff;

        return projection.fromScreenLocation(new Point(targetX, targetY));
    }

    @Override
    public void setPanelState(final SlidingUpPanelLayout.PanelState panelState) {

        // Collapsing drops the selection; expanding with a selection lifts the marker above the
        // panel.
        if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            deselectItem();
        }

        if (selectedItem != null && map != null
                && panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            map.animateCamera(CameraUpdateFactory.newLatLng(
                    computeAboveSheetTarget(selectedItem, map))
            );
        }
    }

    /**
     * Fractions of the screen width or height; an item past one of these lines is moved back
     * inside it.
     */
    private static final float LEFT_OFFSET_THRESHOLD = 0.09f;
    private static final float RIGHT_OFFSET_THRESHOLD = 0.91f;
    private static final float BOTTOM_OFFSET_THRESHOLD = 0.65f;
    private static final float TOP_OFFSET_THRESHOLD = 0.25f;

    /**
     * Horizontal shift as a fraction of the screen width; a negative value moves the camera left
     * and so the item right.
     */
    private static final float LEFT_OFFSET = -0.1f;
    private static final float RIGHT_OFFSET = 0.1f;


    // Moves the camera so that an item close to a screen edge is shifted away from it
    private LatLng computePaddedTarget(final MarkerProvider.MarkerItem item,
                                       final GoogleMap googleMap) {

        // Left and right cases cannot both apply, and neither can top and bottom, because each
        // pair of thresholds does not overlap. Worked case with width 1000: an item at x 50 gives
        // xDiffLeft -100 and ends up at x 150.
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;

        int xDiffLeft = 0;
        int xDiffRight = 0;

        int yDiffTop = 0;
        int yDiffBottom = 0;

        final Projection projection = googleMap.getProjection();
        final Point itemPoint = projection.toScreenLocation(item.getPosition());


        if (itemPoint.x / (float) width <= LEFT_OFFSET_THRESHOLD) {
            xDiffLeft = (int) (width * LEFT_OFFSET);
        }

        if (itemPoint.x / (float) width >= RIGHT_OFFSET_THRESHOLD) {
            xDiffRight = (int) (width * RIGHT_OFFSET);
        }

        final float relY = itemPoint.y / (float) height;

        // yDiffTop is y minus 25% of the height and is negative, so the item moves down to the 25%
        // line. At y 0 the float math gives NaN, which casts to 0.
        if (relY < TOP_OFFSET_THRESHOLD) {
            yDiffTop = (int) (itemPoint.y - TOP_OFFSET_THRESHOLD / relY * itemPoint.y);
        }

        final float bottomRelY = itemPoint.y / (float) height;

        // Worked case with height 2000 and y 1600: yDiffBottom is 1600 - 0.65 / 0.8 * 1600 = 300,
        // so the item rises to the 65% line at y 1300.
        if (bottomRelY > BOTTOM_OFFSET_THRESHOLD) {
            yDiffBottom = (int) (itemPoint.y - BOTTOM_OFFSET_THRESHOLD / bottomRelY * itemPoint.y);
        }

        final Point cameraTargetPoint = projection.toScreenLocation(googleMap.getCameraPosition().target);

        final int targetX = cameraTargetPoint.x + xDiffLeft + xDiffRight;
        final int targetY = cameraTargetPoint.y + yDiffTop + yDiffBottom;

        return projection.fromScreenLocation(new Point(targetX, targetY));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the result of the Play Services dialog started in checkPlayServices is handled
        // here.
        if (requestCode == 3772) {
            checkPlayServices();
        }
    }
}
