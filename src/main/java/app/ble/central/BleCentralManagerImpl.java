/*
 * Central manager implementation that holds one Context; its factory test expects the application
 * context there even when a wrapper was passed.
 */
package app.ble.central;

import com.mivovio.blecommmodule.Centralmodule.centralManager.IBleCentralManager;

import android.content.Context;

public class BleCentralManagerImpl implements IBleCentralManager {

	/** The shared instance that BleCentralManagerFactory creates and hands out. */
	public static BleCentralManagerImpl instance;

	public final Context context;

	public BleCentralManagerImpl(Context context) {
		this.context = context;
	}
}
