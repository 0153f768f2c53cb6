package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * The minified name the files give kotlin.jvm.internal.Lambda.
 */
public abstract class zl4<R> extends Lambda<R> {
  public zl4(int arity) {
    super(arity);
  }
}
