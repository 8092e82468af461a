/*
 * Converts UserData to and from a JSON object for Moshi. fromJson matches each name against
 * options by index and reads the value through a cached delegate adapter. For each defaulted
 * property it sees, it clears one bit in mask0. The final mask decides whether the plain
 * constructor or Kotlin's synthetic defaults constructor builds the object. toJson writes all
 * eight names in a fixed order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.cyrelor.android.modules.network.domain.model.json.adapter.ForceToBoolean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserData>() {
  /**
   * selectName returns an index into this list, so the when branches in fromJson must keep this
   * order: 0 is email and 7 is sub.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "email_verified", "family_name",
      "given_name", "name", "nickname", "picture", "sub")

  /**
   * All seven nullable string properties share this one adapter.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Because this lookup carries the ForceToBoolean qualifier, Moshi supplies whatever adapter is
   * registered for that qualifier on Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      setOf(ForceToBoolean()),
      "isEmailVerified")

  private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * This is filled by the first fromJson call that needs defaults. Volatile makes the write
   * visible to other threads, and two racing threads may each perform the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<UserData>? = null

  public override fun fromJson(reader: JsonReader): UserData {
    var email: String? = null
    var isEmailVerified: Boolean? = false
    var familyName: String? = null
    var givenName: String? = null
    var name: String? = null
    var nickname: String? = null
    var picture: String? = null
    var userId: String? = null
    // Each cleared bit marks a defaulted property that was present in the JSON.
    var mask0 = -1

    reader.beginObject()
    // A repeated name overwrites the earlier value and clears the same bit again, so a duplicate
    // key keeps its last value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          isEmailVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEmailVerified",
              "email_verified", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          familyName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          givenName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          nickname = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          picture = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        // userId has no default and no mask bit. An explicit null throws here, while an absent sub
        // throws later through missingProperty.
        7 -> userId = userIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "sub",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -128 is -1 with the low seven bits 0x1 through 0x40 cleared, which means all seven defaulted
    // fields were present. If only picture is missing, bit 0x40 stays set, mask0 is -64 and the
    // else branch runs.
    if (mask0 == -128) {
      // Every defaulted property was present, so the primary constructor can be used.
      return UserData(
          email = email,
          isEmailVerified = isEmailVerified as Boolean,
          familyName = familyName,
          givenName = givenName,
          name = name,
          nickname = nickname,
          picture = picture,
          userId = userId ?: throw Util.missingProperty("userId", "sub", reader)
      )
    } else {
      // Missing properties are filled in by the synthetic defaults constructor.
      val localConstructor: Constructor<UserData> = this.constructorRef
          ?: UserData::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Set bits in mask0 tell Kotlin's defaults constructor which parameters to replace with
      // their declared defaults. The trailing null fills the DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          email,
          isEmailVerified,
          familyName,
          givenName,
          name,
          nickname,
          picture,
          userId ?: throw Util.missingProperty("userId", "sub", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Null strings also go through stringAdapter, so whether they appear in the output depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: UserData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("email_verified")
    booleanAdapter.toJson(writer, value.isEmailVerified)
    writer.name("family_name")
    stringAdapter.toJson(writer, value.familyName)
    writer.name("given_name")
    stringAdapter.toJson(writer, value.givenName)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("picture")
    stringAdapter.toJson(writer, value.picture)
    writer.name("sub")
    userIdAdapter.toJson(writer, value.userId)
    writer.endObject()
  }

  /**
   * Capacity 30 fits the result exactly: 21 characters for the prefix, 8 for UserData and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserData").append(')')
    }
}
