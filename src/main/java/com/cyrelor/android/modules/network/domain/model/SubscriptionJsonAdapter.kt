/*
 * Reads and writes Subscription objects as JSON objects with Moshi's streaming API. fromJson
 * stores each recognised key in a local variable. For each of the ten properties that have
 * defaults, it also clears one bit of an Int mask whose position matches the property's
 * constructor parameter. After the object closes, the mask decides between calling the primary
 * constructor directly and calling Kotlin's synthetic defaults constructor, which is found once by
 * reflection and cached in constructorRef. toJson writes all twelve keys in declaration order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class SubscriptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Subscription>() {
    /**
     * The index of each name here is the branch number used in fromJson, and it also equals the
     * constructor parameter position whose mask bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accountID",
        "created", "emailAddress", "planID", "provider", "providerSubscriptionID", "state",
        "storageQuotaID", "subscriptionID", "updated", "validFrom", "validUntil")

    /**
     * Used only for the two required properties, accountId and planId, whose null results fromJson
     * turns into errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "accountId")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "emailAddress")

    /**
     * Cached synthetic constructor, volatile so that a value stored by one thread is seen by
     * others. Two threads may both look it up before either stores it; each then stores an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Subscription>? = null

    /**
     * 34 is the exact length of GeneratedJsonAdapter(Subscription).
     */
    override fun toString(): String = StringBuilder(34).append("GeneratedJsonAdapter(").append("Subscription")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): Subscription {
        var accountId: String? = null
        var createdAt: Long? = null
        var emailAddress: String? = null
        var planId: String? = null
        var provider: String? = null
        var providerSubscriptionId: String? = null
        var state: String? = null
        var storageQuotaId: String? = null
        var subscriptionId: String? = null
        var updatedAt: Long? = null
        var validFrom: Long? = null
        var validUntil: Long? = null

        // All 32 bits start set, meaning every parameter uses its default; bits 0 and 3, for
        // accountId and planId, are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accountId = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once; an absent key fails later through
                    // missingProperty.
                    if (accountId == null) {
                        throw Util.unexpectedNull("accountId", "accountID", reader)
                    }
                }
                1 -> {
                    createdAt = longAdapter.fromJson(reader)
                    // Bit 1 is cleared even when the value read is null, since an explicit null is
                    // passed as a given argument rather than a default.
                    mask = mask and (0xfffffffd.toInt())
                }
                2 -> {
                    emailAddress = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xfffffffb.toInt())
                }
                3 -> {
                    planId = stringAdapter.fromJson(reader)
                    if (planId == null) {
                        throw Util.unexpectedNull("planId", "planID", reader)
                    }
                }
                4 -> {
                    provider = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffef.toInt())
                }
                5 -> {
                    providerSubscriptionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffdf.toInt())
                }
                6 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffffbf.toInt())
                }
                7 -> {
                    storageQuotaId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xffffff7f.toInt())
                }
                8 -> {
                    subscriptionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xfffffeff.toInt())
                }
                9 -> {
                    updatedAt = longAdapter.fromJson(reader)
                    mask = mask and (0xfffffdff.toInt())
                }
                10 -> {
                    validFrom = longAdapter.fromJson(reader)
                    mask = mask and (0xfffffbff.toInt())
                }
                11 -> {
                    validUntil = longAdapter.fromJson(reader)
                    mask = mask and (0xfffff7ff.toInt())
                }
                -1 -> {
                    // Unknown keys, for which selectName returns -1, are skipped name and value
                    // together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff009 is the mask with every optional bit cleared, leaving only bits 0 and 3 and
        // the unused high bits 12 to 31 set, so every property was read and no defaults are
        // needed.
        if (mask == 0xfffff009.toInt()) {
            return Subscription(accountId=accountId ?: throw Util.missingProperty("accountId",
                "accountID", reader),
                createdAt=createdAt,
                emailAddress=emailAddress,
                planId=planId ?: throw Util.missingProperty("planId", "planID", reader),
                provider=provider, providerSubscriptionID=providerSubscriptionId, state=state,
                storageQuotaID=storageQuotaId, subscriptionID=subscriptionId, updatedAt=updatedAt,
                validFrom=validFrom, validUntil=validUntil)
        } else {
            // Reached when at least one optional key was absent. The parameter list is the twelve
            // properties, then the Int mask, then the DefaultConstructorMarker type that Kotlin
            // adds to a constructor with default values.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Subscription> = this.constructorRef ?:
            Subscription::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
                Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: a JSON object lacking only created ends with mask 0xfffff00b, with bit 1
            // still set, so the constructor fills createdAt from its default. The final null is
            // the marker argument.
            return localConstructor.newInstance(accountId ?: throw Util.missingProperty("accountId", "accountID", reader), createdAt, emailAddress, planId ?: throw Util.missingProperty("planId", "planID", reader), provider, providerSubscriptionId, state, storageQuotaId, subscriptionId, updatedAt, validFrom, validUntil, mask, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Subscription?) {
        // Null is refused, so a nullable Subscription needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even for null properties; whether a null is emitted or dropped depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("accountID")
        stringAdapter.toJson(writer, value.accountId)
        writer.name("created")
        longAdapter.toJson(writer, value.createdAt)
        writer.name("emailAddress")
        nullableStringAdapter.toJson(writer, value.emailAddress)
        writer.name("planID")
        stringAdapter.toJson(writer, value.planId)
        writer.name("provider")
        nullableStringAdapter.toJson(writer, value.provider)
        writer.name("providerSubscriptionID")
        nullableStringAdapter.toJson(writer, value.providerSubscriptionID)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("storageQuotaID")
        nullableStringAdapter.toJson(writer, value.storageQuotaID)
        writer.name("subscriptionID")
        nullableStringAdapter.toJson(writer, value.subscriptionID)
        writer.name("updated")
        longAdapter.toJson(writer, value.updatedAt)
        writer.name("validFrom")
        longAdapter.toJson(writer, value.validFrom)
        writer.name("validUntil")
        longAdapter.toJson(writer, value.validUntil)
        writer.endObject()
    }
}
