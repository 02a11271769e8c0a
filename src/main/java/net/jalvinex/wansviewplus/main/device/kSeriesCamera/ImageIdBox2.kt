package net.jalvinex.wansviewplus.main.device.kSeriesCamera

/**
 * A box class that wraps a single image resource ID.
 *
 * @property imageId The image resource ID.
 */
class ImageIdBox2(private var imageId: Int) {

    /**
     * Returns the ID given at construction; the value never changes after that.
     */
    fun getImageId(): Int {
        return imageId
    }

}
