package jp.dradania.vx.util.kitting.kitdevice;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Paths;

import device.provider.CarriersProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, which a device does by itself: the model's external
 * storage directory, the volume's real free space for StatFs, the system's carriers provider, and
 * the other apps (package installer, backup tool) that return a result to the activity.
 */
public class KitDeviceHost {

	/** Model 1 and 3 by their external storage directory (CommonUtil.getDeviceModel); 2 keeps Robolectric's. */
	public static void setModel(int iModel) {
		switch (iModel) {
		case 1:
			ShadowEnvironment.setExternalStorageDirectory(Paths.get("/mnt/sdcard"));
			break;
		case 3:
			ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
			break;
		default:
			break;
		}
	}

	public static void setUp(int iModel) {
		setModel(iModel);
		File root = new File("/");
		ShadowStatFs.registerStats(root, blocks(root.getTotalSpace()), blocks(root.getFreeSpace()), blocks(root.getUsableSpace()));
		Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
	}

	private static int blocks(long lBytes) {
		return (int) Math.min(Integer.MAX_VALUE, lBytes / ShadowStatFs.BLOCK_SIZE);
	}

	/** Answers the next activity started for a result (the backup tool, the installer) with RESULT_OK. */
	public static Intent answerStartedActivity(Activity activity) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		if (started == null) {
			return null;
		}
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		return started.intent;
	}
}
