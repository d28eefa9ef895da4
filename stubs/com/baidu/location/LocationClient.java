package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

// Stands in for the location SDK's client, i.e. the device: start() reports, on the main thread,
// the fix set by setFix (the start command or a test), else a failed fix.
public class LocationClient {
	private static volatile BDLocation fix;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation f = fix;
			BDLocation location = f == null ? new BDLocation() : option.needAddress ? f
					: new BDLocation(f.getLatitude(), f.getLongitude(), null, null);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
		}
	};

	/** Sets the fix this device reports from now on; null means it has none. */
	public static void setFix(BDLocation location) {
		fix = location;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
