/*
 * Maps a country or continent code to a signalling server URL and a STUN/TURN server list.
 * resolveRegion names which of the four region keys those lookups would pick.
 */
package app.webrtc

import java.util.Locale

object ServerConfig {

    /**
     * Keys are upper-case, and both maps share the same four keys, so the CNA fallback's !! finds
     * an entry.
     */
    private val serverUrls = mapOf(
        "JP" to "https://203.0.113.10:10001",
        "CN" to "https://203.0.113.20:10001",
        "CEU" to "https://203.0.113.30:10001",
        "CNA" to "https://203.0.113.40:10001"
    )

    private val iceServers = mapOf(
        "JP" to listOf("stun:203.0.113.10", "turn:203.0.113.10"),
        "CN" to listOf("stun:203.0.113.20", "turn:203.0.113.20"),
        "CEU" to listOf("stun:203.0.113.30", "turn:203.0.113.30"),
        "CNA" to listOf("stun:203.0.113.40", "turn:203.0.113.40")
    )

    // Looks up by country first, then by continent, and falls back to CNA.
    fun getServerUrl(country: String, continent: String): String {
        // Codes are upper-cased with Locale.ROOT, so matching ignores case and the device locale.
        // For example, country "de" with continent "ceu" finds no DE entry and returns the CEU
        // URL.
        return serverUrls[country.uppercase(Locale.ROOT)] ?: serverUrls[continent.uppercase(Locale.ROOT)] ?: serverUrls["CNA"]!!
    }

    fun getIceServers(country: String, continent: String): List<String> {
        return iceServers[country.uppercase(Locale.ROOT)] ?: iceServers[continent.uppercase(Locale.ROOT)] ?: iceServers["CNA"]!!
    }

    fun resolveRegion(country: String, continent: String): String {
        return if (country.uppercase(Locale.ROOT) == "JP" || country.uppercase(Locale.ROOT) == "CN" || country.uppercase(Locale.ROOT) == "CEU" || country.uppercase(Locale.ROOT) == "CNA") {
            country.uppercase(Locale.ROOT)
        } else if (continent.uppercase(Locale.ROOT) == "JP" || continent.uppercase(Locale.ROOT) == "CN" || continent.uppercase(Locale.ROOT) == "CEU" || continent.uppercase(Locale.ROOT) == "CNA") {
            continent.uppercase(Locale.ROOT)
        } else {
            "CNA"
        }
    }
}
