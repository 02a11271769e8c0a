/*
 * Immutable record of a user's account, app details, tokens, locale and devices.
 */
package net.jalvinex.wansviewplus.support.core.bean

/**
 * node defaults to "us", but regTime comes after it and has no default, so omitting node means
 * passing regTime by name.
 */
data class UserInfoBean(val username: String, val appName: String, val appVersion: String, val appVendorCode: String,
                        val appCountryCode: String, val locale: String, val localtz: Int, val accessToken: String,
                        val signToken: String, val cloudStorAgreementUrl: String, val devices: List<CmdDeviceInfoBean>,
                        val orderStatus: Int, val node: String = "us", val regTime: String)
