package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * The name some files give kotlin.jvm.internal.Lambda.
 */
public abstract class ArityLambda<R> extends Lambda<R> {
  public ArityLambda(int arity) {
    super(arity);
  }
}
