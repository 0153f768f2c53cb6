/*
 * Forwards each check to Kotlin's Intrinsics, so a failing check throws whatever Intrinsics
 * throws. The private constructor keeps the class from being instantiated.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The name the files give kotlin.jvm.internal.Intrinsics; each check hands on to it.
 */
public final class Preconditions {
  private Preconditions() {
  }

  public static void checkNotNull(Object value) {
    Intrinsics.checkNotNull(value);
  }

  public static void checkNotNull(Object value, String message) {
    Intrinsics.checkNotNull(value, message);
  }

  /**
   * Throws on null, naming the parameter in the message.
   */
  public static void checkNotNullParameter(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  public static void checkNotNullExpressionValue(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  /**
   * Null-aware equality: two nulls are equal; otherwise first.equals(second) decides.
   */
  public static boolean areEqual(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }
}
