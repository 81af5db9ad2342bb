/*
 * Models an ID-card OCR result in which the face and back sides share the Face shape, and the
 * nested Data holds the recognised text fields.
 */
package com.dratetra.mall.blocktrade.mvp.model.login

import java.io.Serializable

data class OcrIdcardEntity(val face: Face, val back: Face) :
    Serializable {
    /**
     * Every nested level is Serializable, because Java serialization fails on any reachable
     * non-serializable object. The elements of prism_keyValueInfo, typed Any, must also be
     * serializable at runtime.
     */
    data class Face(
        val algo_version: String, val angle: Double,
        val data: Data,
        val ftype: Double, val height: Double, val orgHeight: Double, val orgWidth: Double,
        val prism_keyValueInfo: List<Any>,
        val width: Double
    ) : Serializable {
        data class Data(
            val address: String, val birthDate: String, val ethnicity: String, val idNumber: String,
            val issueAuthority: String, val name: String,
            val sex: String, val validPeriod: String
        ) : Serializable
    }

}
