/*
 * Serializable group record: a name and identifiers, plus device entries that each place one
 * device id into card slot 0 to 3.
 */
package net.jalvinex.wansviewplus.main.device.group;

import java.io.Serializable;
import java.util.List;

public class GroupInfoData implements Serializable {
    public String name;//分组名字
    public String groupid;//分组编号
    public String uid;

    public static class ItemInfo implements Serializable{
        public String did;// 设备deviceId
        public int slot; //排序：0,1,2,3
    }
    public List<ItemInfo> dids;




}
