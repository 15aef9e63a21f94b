// Stand-in for Crashlytics (a crash reporting service, not rebuilt here): the kit handed to Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
