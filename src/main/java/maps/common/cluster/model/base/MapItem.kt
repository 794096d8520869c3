/*
 * A clustering item with one extra read-only property that implementers may leave null.
 */
package maps.common.cluster.model.base

import com.google.maps.android.clustering.ClusterItem

/**
 * A pin that the cluster manager places on the map; besides the position and title of a cluster
 * item it carries the subtitle shown under the title.
 */
interface MapItem : ClusterItem {
    val subtitle: String?
}
