/*
 * Returns the running device's Android API level from Build.VERSION.SDK_INT, boxed as an Integer.
 */
package unnamed;

import android.os.Build;

final class DeviceSdk {

  public static Integer getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }
}
