/*
 * Converts UserProfile to and from a JSON object for Moshi. fromJson matches each name against
 * options by index and reads the value through one of two delegate adapters. For each of the five
 * defaulted properties it sees, it clears one bit in mask0. The final mask picks the plain
 * constructor or Kotlin's synthetic defaults constructor, which is cached in constructorRef.
 * toJson writes all eight names in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserProfileJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserProfile>() {
  /**
   * selectName returns an index into this list, so the when branches in fromJson must keep this
   * order: 0 is encryptedReadKey and 7 is userId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("encryptedReadKey",
      "encryptedWorkspaceId", "keyRoot", "passphraseType", "pelriLorMid", "referrerId",
      "userAccountID", "userId")

  /**
   * All seven nullable string properties share this one adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "encryptedReadKey")

  private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * This is filled by the first fromJson call that needs defaults. Volatile makes the write
   * visible to other threads, and racing threads may each perform the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<UserProfile>? = null

  public override fun fromJson(reader: JsonReader): UserProfile {
    var encryptedReadKey: String? = null
    var workspaceMutableRecordId: String? = null
    var keyRoot: String? = null
    var passphraseType: String? = null
    var pelriLorDirectoryMutableRecordId: String? = null
    var referrerId: String? = null
    var accountId: String? = null
    var userId: String? = null
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // encryptedReadKey and workspaceMutableRecordId have no defaults, so they clear no bit. If
        // absent, they stay null and are passed on as null.
        0 -> encryptedReadKey = stringAdapter.fromJson(reader)
        1 -> workspaceMutableRecordId = stringAdapter.fromJson(reader)
        2 -> {
          keyRoot = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          passphraseType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          pelriLorDirectoryMutableRecordId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          referrerId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          accountId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        // userId has no mask bit. An explicit null throws here, while an absent key throws later
        // through missingProperty.
        7 -> userId = userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -125 is -1 with bits 0x4 through 0x40 cleared for the five defaulted fields, and bits 0x1
    // and 0x2 are never cleared. If only referrerId is missing, bit 0x20 stays set, mask0 is -93
    // and the else branch runs.
    if (mask0 == -125) {
      // Every defaulted property was present, so the primary constructor can be used.
      return UserProfile(
          encryptedReadKey = encryptedReadKey,
          workspaceMutableRecordId = workspaceMutableRecordId,
          keyRoot = keyRoot,
          passphraseType = passphraseType,
          pelriLorDirectoryMutableRecordId = pelriLorDirectoryMutableRecordId,
          referrerId = referrerId,
          accountId = accountId,
          userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor.
      val localConstructor: Constructor<UserProfile> = this.constructorRef
          ?: UserProfile::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Set bits in mask0 tell Kotlin's defaults constructor which parameters take their declared
      // defaults. The trailing null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          encryptedReadKey,
          workspaceMutableRecordId,
          keyRoot,
          passphraseType,
          pelriLorDirectoryMutableRecordId,
          referrerId,
          accountId,
          userId ?: throw Util.missingProperty("userId", "userId", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Null strings also go through stringAdapter, so whether they appear in the output depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: UserProfile?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("encryptedReadKey")
    stringAdapter.toJson(writer, value.encryptedReadKey)
    writer.name("encryptedWorkspaceId")
    stringAdapter.toJson(writer, value.workspaceMutableRecordId)
    writer.name("keyRoot")
    stringAdapter.toJson(writer, value.keyRoot)
    writer.name("passphraseType")
    stringAdapter.toJson(writer, value.passphraseType)
    writer.name("pelriLorMid")
    stringAdapter.toJson(writer, value.pelriLorDirectoryMutableRecordId)
    writer.name("referrerId")
    stringAdapter.toJson(writer, value.referrerId)
    writer.name("userAccountID")
    stringAdapter.toJson(writer, value.accountId)
    writer.name("userId")
    userIdAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  /**
   * Capacity 33 fits the result exactly: 21 characters for the prefix, 11 for UserProfile and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserProfile").append(')')
    }
}
