/*
 * Returns the BLE central manager to use. It is either a caller-chosen class's static
 * getInstance(Context), found and called by reflection, or a shared BleCentralManagerImpl kept in
 * that class's static instance field and built on first request.
 */
package com.mivovio.blecommmodule.Centralmodule.centralManager;

import blecomm.common.util.BleLogger;
import app.ble.central.BleCentralManagerImpl;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BleCentralManagerFactory{

	public static final String TAG = "BleCentralManagerFactory";


	public static IBleCentralManager provideInstance(Context context,Class<?> bleCentralManagerClass) {

		Method m;
		IBleCentralManager instance = null;
		
		if (bleCentralManagerClass != null) {
			// The given class must expose a static getInstance(Context)
			try {
				m = bleCentralManagerClass.getDeclaredMethod("getInstance",
						new Class[] { Context.class });
				// invoke with a null receiver works only for a static method. If the lookup or
				// call throws one of the caught exceptions, the stack trace is printed and null is
				// returned.
				instance = (IBleCentralManager) m.invoke(null, context);
				BleLogger
						.log(TAG,
								"Instance Created = "
										+ instance.getClass().getName());
			} catch (NoSuchMethodException | SecurityException
					| IllegalAccessException | IllegalArgumentException
					| InvocationTargetException e) {

				e.printStackTrace();
			}

		} else {
			// Default singleton, bound to the application context
			if (BleCentralManagerImpl.instance == null) {
				BleCentralManagerImpl.instance = new BleCentralManagerImpl(context.getApplicationContext());
			}
			instance = BleCentralManagerImpl.instance;
		}

		return instance;
	}
	
	/**
	 * Passing null always selects the default singleton branch.
	 */
	public static IBleCentralManager provideInstance(Context context) {
		return provideInstance(context,null);
	}
}
