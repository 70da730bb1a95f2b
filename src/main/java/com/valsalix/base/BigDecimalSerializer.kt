/*
 * Converts BigDecimal to and from a string for kotlinx.serialization, so decimal values are
 * encoded as text rather than as numbers.
 */
package com.valsalix.base

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.math.BigDecimal

@Serializer(forClass = BigDecimal::class)
object BigDecimalSerializer : KSerializer<BigDecimal?> {
    /**
     * Declaring a STRING primitive makes formats write the value as text, which keeps every digit
     * and the scale.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.math.BigDecimal", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): BigDecimal {
        // "12.50" becomes 12.50 with scale 2; text that is not a decimal number makes toBigDecimal
        // throw NumberFormatException.
        return decoder.decodeString().toBigDecimal()
    }

    // null is written as "0"
    override fun serialize(encoder: Encoder, value: BigDecimal?) {
        // Because of this, a null that is written out reads back as BigDecimal zero, not as null.
        encoder.encodeString(value?.toString() ?: "0")
    }
}
