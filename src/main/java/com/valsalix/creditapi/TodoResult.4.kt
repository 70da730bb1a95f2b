package com.valsalix.creditapi

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Serializable
class TodoResult {
    /**
     * Every property is nullable, so a payload may omit or null any of them; size and overdueNum
     * are plain integers with no range check in this class.
     */
    @Serializable
    data class TodoGroupDto(
        val creditDtos: List<TodoItem?>?,
        val eddaDtos: List<TodoItem?>?,
        val mgmDtos: List<TodoItem?>?,
        val paymentDtos: List<TodoItem?>?,
        val repaymentDtos: List<TodoItem?>?,
        val cnName: String?,
        val enName: String?,
        val name: String?,
        val size: Int?,
        val type: String?,
        val overdueNum: Int?
    ) {
        // Serializer for TodoGroupDto; all eleven elements are optional and nullable.
        @Deprecated(
            message = "This synthesized declaration should not be used directly",
            replaceWith = ReplaceWith(expression = ""),
            level = DeprecationLevel.HIDDEN
        )
        /**
         * Each member below uses element indices 0 to 10 in constructor-parameter order, from
         * creditDtos at 0 to overdueNum at 10.
         */
        object `$serializer` : GeneratedSerializer<TodoGroupDto> {
            /**
             * The descriptor is built once, when the object is initialised; the count 11 passed
             * here must equal the number of addElement calls, and the string is the serial name
             * formats see for this class.
             */
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor(
                    "com.valsalix.creditapi.TodoResult.TodoGroupDto",
                    this,
                    11).apply {
                    // Element indices come from call order, so inserting or moving an addElement
                    // call renumbers every later element and must be mirrored in childSerializers
                    // and in both branches of deserialize.
                    addElement(
                        "creditDtos",
                        isOptional = true
                    )
                    addElement(
                        "eddaDtos",
                        isOptional = true
                    )
                    addElement(
                        "mgmDtos",
                        isOptional = true
                    )
                    addElement(
                        "paymentDtos",
                        isOptional = true
                    )
                    addElement(
                        "repaymentDtos",
                        isOptional = true
                    )
                    addElement(
                        "cnName",
                        isOptional = true
                    )
                    addElement(
                        "enName",
                        isOptional = true
                    )
                    addElement(
                        "name",
                        isOptional = true
                    )
                    // Index 8, the first of the two Int elements; its bit in the decode mask is
                    // 256.
                    addElement(
                        "size",
                        isOptional = true
                    )
                    addElement(
                        "type",
                        isOptional = true
                    )
                    addElement(
                        "overdueNum",
                        isOptional = true
                    )
                }

            /**
             * Position in this array is the element index, so entry 0 serves creditDtos and entry
             * 10 serves overdueNum. The five list entries wrap ArrayListSerializer in nullable so
             * that a whole list may be null, matching the nullable list properties.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                ArrayListSerializer(TodoItem.serializer()).nullable,
                ArrayListSerializer(TodoItem.serializer()).nullable,
                ArrayListSerializer(TodoItem.serializer()).nullable,
                ArrayListSerializer(TodoItem.serializer()).nullable,
                ArrayListSerializer(TodoItem.serializer()).nullable,
                StringSerializer.nullable,
                StringSerializer.nullable,
                StringSerializer.nullable,
                IntSerializer.nullable,
                StringSerializer.nullable,
                IntSerializer.nullable
            )

            override fun deserialize(decoder: Decoder): TodoGroupDto =
                decoder.decodeStructure(descriptor) {
                    // Each local starts as null, and the loop branch passes it back as the
                    // previous value, so an element absent from the input reaches the constructor
                    // as null.
                    var input1: List<TodoItem?>? = null
                    var input2: List<TodoItem?>? = null
                    var input3: List<TodoItem?>? = null
                    var input4: List<TodoItem?>? = null
                    var input5: List<TodoItem?>? = null
                    var input6: String? = null
                    var input7: String? = null
                    var input8: String? = null
                    var input9: Int? = null
                    var input10: String? = null
                    var input11: Int? = null
                    // Bit n is set once element n has been read; for example, input holding only
                    // name and size sets bits 7 and 8, giving 128 + 256 = 384.
                    var bitMask0 = 0
                    // decodeSequentially returns true only for decoders that promise every element
                    // in index order, so this branch reads indices 0 to 10 without asking for
                    // them; 2047 is binary eleven ones, bits 0 to 10.
                    if (decodeSequentially()) {
                        // One item serializer is shared across the five list reads here, while the
                        // loop branch builds a new list serializer for each list element it meets.
                        val itemSerializer = TodoItem.serializer()
                        input1 = decodeNullableSerializableElement(descriptor, 0, ArrayListSerializer(itemSerializer), null)
                        input2 = decodeNullableSerializableElement(descriptor, 1, ArrayListSerializer(itemSerializer), null)
                        input3 = decodeNullableSerializableElement(descriptor, 2, ArrayListSerializer(itemSerializer), null)
                        input4 = decodeNullableSerializableElement(descriptor, 3, ArrayListSerializer(itemSerializer), null)
                        input5 = decodeNullableSerializableElement(descriptor, 4, ArrayListSerializer(itemSerializer), null)
                        input6 = decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
                        input7 = decodeNullableSerializableElement(descriptor, 6, StringSerializer, null)
                        input8 = decodeNullableSerializableElement(descriptor, 7, StringSerializer, null)
                        input9 = decodeNullableSerializableElement(descriptor, 8, IntSerializer, null)
                        input10 = decodeNullableSerializableElement(descriptor, 9, StringSerializer, null)
                        input11 = decodeNullableSerializableElement(descriptor, 10, IntSerializer, null)
                        // all eleven elements present
                        bitMask0 = 2047
                    } else {
                        // Keys may arrive in any order and in any subset, and the loop ends only
                        // when the decoder reports DECODE_DONE.
                        loop@ while (true) {
                            // decodeElementIndex maps the next key to its descriptor index; any
                            // index outside 0 to 10 ends decoding with UnknownFieldException.
                            when (val i = decodeElementIndex(descriptor)) {
                                CompositeDecoder.DECODE_DONE -> break@loop
                                // The value read so far is passed as the previous value, which
                                // matters only if the same key appears twice; the OR on the
                                // bitmask leaves the bit set either way.
                                0 -> {
                                    input1 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        ArrayListSerializer(TodoItem.serializer()),
                                        input1
                                    )
                                    bitMask0 = bitMask0 or (1 shl 0)
                                }
                                1 -> {
                                    input2 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        ArrayListSerializer(TodoItem.serializer()),
                                        input2
                                    )
                                    bitMask0 = bitMask0 or (1 shl 1)
                                }
                                2 -> {
                                    input3 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        ArrayListSerializer(TodoItem.serializer()),
                                        input3
                                    )
                                    bitMask0 = bitMask0 or (1 shl 2)
                                }
                                3 -> {
                                    input4 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        ArrayListSerializer(TodoItem.serializer()),
                                        input4
                                    )
                                    bitMask0 = bitMask0 or (1 shl 3)
                                }
                                4 -> {
                                    input5 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        ArrayListSerializer(TodoItem.serializer()),
                                        input5
                                    )
                                    bitMask0 = bitMask0 or (1 shl 4)
                                }
                                // Indices 5, 6, 7 and 9 are the string elements cnName, enName,
                                // name and type, each read with StringSerializer.
                                5 -> {
                                    input6 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        StringSerializer,
                                        input6
                                    )
                                    bitMask0 = bitMask0 or (1 shl 5)
                                }
                                6 -> {
                                    input7 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        StringSerializer,
                                        input7
                                    )
                                    bitMask0 = bitMask0 or (1 shl 6)
                                }
                                7 -> {
                                    input8 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        StringSerializer,
                                        input8
                                    )
                                    bitMask0 = bitMask0 or (1 shl 7)
                                }
                                // Index 8 is read with IntSerializer; how non-integer input is
                                // handled is left to the decoder in use.
                                8 -> {
                                    input9 =
                                            decodeNullableSerializableElement(
                                                descriptor,
                                                i,
                                                IntSerializer,
                                                input9
                                            )
                                    bitMask0 = bitMask0 or (1 shl 8)
                                }
                                9 -> {
                                    input10 = decodeNullableSerializableElement(
                                        descriptor,
                                        i,
                                        StringSerializer,
                                        input10
                                    )
                                    bitMask0 = bitMask0 or (1 shl 9)
                                }
                                // Index 10 is the last element and owns the highest bit, 1024;
                                // adding a twelfth element would need bit 11 and a full mask of
                                // 4095 in the sequential branch.
                                10 -> {
                                    input11 =
                                            decodeNullableSerializableElement(
                                        descriptor,
                                                i,
                                                IntSerializer,
                                                input11
                                    )
                                    bitMask0 = bitMask0 or (1 shl 10)
                                }
                                else -> throw UnknownFieldException(i)
                            }
                        }
                    }
                    // This call takes the bitmask first, then the eleven values in index order and
                    // a final null, so its argument order must follow the descriptor exactly.
                    TodoGroupDto(
                        bitMask0,
                        input1,
                        input2,
                        input3,
                        input4,
                        input5,
                        input6,
                        input7,
                        input8,
                        input9,
                        input10,
                        input11,
                        null)
                }

            /**
             * Encoding opens a structure with the same descriptor used for decoding, so both
             * directions share one element numbering.
             */
            override fun serialize(encoder: Encoder, value: TodoGroupDto) =
                encoder.encodeStructure(descriptor) {
                    // The value, the open composite encoder and the descriptor are passed
                    // together, so write$Self writes into this structure instead of opening
                    // another one.
                    TodoGroupDto.`write$Self`(value, this, descriptor)
                }
        }
    }
}
