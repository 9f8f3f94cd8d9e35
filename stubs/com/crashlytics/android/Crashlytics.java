// Stand-in for Crashlytics, which no registry here serves: a Fabric kit that sends no report.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
