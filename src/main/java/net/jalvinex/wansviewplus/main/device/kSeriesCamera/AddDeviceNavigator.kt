/*
 * Maps a numeric add-device code to the first screen of the matching add flow and starts that
 * Activity with the held Context. startAddForType is the only public entry point. Some codes open
 * a fixed page, and some depend on which app flavor AppConfig reports. Others defer to
 * routeByCapability, which reads the model's network configs from the shared capability cache, or
 * to startCameraAdd, which checks the device cache. Nothing is returned, and a code or capability
 * that matches no branch opens no page.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera

import android.content.Context
import android.text.TextUtils
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGSelectActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddBConfirmPowerActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddBatteryPowerActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceCameraPairActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceModeActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddSelectLightActivity
import net.jalvinex.wansviewplus.main.device.addDevice.AddSelectTailActivity
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableConfirmActivity
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity
import net.jalvinex.wansviewplus.support.core.api.AppConfig

class AddDeviceNavigator(private val context: Context) {

    /**
     * Code 14 routes here, and this returns without starting any page.
     */
    private fun handleUnusedType(type: Int) {}

    /** Picks the add flow from the network configs the model's capability lists. */
    private fun routeByCapability(deviceName: String, defaultCode: Int, deviceId: String, isOnBoard: Boolean) {
        val capability = MainApplication.getInstance().capabilityCache
            .getCapability(deviceName)
        // If the cache has no capability for the model or its networkConfigs is null, this returns
        // without starting a page.
        val networkConfigs = capability?.networkConfigs ?: return
        when {
            // Two or more configs always open the mode picker, whatever their values.
            networkConfigs.size >= 2 ->
                AddDeviceModeActivity.start(context, deviceId, defaultCode, isOnBoard)
            // TextUtils.equals also tolerates a null list element. For example, a list of exactly
            // ["qr"] with code 17 opens power confirmation, while the same list with code 6 opens
            // camera settings.
            networkConfigs.size == 1 && TextUtils.equals(networkConfigs[0], "qr") -> {
                if (defaultCode == 17) {
                    AddBConfirmPowerActivity.launch(context, deviceId, defaultCode, isOnBoard)
                } else {
                    AddDeviceCameraSettingActivity.launch(context, deviceId, defaultCode, isOnBoard)
                }
            }
            // The cable page takes no deviceId. Any other single value, or an empty list, matches
            // no branch and starts nothing.
            networkConfigs.size == 1 && TextUtils.equals(networkConfigs[0], "eth") ->
                AddDeviceCableConfirmActivity.start(context, defaultCode, isOnBoard)
        }
    }

    /** Opens the gateway selection page if a device of type 8 exists, else the B camera add page. */
    private fun startCameraAdd(defaultCode: Int) {
        // Scans every cached device, and one device of type 8 is enough to choose the gateway
        // page.
        val hasGateway = MainApplication.getInstance().deviceCache.allDevices
            .any { it.deviceType == 8 }
        if (hasGateway) {
            AddGSelectActivity.start(context, defaultCode)
        } else {
            // Only the code reaches this method, so an empty deviceId and false are passed here
            // instead of the caller's values.
            AddBCameraActivity.start(context, "", false, defaultCode)
        }
    }

    fun startAddForType(defaultCode: Int, deviceId: String, isOnBoard: Boolean) {
        // Codes not listed below, for example 19, 20, 21 or 23, match no branch and start nothing.
        when (defaultCode) {
            22 ->
                AddBConfirmPowerActivity.launch(context, deviceId, 22, isOnBoard)
            42 -> {
                when {
                    // Flavor checks run in order, and the first true one wins. Flavors not named
                    // here fall through to the tail selection page.
                    AppConfig.isHugolog() || AppConfig.isJalvinex() || AppConfig.isJalvinexCn() ->
                        AddDeviceModeActivity.start(context, deviceId, defaultCode, isOnBoard)
                    AppConfig.isHomeguardLive() ->
                        AddSelectLightActivity.start(context, deviceId, defaultCode, isOnBoard)
                    else ->
                        AddSelectTailActivity.start(context, deviceId, defaultCode, isOnBoard)
                }
            }
            45 -> {
                AddDeviceModeActivity.start(context, deviceId, 45, isOnBoard)
            }
            51 ->
                AddBatteryPowerActivity.start(context, deviceId, 51, isOnBoard)
            55 ->
                AddDeviceCameraPairActivity.start(context, deviceId, 55, isOnBoard)
            61 ->
                AddDeviceCameraSettingActivity.launch(context, deviceId, 61, isOnBoard)
            71 ->
                AddDeviceModeActivity.start(context, deviceId, 71, isOnBoard)
            1 ->
                AddDeviceModeActivity.start(context, deviceId, defaultCode, isOnBoard)
            2, 3 ->
                AddDeviceCameraSettingActivity.launch(context, deviceId, defaultCode, isOnBoard)
            // Code 4 also depends on the flavor. Faleemi and Septekon join the mode picker group
            // here, unlike in the code 42 branch.
            4 -> when {
                AppConfig.isHugolog() || AppConfig.isJalvinex() || AppConfig.isJalvinexCn() ||
                AppConfig.isFaleemi() || AppConfig.isSeptekon() ->
                    AddDeviceModeActivity.start(context, deviceId, 4, isOnBoard)
                else ->
                    AddSelectLightActivity.start(context, deviceId, 4, isOnBoard)
            }
            5 -> when {
                AppConfig.isFaleemi() ->
                    AddDeviceCameraSettingActivity.launch(context, deviceId, 5, isOnBoard)
                else ->
                    AddBConfirmPowerActivity.launch(context, deviceId, 5, isOnBoard)
            }
            // Several codes share a model name, as 6 and 7 do with "K3C". The code is still passed
            // through, so the code 17 check inside routeByCapability can tell them apart.
            6 ->
                routeByCapability("K3C", 6, deviceId, isOnBoard)
            7 ->
                routeByCapability("K3C", 7, deviceId, isOnBoard)
            8 ->
                routeByCapability("Q3S", 8, deviceId, isOnBoard)
            9 ->
                routeByCapability("Y3C", 9, deviceId, isOnBoard)
            10 ->
                routeByCapability("Y3C", 10, deviceId, isOnBoard)
            11 ->
                routeByCapability("W5C", 11, deviceId, isOnBoard)
            12 ->
                routeByCapability("W5S", 12, deviceId, isOnBoard)
            13 ->
                routeByCapability("Q5S", 13, deviceId, isOnBoard)
            14 -> handleUnusedType(14)
            // Codes 15 and 16 skip the capability lookup and depend only on whether a gateway is
            // cached.
            15 -> startCameraAdd(15)
            16 -> startCameraAdd(16)
            17 ->
                routeByCapability("B3C", 17, deviceId, isOnBoard)
            18 ->
                routeByCapability("Q5S", 18, deviceId, isOnBoard)
            24 ->
                AddDeviceModeActivity.start(context, deviceId, 24, isOnBoard)
            25 ->
                AddDeviceModeActivity.start(context, deviceId, 25, isOnBoard)
            26 ->
                AddDeviceCameraSettingActivity.launch(context, deviceId, 26, isOnBoard)
        }
    }
}
