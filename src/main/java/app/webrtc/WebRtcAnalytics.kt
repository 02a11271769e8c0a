/*
 * Sends one Firebase Analytics event describing a WebRTC connection attempt. It gathers the recent
 * account's continent and region, the current network type, the IP address and the operator, and
 * logs them for debugging. It then buckets the elapsed time into a range label and posts
 * everything as webrtc_info.
 */
package app.webrtc

import android.content.Context
import androidx.core.os.bundleOf
import account.AccountManager
import com.google.firebase.analytics.FirebaseAnalytics
import crash.Logger
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.NetworkUtil

object WebRtcAnalytics {

    /**
     * Both are lazy, so the application instance is fetched on the first report, not when the
     * object loads.
     */
    private val context: Context by lazy { MainApplication.getInstance() }
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(MainApplication.getInstance()) }

    fun reportWebRtcInfo(result: String, type: String, timeMs: Int) {
        val continent = AccountManager.getInstance().recentAccount.continent
        val region = AccountManager.getInstance().recentAccount.region
        // Any network type not listed below is reported as unknown.
        val network = when (NetworkUtil.getNetworkType(context)) {
            NetworkUtil.NetworkType.NETWORK_ETHERNET -> "ethernet"
            NetworkUtil.NetworkType.NETWORK_2G -> "2G"
            NetworkUtil.NetworkType.NETWORK_3G -> "3G"
            NetworkUtil.NetworkType.NETWORK_4G -> "4G"
            NetworkUtil.NetworkType.NETWORK_5G -> "5G"
            NetworkUtil.NetworkType.NETWORK_WIFI -> "WIFI"
            else -> "unknown"
        }
        val ip = NetworkUtil.getIpAddress(context)
        val operator = NetworkUtil.getOperatorName(context)
        Logger.debug("WebRTCTrickleWorker", "upload:$continent, $region, $network, $operator, $ip, $result, $type, $timeMs")
        // Ranges share endpoints and when takes the first match, so 10 falls in 0 ~ 10ms and 50 in
        // 10 ~ 50ms. Negative values and anything over 1000 land in the last bucket.
        val p2pTime = when (timeMs) {
            in 0..10 -> "duration：0 ~ 10ms"
            in 10..50 -> "duration：10 ~ 50ms"
            in 50..100 -> "duration：50 ~ 100ms"
            in 100..200 -> "duration：100 ~ 200ms"
            in 200..300 -> "duration：200 ~ 300ms"
            in 300..400 -> "duration：300 ~ 400ms"
            in 400..500 -> "duration：400 ~ 500ms"
            in 500..1000 -> "duration：500 ~ 1000ms"
            else -> "duration：> 1000ms"
        }
        val bundle = bundleOf(
            "webrtc_continent" to continent,
            "webrtc_region" to region,
            "webrtc_network" to network,
            "webrtc_operator" to operator,
            "webrtc_ip" to ip,
            "webrtc_result" to result,
            "webrtc_type" to type,
            "webrtc_p2p_time" to p2pTime
        )
        analytics.logEvent("webrtc_info", bundle)
    }
}
