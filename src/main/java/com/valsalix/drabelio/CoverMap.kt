/*
 * Maps a DrabelioResult's OCR fields into an Identity.
 */
package com.valsalix.drabelio

fun DrabelioResult.toIdentity(): Identity {
    // A null extIdInfo, ocrResult or field yields an empty string, so a missing OCR result gives
    // an Identity whose fields are all empty.
    return Identity(
        city = this.extIdInfo?.ocrResult?.city ?: "",
        dob = this.extIdInfo?.ocrResult?.dob ?: "",
        fullName = this.extIdInfo?.ocrResult?.fullName ?: "",
        idNumber = this.extIdInfo?.ocrResult?.idNumber ?: "",
        placeOfPermanent = this.extIdInfo?.ocrResult?.placeOfPermanent ?: "",
        province = this.extIdInfo?.ocrResult?.province ?: "",
        race = this.extIdInfo?.ocrResult?.race ?: "",
        sex = this.extIdInfo?.ocrResult?.sex ?: ""
    )
}
