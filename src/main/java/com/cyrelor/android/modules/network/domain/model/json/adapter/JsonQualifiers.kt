package com.cyrelor.android.modules.network.domain.model.json.adapter

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Boolean that is read through [ForceToBooleanJsonAdapter].
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForceToBoolean

/**
 * Marks a value that travels as a JSON string holding JSON, read through [json.adapter.JsonStringAdapterFactory].
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonString

/**
 * Marks a List decoded by [LenientListAdapter], which drops the elements that fail to decode.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LenientList

/**
 * Marks a Map decoded by [LenientMapAdapter], which drops the entries that fail to decode.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class LenientMap
