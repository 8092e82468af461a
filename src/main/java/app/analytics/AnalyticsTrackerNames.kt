package app.analytics

// Other names the callers give the AnalyticsTracker object.
typealias Analytics = AnalyticsTracker
typealias DefaultAnalytics = AnalyticsTracker
typealias DefaultAnalyticsEventTracker = AnalyticsTracker
typealias AnalyticsEventTrackerImpl = AnalyticsTracker
typealias AppAnalyticsEventTracker = AnalyticsTracker
