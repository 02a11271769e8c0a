/*
 * Holds a flood light's serializable settings: an "on"/"off" toggle string, a brightness clamped
 * when read, an optional auto policy and a list of numbered time policies. Boolean helpers turn
 * the toggle string and the integer enable flags, where 1 means enabled, into simple checks.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class FloodLightConfig(
    toggle: String = "off",
    brightness: Int = 0,
    autoPolicy: AutoPolicy? = null,
    timePolicies: List<FloodLightTimePolicies>? = null
) : Serializable {

    var toggle: String = "off"

    init {
        this.toggle = toggle
    }

    /**
     * 亮度强度，1-100
     */
    var brightness: Int = brightness
        get() {
            // The value is clamped only when read and stays stored as set, so 0 reads as 1 and 150
            // reads as 100.
            if (field < 1) {
                return 1
            } else if (field > 100) {
                return 100
            }
            return field
        }

    /**
     * 自动策略
     */
    var autoPolicy: AutoPolicy? = autoPolicy

    /**
     * 关灯策略
     */
    var timePolicies: List<FloodLightTimePolicies>? = timePolicies

    fun isAutoPolicyEnable(): Boolean {
        return autoPolicy?.enable == 1
    }

    /**
     * Only the first policy whose no matches counts. If none match or the list is null, the result
     * is false.
     */
    fun isTimePolicyEnable(no: Int): Boolean {
        timePolicies?.let { timePolicies ->
            var noPolicies = ArrayList<FloodLightTimePolicies>()
            timePolicies.filter {
                it.no == no
            }.let {
                noPolicies.addAll(it)
            }
            if (noPolicies.isNotEmpty()) {
                return noPolicies[0].enable == 1
            } else {
                return false
            }
        }
        return false
    }

    fun isToggle(): Boolean {
        return toggle == "on"
    }

    fun setToggle(toggle: Boolean) {
        this.toggle = if (toggle) "on" else "off"
    }

    /**
     * True if any policy, whatever its no, has enable equal to 1.
     */
    fun isTimePolicyEnable(): Boolean {
        timePolicies?.let {
            for (policies in it) {
                if (policies.enable == 1) {
                    return true
                }
            }
        }
        return false
    }

    override fun toString(): String {
        return "FloodLightConfig(toggle='$toggle', brightness=$brightness, autoPolicy=$autoPolicy, timePolices=$timePolicies)"
    }

}
