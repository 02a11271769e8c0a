/*
 * Caches capability objects per device model string, filled from lists of CapabilityListBean and
 * read back by model through getCapability.
 */
package net.jalvinex.wansviewplus.support.core.device;

import java.util.Hashtable;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.CapabilityListBean;

public class CapabilityCache {

    /**
     * Hashtable rejects null keys and values, so each added item needs a non-null deviceMode and
     * capability.
     */
    private Hashtable<String, CapabilityBean> capabilityTable = new Hashtable<String, CapabilityBean>();


    public void addCapabilities(List<CapabilityListBean> capabilities) {
        if(capabilities != null) {
            for (int i = 0; i < capabilities.size(); i++) {
                // The first capability stored for a model wins: if two items share deviceMode "X",
                // only the earlier one is kept.
                if(capabilityTable.get(capabilities.get(i).deviceMode) == null) {
                    capabilityTable.put(capabilities.get(i).deviceMode, capabilities.get(i).capability);
                }
            }
        }
    }


    public CapabilityBean getCapability(String deviceModel) {
        try {
            // A null model makes Hashtable throw; the exception is caught and null is returned, as
            // for unknown models.
            return capabilityTable.get(deviceModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
