package ue

import ee.HttpClient
import ee.HttpRequest
import re.EventSourceImpl

/**
 * Convenience methods to create a new factory for creating [EventSource] instances.
 */
object EventSourceFactories {
  /**
   * Returns a new request factory with the specified [client].
   */
  @JvmStatic
  fun newFactory(client: HttpClient): EventSource.RequestFactory {
    return EventSource.RequestFactory { request, listener -> newEventSource(client, request, listener) }
  }
}

/**
 * [client] and [request] used to establish and connect to the EventSource, and [listener] used to produce events.
 */
private fun newEventSource(client: HttpClient, request: HttpRequest, listener: EventListener): EventSource {
  // An Accept header already on the request is kept; text/event-stream is added only when none is
  // set.
  val req = if (request.header("Accept") == null) {
    request.newBuilder()
      .addHeader("Accept", "text/event-stream")
      .build()
  } else {
    request
  }

  // connect is called before returning, so callers receive a source that has already started
  // connecting.
  return EventSourceImpl(req, listener).apply {
    connect(client)
  }
}
