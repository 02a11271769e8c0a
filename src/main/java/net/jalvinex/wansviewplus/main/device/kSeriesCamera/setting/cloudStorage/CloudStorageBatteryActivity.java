package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage;

/**
 * The cloud storage of a battery camera that keeps its recordings the older way; it shows the
 * same as CloudStorageActivity.
 */
public class CloudStorageBatteryActivity extends CloudStorageActivity {
}
