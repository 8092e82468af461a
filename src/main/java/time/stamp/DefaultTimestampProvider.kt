package time.stamp

import java.time.OffsetDateTime

class DefaultTimestampProvider : TimestampProvider {
   override suspend fun timestampSeconds(): String {
      // Seconds come back as a decimal String, unlike the Long from timestampMillis; neither
      // method suspends.
      return OffsetDateTime.now(IsoDateTime.zone()).toEpochSecond().toString()
   }

   override suspend fun timestampMillis(): Long {
      return System.currentTimeMillis()
   }
}
