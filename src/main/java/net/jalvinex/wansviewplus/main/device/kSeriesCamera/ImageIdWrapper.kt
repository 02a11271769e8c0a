package net.jalvinex.wansviewplus.main.device.kSeriesCamera

/**
 * A wrapper class to hold an image resource ID.
 *
 * @property imageId The image resource ID.
 */
class ImageIdWrapper(private var imageId: Int) {

    /**
     * Returns the ID given at construction; there is no setter.
     */
    fun getImageId(): Int {
        return imageId
    }

}
