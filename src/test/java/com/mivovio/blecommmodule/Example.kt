/*
 * Gets the scanner and central manager from their factories in a Robolectric test, then parses a
 * hex advertising record and prints each field the parser found.
 */
package com.mivovio.blecommmodule

import blecomm.common.util.BleBytes
import com.mivovio.blecommmodule.Centralmodule.centralManager.BleCentralManagerFactory
import com.mivovio.blecommmodule.ScannerModule.scanner.BleScannerFactory
import com.mivovio.blecommmodule.advertisementparser.AdvRecordParserFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Run with: mvn -q test -Dtest=Example -Drecord=<hex>
 * Gets the scanner and central manager as an app would, then parses the given advertising record.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Printing the class name shows which implementation each factory picked.
        println("Scanner: ${BleScannerFactory.provideInstance(context).javaClass.name}")
        println("Central manager: ${BleCentralManagerFactory.provideInstance(context).javaClass.name}")

        // Flags 06, name "BLE Demo", TX power -8 dBm, 16-bit UUID 0D 18, manufacturer 4C 00 with 02 15
        val hex = System.getProperty("record") ?: "0201060909424C452044656D6F020AF803030D1805FF4C00021500"
        // Spaces are dropped and each two-digit pair is parsed in base 16 and then narrowed, so F8
        // becomes 248 and then the byte -8; a non-hex digit throws NumberFormatException.
        val record = hex.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // The !! stops the run with an exception if the factory gives null.
        val parser = AdvRecordParserFactory.provideInstance()!!
        // parse fills the parser's properties, so it must run before they are read below.
        parser.parse(record)

        println("Record: ${BleBytes.hexString(record, true)}")
        println("Flags: ${parser.advertisementFlag}")
        println("Local name: ${parser.localName}")
        println("Short local name: ${parser.shortLocalName}")
        println("TX power level: ${parser.txPowerLevel}")
        // When a list is null, ?. skips the mapping and null is printed.
        println("Service UUIDs 16-bit: ${parser.serviceUUIDList16Bit?.map { BleBytes.hexString(it!!, false) }}")
        println("Service UUIDs 32-bit: ${parser.serviceUUIDList32Bit?.map { BleBytes.hexString(it!!, false) }}")
        println("Service UUIDs 128-bit: ${parser.serviceUUIDList128Bit?.map { BleBytes.hexString(it!!, false) }}")
        println("Manufacturer id: ${parser.manufacturerData?.id?.let { BleBytes.hexString(it, true) }}")
        println("Manufacturer data: ${parser.manufacturerData?.data?.let { BleBytes.hexString(it, true) }}")
    }
}
