/*
 * Wraps an Apache HttpClient response handler so that response details are written to a
 * caller-supplied metric. Response time, status code, and the content length and type (when
 * present) are recorded, and the metric is stopped before the wrapped handler sees the response.
 */
package perf.http;

import java.io.IOException;

import metrics.NetworkMetric;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import timing.Clock;

public class MetricResponseHandler implements ResponseHandler {
    public final ResponseHandler delegate;
    public final NetworkMetric metric;
    public final Clock clock;

    public MetricResponseHandler(ResponseHandler delegate, Clock clock, NetworkMetric metric) {
        this.delegate = delegate;
        this.clock = clock;
        this.metric = metric;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException {
        // The time is read first, so header parsing and the delegate's body handling fall outside
        // the measured response time.
        metric.setResponseTime(clock.now());
        metric.setHttpResponseCode(response.getStatusLine().getStatusCode());

        Long contentLength = HttpMetricsUtils.contentLength(response);
        if (contentLength != null) {
            metric.setResponsePayloadSize(contentLength);
        }
        String contentType = HttpMetricsUtils.contentType(response);
        if (contentType != null) {
            metric.setResponseContentType(contentType);
        }

        // Stopping before delegating means a delegate that throws still leaves a finished metric.
        metric.stop();
        return delegate.handleResponse(response);
    }
}
