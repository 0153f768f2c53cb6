package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The minified name the files give kotlin.jvm.internal.Intrinsics; each check hands on to it.
 */
public final class c34 {
  private c34() {
  }

  /** checkNotNullParameter */
  public static void g(Object value, String name) {
    Intrinsics.checkNotNullParameter(value, name);
  }

  /** checkNotNullExpressionValue */
  public static void f(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  /** checkNotNull */
  public static void d(Object value) {
    Intrinsics.checkNotNull(value);
  }

  /** areEqual */
  public static boolean b(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  /** throwUninitializedPropertyAccessException */
  public static void y(String propertyName) {
    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
  }
}
