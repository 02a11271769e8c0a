/*
 * Opens the right app store page for this app and works out whether an update is needed. openStore
 * first tries the market apps listed for "google", then picks a store by the user's two-letter
 * country code. If no market app is installed, it uses a link from the server's version data, or a
 * built-in web link when that link is missing or empty. checkUpdate finds the Android entry in the
 * server version data and compares it with the installed version name from getVersionName. It then
 * turns the server priority and release date into an update level of 0, 4 or 9.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import crash.Logger
import net.jalvinex.homeguardone.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.start.AppVersionBean

object AppStoreUtils {

    /**
     * Maps a store name to the package names of its market apps; openStore reads only the "google"
     * and "tencent" entries.
     */
    private val storePackages = mapOf(
        "google" to listOf("com.android.vending"),
        "huawei" to listOf("com.huawei.appmarket"),
        "xiaomi" to listOf("com.xiaomi.market"),
        "tencent" to listOf("com.tencent.android.qqdownloader"),
        "oppo" to listOf("com.oppo.market", "com.heytap.market")
    )

    /**
     * Sends a plain ACTION_VIEW for the link, so any app that handles it may open it; on any
     * failure it prints the stack trace and shows the common error toast instead of throwing.
     */
    private fun openMarket(context: Context, uri: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(R.string.common_error)
        }
    }

    private fun openMarketPackage(context: Context, packageName: String) {
        // The details link always names this app's id, whatever market package is passed;
        // setPackage makes only that market app handle it, and failures are thrown to the caller.
        val uri = Uri.parse("market://details?id=net.jalvinex.homeguardone")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage(packageName)
        }
        context.startActivity(intent)
    }

    /**
     * Tries each method in turn and returns at the first one that opens; the server's versionBean
     * is used only for its web links.
     */
    fun openStore(context: Context, versionBean: AppVersionBean.Version) {
        val packages = storePackages["google"]
        if (packages != null) {
            // A market app that is installed but fails to open is logged, and the loop goes on to
            // the next package and then to the region choice.
            packages.forEach {
                if (isPackageInstalled(context, it)) {
                    try {
                        openMarketPackage(context, it)
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Mainland China, Hong Kong, Taiwan and Macau go to the Tencent market or its web
            // page; every other country goes to Google Play.
            when (MainApplication.getInstance().country2.uppercase()) {
                "CN", "HK", "TW", "MO" -> {
                    val pkg = storePackages["tencent"]!!.first()
                    if (isPackageInstalled(context, pkg)) {
                        openMarketPackage(context, pkg)
                    } else {
                        // A missing or empty "appbao" entry falls back to the default web page.
                        val url =
                            versionBean.appWebSites?.firstOrNull { it.urlType == "appbao" }?.url?.takeIf { it.isNotEmpty() }
                                ?: "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.homeguardone"
                        openMarket(context, url)
                    }
                }
                else -> {
                    val pkg = storePackages["google"]!!.first()
                    if (isPackageInstalled(context, pkg)) {
                        openMarketPackage(context, pkg)
                    } else {
                        val url =
                            versionBean.appWebSites?.firstOrNull { it.urlType == "googleplay" }?.url?.takeIf { it.isNotEmpty() }
                                ?: "https://play.google.com/store/apps/details?id=net.jalvinex.homeguardone"
                        openMarket(context, url)
                    }
                }
            }
        } else {
            // Without a package list, the region chooses only which web link type and default link
            // to open.
            val (urlType, defaultUrl) = when (MainApplication.getInstance().country2.uppercase()) {
                "CN", "HK", "TW", "MO" -> "appbao" to "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.homeguardone"
                else -> "googleplay" to "https://play.google.com/store/apps/details?id=net.jalvinex.homeguardone"
            }
            openMarket(
                context,
                versionBean.appWebSites?.firstOrNull { it.urlType == urlType }?.url?.takeIf { it.isNotEmpty() }
                    ?: defaultUrl)
        }
    }

    /**
     * Returns Int.MAX_VALUE when the package info can't be read.
     */
    fun getVersionCode(context: Context): Int {
        var versionCode: Int = Int.MAX_VALUE
        try {
            val pi: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pi.longVersionCode.toInt() else pi.versionCode
        } catch (e: Exception) {
        }
        return versionCode
    }

    /**
     * Returns an empty string when the package info can't be read.
     */
    fun getVersionName(context: Context): String {
        var versionCode = ""
        try {
            val pi: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = pi.versionName
        } catch (e: Exception) {
        }
        return versionCode
    }


    /**
     * Scans the whole installed package list for an exact name match; any exception counts as not
     * installed.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        try {
            val allPackages: List<PackageInfo> =
                context.packageManager.getInstalledPackages(0)
            for (packageInfo in allPackages) {
                if (TextUtils.equals(packageInfo.packageName, packageName)) {
                    return true
                }
            }
        } catch (e: Exception) {

        }
        return false
    }


    /**
     * @return pair->(更新类型, 服务端版本) int值可以为
     * 0: 无需更新
     * 9: 必须更新(优先级为9, 或超过强制升级天数, 或在强制版本表)
     * 4: 非必须更新
     */
    fun checkUpdate(
        context: Context,
        info: AppVersionBean?
    ): Pair<Int, AppVersionBean.Version?> {

        var isNeedUpdate = 0 //0: 无需更新 , 9: 必须更新 , 4: 非必须更新
        var serverVersion: AppVersionBean.Version? = null

        try {
            // With no "android" entry in the server data, the result is (0, null).
            serverVersion = info?.apps?.find { TextUtils.equals(it.os, "android") }
            if (serverVersion == null) {
                Logger.debug("VersionLog", "isNeedUpdate:$isNeedUpdate")
                return Pair(isNeedUpdate, serverVersion)
            }
            val currentVersionName = getVersionName(context)
            Logger.debug(
                "VersionLog",
                """
                     cur:$currentVersionName
                     new:${serverVersion.versionName}
                     must:${serverVersion.priority}
                     """.trimIndent()
            )
            // This is plain string order, not numeric: "240201.1" counts as newer than "240115.3"
            // because the fourth characters are '2' and '1'.
            if (serverVersion.versionName.compareTo(currentVersionName) > 0) {
                when (serverVersion.priority) {
                    "9" -> {
                        isNeedUpdate = 9
                    }

                    "4" -> {
                        // Builds a date from the installed version name: "240115.3" gives
                        // "20240115". A name with fewer than six characters before its last dot
                        // throws here; the catch below keeps the result at 0.
                        val daysBetween = DateTimeUtils.daysBetween(
                            "20" + currentVersionName.substringBeforeLast(".").substring(0..5),
                            serverVersion.releaseDate
                        )
                        // Gives 4 only when the day gap is below mustUpgradeBeforeDays and the
                        // current version is not in mustUpgradeVersions; otherwise 9. Any priority
                        // other than "9" or "4" leaves 0.
                        isNeedUpdate = if (daysBetween < serverVersion.mustUpgradeBeforeDays && !serverVersion.mustUpgradeVersions.contains(
                                currentVersionName
                            )
                        ) 4 else 9
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.debug("VersionLog", "isNeedUpdate:$isNeedUpdate")

        return Pair(isNeedUpdate, serverVersion)
    }
}
