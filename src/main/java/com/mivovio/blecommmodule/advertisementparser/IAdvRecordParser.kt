package com.mivovio.blecommmodule.advertisementparser

/**
 * Holds the decoded contents of one advertisement record as nullable, publicly writable fields. A
 * subclass's parse fills them in and callers read them afterwards; null means the structure was
 * not decoded.
 */
internal abstract class IAdvRecordParser {

    /**Flags data*/
    internal data class AdvertisementFlag(
        var bit_LE_LimitedDiscoverableMode: Byte,
        var bit_LE_GeneralDiscoverableMode: Byte,
        var bit_BR_EDR_Supported: Byte,
        var bit_Simultaneous_LE_BR_EDR_Controller: Byte,
        var bit_Simultaneous_LE_BR_EDR_Host: Byte
    )

    var advertisementFlag: AdvertisementFlag?  = null

    /**Manufacturer data*/
    internal data class ManufacturerData(
        var id: ByteArray,
        var data: ByteArray
    )
    /**
     * ManufacturerData is a data class over ByteArray properties, so its equals and hashCode
     * compare the arrays by reference, not by contents.
     */
    var manufacturerData: ManufacturerData?  = null

    /**Service data*/
    internal class ServiceData{

    }
    var serviceData: ServiceData? = null

    var serviceUUIDList16Bit: List<ByteArray?>? = null

    var serviceUUIDList32Bit: List<ByteArray?>? = null

    var serviceUUIDList128Bit: List<ByteArray?>? = null

    var txPowerLevel: Int? = null

    var shortLocalName: String? = null

    var localName: String? = null

    var isConnectable: Boolean? = null

    var isLegacyAdvertisement: Boolean? = null



    /**
     * The default null lets parse() be called with no record, in which case AdvRecordParserParser
     * assigns nothing.
     */
    abstract fun parse(scanRecordBytes: ByteArray? = null)

}
