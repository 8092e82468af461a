package tracking

// The name NavigationViewModel gives the app.analytics.AnalyticsTracker object.
typealias Analytics = app.analytics.AnalyticsTracker
