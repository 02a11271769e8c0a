/*
 * Serializable holder for an optional share detection configuration.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class DetectionsConfigBean (
    var share: DetectionsConfigShareBean?
) : Serializable
