/*
 * Checks BleScannerFactory's three outcomes: one shared default scanner that keeps the first
 * caller's context, a caller-chosen class, and an unusable class.
 */
package com.mivovio.blecommmodule.ScannerModule.scanner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ble.scanner.BleScannerImpl;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleScannerFactoryTest {

    public static class CustomScanner implements IBleScanner {
        static final CustomScanner shared = new CustomScanner();

        public static CustomScanner getInstance(Context context) {
            return shared;
        }
    }

    @Test
    public void givesSharedImplOnFirstContextCallersInstanceOrNull() {
        // Clears the static instance so that the first call below creates the scanner with the
        // wrapper.
        BleScannerImpl.instance = null;
        Context application = RuntimeEnvironment.getApplication();
        Context first = new ContextWrapper(application);

        IBleScanner scanner = BleScannerFactory.provideInstance(first);
        assertSame(scanner, BleScannerFactory.provideInstance(application));
        // Unlike the central manager, the scanner keeps the wrapper itself and not the application
        // context.
        assertSame(first, ((BleScannerImpl) scanner).context);

        // For a given class, the factory returns what that class's static getInstance gives.
        assertSame(CustomScanner.shared, BleScannerFactory.provideInstance(application, CustomScanner.class));
        assertNull(BleScannerFactory.provideInstance(application, Object.class));
    }
}
