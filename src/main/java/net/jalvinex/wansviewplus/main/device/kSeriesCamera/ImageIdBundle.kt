/*
 * Wraps one read-only Int property, imageId, with no other behavior.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

class ImageIdBundle(val imageId: Int)
