/*
 * Tests the advertising record parser on every structure type, on null, truncated, malformed and
 * unpadded records, and on the factory's outcomes.
 */
package com.mivovio.blecommmodule.advertisementparser

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvRecordParserTest {

    internal class CustomParser : IAdvRecordParser() {
        override fun parse(scanRecordBytes: ByteArray?) {}

        companion object {
            val shared = CustomParser()

            @JvmStatic
            fun getInstance() = shared
        }
    }

    /**
     * Ints are narrowed to bytes, so 0xF4 becomes -12.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun parse(record: ByteArray?) = AdvRecordParserFactory.provideInstance()!!.apply { parse(record) }

    @Test
    fun parsesEveryKindOfStructure() {
        val uuid128 = ByteArray(16) { it.toByte() }
        // Each length counts the type byte plus the data: 0x05 covers type 0x09 and ABCD, and 0x11
        // (17) covers type 0x07 and 16 UUID bytes; the two zeros are padding.
        val parser = parse(bytes(0x02, 0x01, 0x1A) +
                bytes(0x05, 0x09, 'A'.code, 'B'.code, 'C'.code, 'D'.code) +
                bytes(0x03, 0x08, 'A'.code, 'B'.code) +
                bytes(0x02, 0x0A, 0xF4) +
                bytes(0x05, 0x03, 0x0D, 0x18, 0x0F, 0x18) +
                bytes(0x05, 0x05, 0x01, 0x02, 0x03, 0x04) +
                bytes(0x11, 0x07) + uuid128 +
                bytes(0x04, 0xFF, 0x12, 0x34, 0xAB) +
                bytes(0x00, 0x00))

        // The expected values match argument i being bit i of the flags byte, and 0x1A sets bits
        // 1, 3 and 4.
        assertEquals(IAdvRecordParser.AdvertisementFlag(0, 1, 0, 1, 1), parser.advertisementFlag)
        assertEquals("ABCD", parser.localName)
        assertEquals("AB", parser.shortLocalName)
        assertEquals(-12, parser.txPowerLevel)
        assertEquals(listOf(listOf<Byte>(0x0D, 0x18), listOf<Byte>(0x0F, 0x18)),
                parser.serviceUUIDList16Bit!!.map { it!!.toList() })
        assertArrayEquals(bytes(0x01, 0x02, 0x03, 0x04), parser.serviceUUIDList32Bit!!.single())
        assertArrayEquals(uuid128, parser.serviceUUIDList128Bit!!.single())
        assertArrayEquals(bytes(0x12, 0x34), parser.manufacturerData!!.id)
        assertArrayEquals(bytes(0xAB), parser.manufacturerData!!.data)
    }

    @Test
    fun shortBrokenAndUnpaddedRecords() {
        // A null record, and a record whose length promises two bytes but holds one, both leave
        // the fields null.
        for (record in listOf(null, bytes(0x02, 0x01))) {
            val parser = parse(record)
            assertNull(parser.advertisementFlag)
            assertNull(parser.shortLocalName)
        }

        // The manufacturer structure is too short for a two-byte id, so its data is null, yet the
        // flags and name around it are still read.
        val brokenManufacturer = parse(bytes(0x02, 0x01, 0x06, 0x02, 0xFF, 0x12, 0x03, 0x08, 'A'.code, 'B'.code, 0x00))
        assertNull(brokenManufacturer.manufacturerData)
        assertEquals(IAdvRecordParser.AdvertisementFlag(0, 1, 1, 0, 0), brokenManufacturer.advertisementFlag)
        assertEquals("AB", brokenManufacturer.shortLocalName)

        // With no trailing zero, parsing still reaches the end, and 0x04 reads as a TX power of 4.
        val unpadded = parse(bytes(0x02, 0x0A, 0x04, 0x03, 0x08, 'A'.code, 'B'.code))
        assertEquals(4, unpadded.txPowerLevel)
        assertEquals("AB", unpadded.shortLocalName)
    }

    @Test
    fun factoryGivesNewParserCallersInstanceOrNull() {
        val first = AdvRecordParserFactory.provideInstance()
        assertTrue(first is AdvRecordParserParser)
        // Two calls give different objects, so the default parser is not shared.
        assertNotSame(first, AdvRecordParserFactory.provideInstance())
        assertSame(CustomParser.shared, AdvRecordParserFactory.provideInstance(CustomParser::class.java))
        assertNull(AdvRecordParserFactory.provideInstance(String::class.java))
    }
}
