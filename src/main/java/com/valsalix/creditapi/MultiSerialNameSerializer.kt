package com.valsalix.creditapi

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@ExperimentalSerializationApi
object MultiSerialNameSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = SerialDescriptor(
        "MultiSerialNameSerializer",
        String.serializer().descriptor
    )

    override fun deserialize(decoder: Decoder): String = decoder.decodeStructure(descriptor) {
        var index = decodeElementIndex(descriptor)
        // Throws IllegalStateException if no element index is decoded; the parts are then read
        // until the last one and joined with commas, as serialize split them.
        check(index >= 0) { "No valid element found" }
        val parts = ArrayList<String>()
        while (index >= 0) {
            parts.add(decodeStringElement(descriptor, index))
            index = decodeElementIndex(descriptor)
        }
        parts.joinToString(",")
    }

    // Writes each comma-separated part of the value as its own element
    override fun serialize(encoder: Encoder, value: String) =
        encoder.encodeStructure(descriptor) {
            // Each part goes to the element at its position, e.g. "a,b" writes "a" at 0 and "b" at
            // 1; a value without commas writes one element.
            value.split(",").forEachIndexed { index, option ->
                encodeStringElement(descriptor, index, option)
            }
        }
}
