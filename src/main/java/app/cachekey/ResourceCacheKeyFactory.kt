package app.cachekey

import X4.H_2
import android.content.ContentResolver
import app.request.ContextSource
import app.resolver.configurationKey

public class ResourceCacheKeyFactory : CacheKeyFactory<H_2> {
  // Only android.resource data gets a key, with the current configuration appended.
  override fun cacheKeyFor(
    data: H_2,
    source: ContextSource,
  ): String? {
    // Appending the configuration key gives one resource a separate key per configuration; other
    // schemes return null.
    return if (data.c() == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      "$data:${source.context.resources.configuration.configurationKey()}"
    } else {
      null
    }
  }
}
