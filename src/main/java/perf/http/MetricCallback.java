/*
 * Wraps an OkHttp callback so that each asynchronous call also reports a network metric before the
 * wrapped callback runs. A failure fills the metric from the request and the clock, then logs it.
 * A response hands the metric to the Firebase OkHttp helper, along with the start time and a fresh
 * clock reading.
 */
package perf.http;

import transport.TimeSource;

import timing.Clock;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import metrics.NetworkMetric;

import java.io.IOException;

public class MetricCallback implements Callback {
    public final Callback delegate;
    public final NetworkMetric metric;
    public final long startTime;
    public final Clock clock;

    public MetricCallback(Callback delegate, TimeSource timeSource, Clock clock, long startTime) {
        this.delegate = delegate;
        // Each callback owns its own metric, built from the time source, so one instance should
        // serve one call.
        this.metric = NetworkMetric.create(timeSource);
        this.startTime = startTime;
        this.clock = clock;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Request request = call.request();
        if (request != null) {
            HttpUrl url = request.url();
            if (url != null) {
               metric.setUrl(url.uri().toString());
            }

            if (request.body() != null) {
                metric.setRequestPayloadSize(request.body());
            }
        }
        // The start time comes from the caller, and the end time is read here, so the metric spans
        // from the caller's start to failure delivery.
        metric.setRequestStartTime(startTime);
        metric.setResponseTime(clock.now());
        HttpMetricsUtils.logMetric(metric);
        // The delegate is called only after logging, so the metric is recorded even if the
        // delegate throws.
        delegate.onFailure(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The clock is read before metric reporting, so the helper's own work does not stretch the
        // measured response time.
        long responseTimeMs = clock.now();
        FirebasePerfOkHttpClient.sendNetworkMetric(response, metric, startTime, responseTimeMs);

        delegate.onResponse(call, response);
    }
}
