/*
 * Immutable holder: three image resource ids fixed in the constructor and read back through
 * explicit getter methods.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

/**
 * The pictures of the three pairing ways a model offers (Wi-Fi, cable, hotspot); 0 means the
 * model does not offer that way, so its card is hidden.
 */
class PairWayView(private val wifiImage: Int, private val cableImage: Int, private val softImage: Int) {

    fun getWifiImage(): Int = wifiImage

    fun getCableImage(): Int = cableImage

    fun getSoftImage(): Int = softImage
}
