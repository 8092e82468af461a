/*
 * Reads and writes Account as a JSON object by hand, using one Moshi adapter per value type.
 * fromJson matches each key against options by index, decodes it into a local and skips unknown
 * keys. It builds the Account once the object ends, failing only when accountId is null or
 * missing. toJson delegates to writeAccount, which emits every key in the options order.
 */
package com.cyrelor.android.modules.network.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AccountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Account>() {
  /**
   * The index of each name here is the case number selectName returns in fromJson, so this list
   * and the when branches must stay in the same order.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "accountId",
      "additionalQuotas",
      "availableStorage",
      "balanceContributionGBH",
      "currentHiveRate",
      "currentMonthContributionGBH",
      "lifeTimeContributionGBH",
      "offsetPercentage",
      "referralId",
      "subscriptions",
      "usedStorage",
    )

  private val accountIdAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "accountId")

  private val additionalQuotasAdapter: JsonAdapter<List<Account.StorageQuota>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Account.StorageQuota::class.java),
      emptySet(),
      "additionalQuotas",
    )

  /**
   * Shared by both Long fields; the third argument is only a label, so this one instance also
   * decodes usedStorage.
   */
  private val longAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.javaObjectType, emptySet(), "availableSpaceAmountInGibiBytes")

  /**
   * One instance decodes all five Double fields.
   */
  private val doubleAdapter: JsonAdapter<Double?> =
    moshi.adapter(Double::class.javaObjectType, emptySet(), "balanceContributionInGigaBytesPerHour")

  private val referralIdAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "referralId")

  private val subscriptionsAdapter: JsonAdapter<List<Subscription>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Subscription::class.java),
      emptySet(),
      "subscriptions",
    )

  override fun toJson(writer: JsonWriter, value: Account?) {
    writeAccount(writer, value)
  }

  override fun fromJson(reader: JsonReader): Account {
    // Locals start null, so an absent key leaves its field null, and a key seen twice keeps the
    // last value.
    var accountId: String? = null
    var additionalQuotas: List<Account.StorageQuota>? = null
    var availableStorage: Long? = null
    var balanceContributionGBH: Double? = null
    var currentHiveRate: Double? = null
    var currentMonthContributionGBH: Double? = null
    var lifeTimeContributionGBH: Double? = null
    var offsetPercentage: Double? = null
    var referralId: String? = null
    var subscriptions: List<Subscription>? = null
    var usedStorage: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index into options, or -1 when the name is not listed.
      when (reader.selectName(options)) {
        0 -> {
          accountId = accountIdAdapter.fromJson(reader)
          // An explicit JSON null for accountId fails here with unexpectedNull, unlike the
          // missingProperty failure below when the key never appears.
          accountId ?: throw Util.unexpectedNull("accountId", "accountId", reader)
        }

        1 -> additionalQuotas = additionalQuotasAdapter.fromJson(reader)

        2 -> availableStorage = longAdapter.fromJson(reader)

        3 -> balanceContributionGBH = doubleAdapter.fromJson(reader)

        4 -> currentHiveRate = doubleAdapter.fromJson(reader)

        5 -> currentMonthContributionGBH = doubleAdapter.fromJson(reader)

        6 -> lifeTimeContributionGBH = doubleAdapter.fromJson(reader)

        7 -> offsetPercentage = doubleAdapter.fromJson(reader)

        8 -> referralId = referralIdAdapter.fromJson(reader)

        9 -> subscriptions = subscriptionsAdapter.fromJson(reader)

        10 -> usedStorage = longAdapter.fromJson(reader)

        -1 -> {
          // Both the unknown name and its whole value, nested objects included, are skipped; for
          // example, {"accountId":"a","extra":{"x":1}} yields Account with accountId "a" and all
          // else null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Account(
      accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
      additionalQuotas = additionalQuotas,
      availableSpaceAmountInGibiBytes = availableStorage,
      balanceContributionInGigaBytesPerHour = balanceContributionGBH,
      currentHiveRate = currentHiveRate,
      currentMonthContributionInGigaBytesPerHour = currentMonthContributionGBH,
      lifeTimeContributionInGigaBytesPerHour = lifeTimeContributionGBH,
      offsetPercentage = offsetPercentage,
      referralId = referralId,
      subscriptions = subscriptions,
      usedSpaceAmountInBytes = usedStorage,
    )
  }

  fun writeAccount(writer: JsonWriter, account: Account?) {
    // A null account is rejected rather than written as JSON null; callers that need null must
    // wrap this adapter with nullSafe().
    account ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    // Every key is written in the options order, with nullable values handed to their adapters as
    // they are.
    writer.beginObject()
    writer.name("accountId")
    accountIdAdapter.toJson(writer, account.accountId)
    writer.name("additionalQuotas")
    additionalQuotasAdapter.toJson(writer, account.additionalQuotas)
    writer.name("availableStorage")
    longAdapter.toJson(writer, account.availableSpaceAmountInGibiBytes)
    writer.name("balanceContributionGBH")
    doubleAdapter.toJson(writer, account.balanceContributionInGigaBytesPerHour)
    writer.name("currentHiveRate")
    doubleAdapter.toJson(writer, account.currentHiveRate)
    writer.name("currentMonthContributionGBH")
    doubleAdapter.toJson(writer, account.currentMonthContributionInGigaBytesPerHour)
    writer.name("lifeTimeContributionGBH")
    doubleAdapter.toJson(writer, account.lifeTimeContributionInGigaBytesPerHour)
    writer.name("offsetPercentage")
    doubleAdapter.toJson(writer, account.offsetPercentage)
    writer.name("referralId")
    referralIdAdapter.toJson(writer, account.referralId)
    writer.name("subscriptions")
    subscriptionsAdapter.toJson(writer, account.subscriptions)
    writer.name("usedStorage")
    longAdapter.toJson(writer, account.usedSpaceAmountInBytes)
    writer.endObject()
  }

  /**
   * 29 is the exact length: 21 for "GeneratedJsonAdapter(", 7 for "Account" and 1 for ")".
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Account").append(')')
  }
}
