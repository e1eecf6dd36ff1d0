/*
 * Serializes a caller-built language_pack_msg as given, takes operateType from the message's own
 * operation, and pairs the bytes with confirmCommandByteArray().
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.Common.service_type_index
import com.melnevel.blelib.bean.LanguagePack.language_pack_msg

class LanguagePackServiceFactory : BaseFactory() {
    override val mainServiceType get() = service_type_index.enum_SERVICE_TYPE_INDEX_LANGUAGE

    fun getMessage(msg: language_pack_msg): Pair<ByteArray, ByteArray> {
        data = msg.toByteArray()
        operateType = msg.operateType.number.toByte()

        return Pair(data, confirmCommandByteArray())
    }
}
