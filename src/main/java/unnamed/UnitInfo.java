package unnamed;

/** The unit (and its property) a request or a profile names. */
public interface UnitInfo {
    String getUnitId();

    String getPropertyId();
}
