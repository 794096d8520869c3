/*
 * Holds the fields of one map pin for the clustering and marker code. fromSessionInfo copies a
 * GlobalMapPin's own coordinates, while fromPlacement derives a position from a pin's place inside
 * an IndoorItem around a given center. Both use the server id as map id and the location id as pin
 * id, and pass the color value as the type.
 */
package com.allenex.syrefen.maps.ui.common;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.allenex.syrefen.maps.DrawableResourceIds;
import com.allenex.syrefen.maps.data.GlobalMapPin;
import com.allenex.syrefen.maps.data.IndoorItem;
import com.allenex.syrefen.maps.data.IndoorMapPin;
import com.allenex.syrefen.resources.IconResolver;

import java.util.Objects;

public final class SessionMarkerItem implements MarkerProvider.MarkerItem {

    private final long id;
    @NonNull
    private final String title;
    @Nullable
    private final String subtitle;
    @NonNull
    private final LatLng position;

    @DrawableRes
    private final int icon;
    @ColorInt
    private final int pinColor;

    /**
     * Returned by getPinId; MapPresenter treats -1 as having no pin.
     */
    private final long sessionId;

    private SessionMarkerItem(final long id,
                              @NonNull final String title,
                              @Nullable final String subtitle,
                              final double latitude,
                              final double longitude,
                              @DrawableRes final int icon,
                              @ColorInt final int pinColor,
                              final long sessionId) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.pinColor = pinColor;
        this.position = new LatLng(latitude, longitude);
        this.sessionId = sessionId;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /** The cluster item's snippet is the subtitle. */
    @Nullable
    @Override
    public String getSnippet() {
        return subtitle;
    }

    @Override
    public long getPinId() {
        return sessionId;
    }

    /**
     * Returns the color, which MarkerClusterRenderer passes to setPinColor.
     */
    @Override
    public int getType() {
        return pinColor;
    }

    @DrawableRes
    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public long getMapId() {
        return id;
    }


    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Compares all seven fields, so two items with the same map id but different text are not
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final SessionMarkerItem sessionMarkerItem = (SessionMarkerItem) o;
        return Objects.equals(id, sessionMarkerItem.id)
                && Objects.equals(title, sessionMarkerItem.title)
                && Objects.equals(subtitle, sessionMarkerItem.subtitle)
                && Objects.equals(position, sessionMarkerItem.position)
                && Objects.equals(icon, sessionMarkerItem.icon)
                && Objects.equals(pinColor, sessionMarkerItem.pinColor)
                && Objects.equals(sessionId, sessionMarkerItem.sessionId);
    }

    /**
     * Hashes only four of the fields that equals compares, which still gives equal items equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, title, subtitle, position);
    }

    @NonNull
    public static MarkerProvider.MarkerItem fromSessionInfo(@NonNull final GlobalMapPin pin) {
        return new SessionMarkerItem(pin.getServerId(),
                pin.getTitle(),
                pin.getText(),
                pin.getLatitude(),
                pin.getLongitude(),
                IconResolver.getIcon32(pin.getIcon(), DrawableResourceIds.icon_star_16),
                pin.getColor().getValue(),
                pin.getLocationId());
    }

    @NonNull
    public static MarkerProvider.MarkerItem fromPlacement(@NonNull final IndoorItem indoorItem,
                                                          @NonNull final IndoorMapPin mapPin,
                                                          @NonNull final LatLng center) {
        final double width = indoorItem.getWidth();
        final double height = indoorItem.getHeight();

        // Offset of the pin from the center of the indoor item, turned into a distance and heading from the center point
        final double xCenter = mapPin.getX() - width / 2;
        // The y axis is flipped so positive yCenter points up, against the pin's y which grows
        // downward.
        final double yCenter = height / 2 - mapPin.getY();

        final double distance = Math.sqrt(Math.pow(xCenter, 2) + Math.pow(yCenter, 2));
        // Worked cases: a pin right of center has atan2 0, angle 180 and heading 270 - 180 = 90,
        // east; a pin above center has atan2 90°, angle 270 and heading 0, north.
        final double angle = Math.toDegrees(Math.atan2(yCenter, xCenter) + Math.PI);

        // computeOffset takes a distance in meters and a heading clockwise from north, so the
        // item's units are used as meters.
        final LatLng pinPosition = SphericalUtil.computeOffset(center, distance, 270 - angle);

        return new SessionMarkerItem(mapPin.getServerId(),
                mapPin.getTitle(),
                mapPin.getText(),
                pinPosition.latitude,
                pinPosition.longitude,
                IconResolver.getIcon32(mapPin.getIcon(), DrawableResourceIds.icon_star_16),
                mapPin.getColor().getValue(),
                mapPin.getLocationId());
    }


}
