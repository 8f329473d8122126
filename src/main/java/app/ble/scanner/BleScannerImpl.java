/*
 * Scanner implementation that holds one Context; its factory test expects the exact context of the
 * first call, even a wrapper.
 */
package app.ble.scanner;

import com.mivovio.blecommmodule.ScannerModule.scanner.IBleScanner;

import android.content.Context;

public class BleScannerImpl implements IBleScanner {

    /** The shared instance that BleScannerFactory creates and hands out. */
    public static BleScannerImpl instance;

    public final Context context;

    public BleScannerImpl(Context context) {
        this.context = context;
    }
}
