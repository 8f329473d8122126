/*
 * Parses a raw BLE advertisement record into the fields inherited from IAdvRecordParser. parse
 * walks the record as a chain of length-type-data structures and hands each one to extractData.
 * extractData dispatches on the type byte to a helper that decodes the data bytes and stores the
 * result in a field. Fields are only ever assigned, never cleared, so values from an earlier parse
 * survive when a later record lacks that structure, and a repeated type keeps the last one.
 * Helpers return null instead of throwing when their bytes cannot be decoded.
 */
package com.mivovio.blecommmodule.advertisementparser

import blecomm.common.util.BleBytes
import blecomm.common.util.BleLogger

internal class AdvRecordParserParser: IAdvRecordParser() {

    companion object{
        const val TAG = "AdvRecordParserParser"

        /**
         * AD type codes matched against the type byte of each structure; a type with no branch in
         * extractData, or with no code listed here, is skipped.
         */
        const val DATA_TYPE_FLAGS: Byte = 0x01
        const val DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL: Byte = 0x02
        const val DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE: Byte = 0x03
        const val DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL: Byte = 0x04
        const val DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE: Byte = 0x05
        const val DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL: Byte = 0x06
        const val DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE: Byte = 0x07
        const val DATA_TYPE_LOCAL_NAME_SHORT: Byte = 0x08
        const val DATA_TYPE_LOCAL_NAME_COMPLETE: Byte = 0x09
        const val DATA_TYPE_TX_POWER_LEVEL: Byte = 0x0A
        const val DATA_TYPE_SERVICE_DATA_16_BIT: Byte = 0x16
        const val DATA_TYPE_SERVICE_DATA_32_BIT: Byte = 0x20
        const val DATA_TYPE_SERVICE_DATA_128_BIT: Byte = 0x21
        const val DATA_TYPE_SERVICE_SOLICITATION_UUIDS_16_BIT: Byte = 0x14
        const val DATA_TYPE_SERVICE_SOLICITATION_UUIDS_32_BIT: Byte = 0x1F
        const val DATA_TYPE_SERVICE_SOLICITATION_UUIDS_128_BIT: Byte = 0x15
        const val DATA_TYPE_MANUFACTURER_SPECIFIC_DATA: Byte = 0xFF.toByte()

        /**
         * Bit positions in the flags byte, used as indices into flagBits; the reserved positions
         * are not passed into AdvertisementFlag.
         */
        const val BIT_LE_LIMITED_DISCOVERABLE_MODE = 0
        const val BIT_LE_GENERAL_DISCOVERABLE_MODE = 1
        const val BIT_BR_EDR_SUPPORT = 2
        const val BIT_SIMULTANEOUS_LE_BR_EDR_CONTROLLER = 3
        const val BIT_SIMULTANEOUS_LE_BR_EDR_HOST = 4
        const val BIT_RESERVED_5 = 5
        const val BIT_RESERVED_6 = 6
        const val BIT_RESERVED_7 = 7

        const val MAX_DATA_LEN = 1
    }

    override fun parse(scanRecordBytes: ByteArray?) {
        try {
            // Records shorter than 3 bytes are ignored. Any exception stops the walk, including
            // reading the next length byte past the end of the array, and fields set by earlier
            // structures stay set.
            if(scanRecordBytes != null && scanRecordBytes.size >= 3){
                /**Each structure starts with a length byte that covers
                 * the type byte and the data that follow it*/
                var index = 0
                var len = scanRecordBytes[index]
                // A length byte of 0 or 1 ends the walk, as does any byte of 0x80 or more, because
                // Byte is signed and such values are negative.
                while(len >= 2){
                    // The slice is len + 1 bytes, length byte included; for 02 01 06 at index 0 it
                    // is those three bytes, and index then moves to 3.
                    extractData(scanRecordBytes.copyOfRange(index, index + len+1))
                    index += len + 1
                    len = scanRecordBytes[index]
                }
            }
        }catch (exception: Exception){
            exception.printStackTrace()
        }



    }

    /**This function process a array of bytes
     * and extract the respective data fields*/
    private fun extractData(rawPacketData: ByteArray){
        BleLogger.log(TAG, "Raw packet data = ${BleBytes.hexString(rawPacketData, true)}")
        // The length byte also counts the type byte, hence the minus one; for 02 01 06, dataLength
        // is 1, dataType is 0x01 and dataByte is [06].
        val dataLength: Int = rawPacketData[0] - 1
        val dataType: Byte = rawPacketData[1]
        val dataByte = rawPacketData.copyOfRange(2, 2+ dataLength)

        when(dataType){
            DATA_TYPE_FLAGS -> {
                advertisementFlag =  getAdvertisementFlag(dataByte)
            }

            /**Local name*/
            DATA_TYPE_LOCAL_NAME_COMPLETE -> {
                localName = extractCompleteLocalName(dataByte)
            }
            DATA_TYPE_LOCAL_NAME_SHORT -> {
                shortLocalName = extractShortName(dataByte)
            }

            /**Transmitted power*/
            DATA_TYPE_TX_POWER_LEVEL -> {
                txPowerLevel = extractTxPowerLevel(dataByte)
            }

            /**Service data, not parsed*/
            DATA_TYPE_SERVICE_DATA_16_BIT -> {
            }
            DATA_TYPE_SERVICE_DATA_32_BIT -> {
            }
            DATA_TYPE_SERVICE_DATA_128_BIT -> {
            }

            /**Service UUID list, only the complete lists are kept*/
            DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL -> {
            }
            DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE -> {
                serviceUUIDList16Bit = extractServiceUUID(dataByte, 2)
            }
            DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL -> {
            }
            DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE -> {
                serviceUUIDList32Bit = extractServiceUUID(dataByte, 4)
            }
            DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL -> {
            }
            DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE -> {
                serviceUUIDList128Bit = extractServiceUUID(dataByte, 16)
            }

            /**Service Solicitation, not parsed*/
            DATA_TYPE_SERVICE_SOLICITATION_UUIDS_16_BIT -> {
            }
            DATA_TYPE_SERVICE_SOLICITATION_UUIDS_32_BIT -> {
            }
            DATA_TYPE_SERVICE_SOLICITATION_UUIDS_128_BIT -> {
            }

            /**Manufacturer data*/
            DATA_TYPE_MANUFACTURER_SPECIFIC_DATA -> {
                manufacturerData = extractManufacturerData(dataByte)
            }
        }
    }

    /**FLAGS interpreter object*/
    private fun getAdvertisementFlag(data: ByteArray): AdvertisementFlag?{
        return try {
            // The value is written in binary and left-padded with zeros to 8 digits. For 6 that
            // gives "00000110", so slot 0 = 0, slot 1 = 1 and slot 2 = 1. Any character other than
            // 0 or 1, such as a minus sign, makes toByte throw, and the result is null.
            val bits =  BleBytes.toInt(data).toString(2)
            val fullBits = "%8s".format(bits).replace(" ", "0")
            /**Digit i of the 8 digit binary string goes into slot 7 - i, so slot n holds bit n*/
            val flagBits = ByteArray(8)
            for (i in 0..7) {
                flagBits[7 - i] = fullBits[i].toString().toByte()
            }
            AdvertisementFlag(
                flagBits[BIT_LE_LIMITED_DISCOVERABLE_MODE],
                flagBits[BIT_LE_GENERAL_DISCOVERABLE_MODE],
                flagBits[BIT_BR_EDR_SUPPORT],
                flagBits[BIT_SIMULTANEOUS_LE_BR_EDR_CONTROLLER],
                flagBits[BIT_SIMULTANEOUS_LE_BR_EDR_HOST],
            )
        }catch (exception: Exception){
            exception.printStackTrace()
            null
        }
    }


    /**Manufacturer id in the first 2 bytes,
     * the rest is the data*/
    private fun extractManufacturerData(data: ByteArray): ManufacturerData? {
        return  try {
            // Fewer than 2 data bytes make copyOfRange throw, giving null; exactly 2 bytes leave
            // an empty payload.
            val id = data.copyOfRange(0,2)
            val payload = data.copyOfRange(2, data.size)
            ManufacturerData(id, payload)
        }catch (ex: Exception){
            ex.printStackTrace()
            null
        }
    }

    private fun extractServiceUUID(data: ByteArray, size: Int): List<ByteArray?>? {

        return try {
            // The entry width passed in by extractData (2, 4 or 16 bytes) goes to
            // BleBytes.toQueue, and its entries are copied into a new mutable list. Any exception
            // yields null rather than a partial list.
            val uuIDs = BleBytes.toQueue(data, size)
            val list: MutableList<ByteArray?> = mutableListOf()
            list.addAll(uuIDs)
            list
        }catch (ex: Exception){
            ex.printStackTrace()
            null
        }

    }

    /**Extract long local name*/
    private fun extractCompleteLocalName(data: ByteArray): String? {
        return try {
            // The String constructor replaces malformed UTF-8 sequences rather than throwing.
            String(data, Charsets.UTF_8)
        }catch (exception: Exception){
            exception.printStackTrace()
            null
        }
    }

    /**extract short local name*/
    private fun extractShortName(data: ByteArray): String?{
        return try {
            String(data, Charsets.UTF_8)
        }catch (exception: Exception){
            exception.printStackTrace()
            null
        }
    }

    private fun extractTxPowerLevel(data: ByteArray): Int?{
        return try {
            BleBytes.toInt(data)
        }catch (exception: Exception){
            exception.printStackTrace()
            null
        }
    }


}
