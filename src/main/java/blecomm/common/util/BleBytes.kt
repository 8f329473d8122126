/*
 * Byte helpers for BLE data: hex text, signed big-endian integers, and fixed-size pieces.
 */
package blecomm.common.util

import java.util.LinkedList
import java.util.Queue

object BleBytes {

    /**Two hex digits a byte, separated by spaces when spaced is true*/
    @JvmStatic
    fun hexString(bytes: ByteArray, spaced: Boolean): String {
        return bytes.joinToString(if (spaced) " " else "") { "%02X".format(it) }
    }

    /**The bytes read as one big-endian two's-complement number, so F4 gives -12*/
    @JvmStatic
    fun toInt(bytes: ByteArray): Int {
        // Starting at -1 for a negative first byte sign-extends the result, so F4 gives FFFFFFF4,
        // which is -12; an empty array gives 0, and past four bytes only the last four count.
        var value = if (bytes.isNotEmpty() && bytes[0] < 0) -1 else 0
        for (b in bytes) {
            value = (value shl 8) or (b.toInt() and 0xFF)
        }
        return value
    }

    /**The consecutive pieces of size bytes, in order; the last piece holds what is left*/
    @JvmStatic
    fun toQueue(bytes: ByteArray, size: Int): Queue<ByteArray> {
        // chunked throws if size is zero or negative.
        return bytes.toList().chunked(size).mapTo(LinkedList()) { it.toByteArray() }
    }
}
