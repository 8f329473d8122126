/*
 * Returns the BLE scanner to use. It is either a caller-chosen class's static
 * getInstance(Context), found and called by reflection, or a shared BleScannerImpl kept in that
 * class's static instance field and built on first request.
 */
package com.mivovio.blecommmodule.ScannerModule.scanner;

import app.ble.scanner.BleScannerImpl;
import blecomm.common.util.BleLogger;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BleScannerFactory {

    public static final String TAG = "BleScannerFactory";


    public static IBleScanner provideInstance(Context context, Class<?> bleScannerClass) {

        Method m;
        IBleScanner instance = null;

        if (bleScannerClass != null) {
            // The given class must expose a static getInstance(Context)
            try {
                // getDeclaredMethod sees only methods declared on that exact class. An inherited
                // getInstance is not found, so control ends in the catch and the result stays
                // null.
                m = bleScannerClass.getDeclaredMethod("getInstance",
                        new Class[]{Context.class});
                instance = (IBleScanner) m.invoke(null, context);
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
            // Default singleton, created under the class lock
            synchronized (BleScannerImpl.class) {
                if (BleScannerImpl.instance == null) {
                    BleScannerImpl.instance = new BleScannerImpl(context);
                }
                instance = BleScannerImpl.instance;
            }
        }

        return instance;
    }

    public static IBleScanner provideInstance(Context context) {
        return provideInstance(context, null);
    }
}
