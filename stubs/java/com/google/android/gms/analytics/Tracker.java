// Stand-in for Google Analytics (a service that can't be reached here): a tracker that records nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
