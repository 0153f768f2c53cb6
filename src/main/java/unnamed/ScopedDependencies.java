package unnamed;

/**
  Map from {@code fl1} keys to {@code jj8} values.
 */
public interface ScopedDependencies extends ae6<fl1<Object>, jj8<?>>, jl1 {

  public ScopedDependencies withEntry(fl1<Object> key, jj8<?> value);

  /**
   * Use toBuilder for several edits; withEntry sets one key.
   */
  public ScopedDependencies.Builder toBuilder();

  public interface Builder extends ae6.a<fl1<Object>,jj8<?>>{
    public ScopedDependencies build();
  }
}
