/*
 * Builds an advertisement-record parser. With no class it returns a new AdvRecordParserParser;
 * otherwise it calls that class's static no-argument getInstance by reflection. Both
 * provideInstance overloads delegate to createInstance.
 */
package com.mivovio.blecommmodule.advertisementparser

import android.annotation.SuppressLint
import blecomm.common.util.BleLogger

internal class AdvRecordParserFactory {

    companion object {

        const val TAG = "AdvRecordParserFactory"

        @JvmStatic
        fun provideInstance(c: Class<*>?): IAdvRecordParser? {
            return createInstance(c)
        }

        @JvmStatic
        fun provideInstance(): IAdvRecordParser? {
            return createInstance(null)
        }

        fun createInstance(c: Class<*>?): IAdvRecordParser?{
           return if(c != null){
               try {
                   /**Invoke the getInstance function*/
                   @SuppressLint("DiscouragedPrivateApi")
                   val getInstanceMethod = c.getDeclaredMethod("getInstance")
                   // A null receiver only works for a static method. A missing method, a failed
                   // call, or a result that is not an IAdvRecordParser is caught below and yields
                   // null.
                   val instance: Any? = getInstanceMethod.invoke(null)
                   BleLogger.log(TAG, "Instance Created = ${(instance as IAdvRecordParser).javaClass.name}")
                   instance
               }catch (exception: Exception){
                   exception.printStackTrace()
                   null
               }
           }else{
               AdvRecordParserParser()
           }
        }
    }
}
