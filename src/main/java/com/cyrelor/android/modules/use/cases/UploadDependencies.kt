package com.cyrelor.android.modules.use.cases

import app.filesystem3.MutableRecord2.SizedMutableRecord.MetadataMutableRecord
import app.filesystem3.withName
import time.stamp.TimestampProvider

/** The constructor's dependency names for the types that do the work. */
typealias GetParentReferenceIdMappingUseCase = app.filesystem.SaveItemTask
typealias ReadKeyLocalDataSource = app.storage.KeyProvider
typealias RefreshAccountUseCase = app.filesystem.ConnectTask

/** Records take their dates as epoch seconds. */
internal suspend fun TimestampProvider.timestamp(): String = timestampSeconds()

internal fun MetadataMutableRecord.withTimestamp(updateDate: String?): MetadataMutableRecord = withName(updateDate)
