package net.jalvinex.wansviewplus.main.device.kSeriesCamera

/**
 * Holds a single image resource ID.
 *
 * @property imageId The image resource ID.
 */
class ImageIdCarrier2(private var imageId: Int) {

    /**
     * Returns the ID given at construction; nothing in this class changes it.
     */
    fun getImageId(): Int {
        return imageId
    }

}
