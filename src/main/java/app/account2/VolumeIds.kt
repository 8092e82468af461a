package app.account2

import app.filesystem3.VolumeEntity

// The names the volume repository gives its ids and records.

/** A volume's local (row) id. */
typealias VolumeLocalId = Long

/** A volume's mutable record id. */
typealias VolumeRemoteId = String

/** A mutable record id. */
typealias RecordId = String

/** A volume's remote id and local id, in that order. */
typealias VolumeIdentifier = Pair<VolumeRemoteId, VolumeLocalId>

/** A stored volume. */
typealias VolumeRecord = VolumeEntity

/** The items stored under a volume. */
typealias Volume = List<Any?>
