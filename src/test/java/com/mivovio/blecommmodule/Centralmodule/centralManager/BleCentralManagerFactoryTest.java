/*
 * Checks BleCentralManagerFactory's three outcomes: the shared default implementation, a
 * caller-chosen class, and an unusable class.
 */
package com.mivovio.blecommmodule.Centralmodule.centralManager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ble.central.BleCentralManagerImpl;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleCentralManagerFactoryTest {

	/**
	 * Its static getInstance always returns one object, so the factory's result can be compared by
	 * identity.
	 */
	public static class CustomCentralManager implements IBleCentralManager {
		static final CustomCentralManager shared = new CustomCentralManager();

		public static CustomCentralManager getInstance(Context context) {
			return shared;
		}
	}

	@Test
	public void givesSharedImplOnApplicationContextCallersInstanceOrNull() {
		// Clears the static instance so one made by an earlier test cannot be returned here.
		BleCentralManagerImpl.instance = null;
		Context application = RuntimeEnvironment.getApplication();

		IBleCentralManager manager = BleCentralManagerFactory.provideInstance(new ContextWrapper(application));
		assertSame(manager, BleCentralManagerFactory.provideInstance(application));
		// The wrapper was passed first, yet the stored context is the application, so the factory
		// keeps the application context.
		assertSame(application, ((BleCentralManagerImpl) manager).context);

		assertSame(CustomCentralManager.shared,
				BleCentralManagerFactory.provideInstance(application, CustomCentralManager.class));
		// Object neither implements the interface nor has getInstance, so null is expected.
		assertNull(BleCentralManagerFactory.provideInstance(application, Object.class));
	}
}
