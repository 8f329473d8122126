/*
 * Thin wrapper that sends every message to the log at debug level.
 */
package blecomm.common.util

import android.util.Log

object BleLogger {

    /**Writes a debug line to Android's log*/
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
