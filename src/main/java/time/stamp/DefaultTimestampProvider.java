package time.stamp;

import java.time.OffsetDateTime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.Boxing;

public final class DefaultTimestampProvider implements TimestampProvider {
   @Override
   public Object timestampSeconds(Continuation continuation) {
      // Seconds come back as a decimal String, unlike the boxed Long from timestampMillis; neither
      // method suspends.
      return String.valueOf(OffsetDateTime.now(IsoDateTime.zone()).toEpochSecond());
   }

   @Override
   public Object timestampMillis(Continuation continuation) {
      return Boxing.boxLong(System.currentTimeMillis());
   }
}
