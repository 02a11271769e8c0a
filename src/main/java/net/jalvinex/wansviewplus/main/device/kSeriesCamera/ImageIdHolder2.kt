/*
 * Holds one image resource ID, exposed read-only through getImageId.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

class ImageIdHolder2(private var imageId: Int) {

    fun getImageId(): Int {
        return imageId
    }

}
