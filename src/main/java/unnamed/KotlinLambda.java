package unnamed;

import kotlin.jvm.internal.Lambda;

/**
 * The name the files give kotlin.jvm.internal.Lambda.
 */
public abstract class KotlinLambda<R> extends Lambda<R> {
  public KotlinLambda(int arity) {
    super(arity);
  }
}
