/*
 * Models a nested result record as kotlinx.serialization classes: a top-level status string plus
 * optional sections for basic, cancel, face, ID-document and risk details. When decoding, each
 * section fills its own class. A missing nullable field becomes null, and a missing section leaves
 * that whole branch null. The classes only hold decoded values, with no shared state or required
 * call order.
 */
package com.valsalix.drabelio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DrabelioResult(
    val ekycResult:     String? = null,
    val extBasicInfo:   ExtBasicInfo? = null,
    val extCancelInfo:  ExtCancelInfo? = null,
    val extFaceInfo:    ExtFaceInfo? = null,
    val extIdInfo:      ExtIdInfo? = null,
    val extRiskInfo:    ExtRiskInfo? = null,
    val result:         Result? = null
) {
    @Serializable
    data class ExtBasicInfo(
        val certName:   String? = null,
        val certType:   String? = null
    )

    /**
     * Has no properties, so it encodes as an empty object; as a plain class, two instances are
     * equal only when they are the same object.
     */
    @Serializable
    class ExtCancelInfo

    /**
     * faceQuality and faceScore have no defaults, so a face section lacking either key fails to
     * decode instead of yielding null.
     */
    @Serializable
    data class ExtFaceInfo(
        val ekycResultFace:     String? = null,
        val faceLivenessResult: String? = null,
        val faceQuality:        Double,
        val faceScore:          Int
    )

    /**
     * docEdition is required here; every other field defaults to null when absent.
     */
    @Serializable
    data class ExtIdInfo(
        val docEdition:     Int,
        val ekycResultDoc:  String? = null,
        val ocrResult:      OcrResult? = null,
        val spoofResult:    SpoofResult? = null
    ) {
        /**
         * SerialName binds each property to an upper-case key, so the Kotlin names can change
         * without altering the wire format.
         */
        @Serializable
        data class OcrResult(
            @SerialName("CITY")
            val city: String? = null,
            @SerialName("DOB")
            val dob: String? = null,
            @SerialName("FULL_NAME")
            val fullName: String? = null,
            @SerialName("ID_NUMBER")
            val idNumber: String? = null,
            @SerialName("PLACE_OF_PERMANENT")
            val placeOfPermanent: String? = null,
            @SerialName("PROVINCE")
            val province: String? = null,
            @SerialName("RACE")
            val race: String? = null,
            @SerialName("SEX")
            val sex: String? = null
        )

        @Serializable
        data class SpoofResult(
            @SerialName("MATERIAL_CHECK")
            val materialCheck: String? = null,
            @SerialName("OTHER_CHECK")
            val otherCheck: String? = null,
            @SerialName("SCREEN_RECAPTURE_CHECK")
            val screenRecaptureCheck: String? = null,
            @SerialName("TAMPER_CHECK")
            val tamperCheck: String? = null
        )
    }

    @Serializable
    data class ExtRiskInfo(
        val ekycResultRisk:         String? = null,
        val idNetworkDetails:       String? = null,
        val otherRiskReasonDetails: String? = null,
        val strategyPassResult:     String? = null
    )

    @Serializable
    data class Result(
        val resultCode:     String? = null,
        val resultMessage:  String? = null,
        val resultStatus:   String? = null
    )
}
