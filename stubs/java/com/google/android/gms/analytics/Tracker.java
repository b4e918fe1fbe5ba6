// Stand-in for Google Analytics (a service that can't be reached here): a tracker that records nothing.
// The registry serves play-services-analytics (17.0.0) with its services only; this class is in
// play-services-analytics-impl, which it does not serve (tried 16.0.8 to 18.1.1).
package com.google.android.gms.analytics;

public class Tracker {
}
