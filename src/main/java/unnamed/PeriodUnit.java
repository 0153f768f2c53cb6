package unnamed;

/** The unit of an instruction type's default or longest expiration period. */
public enum PeriodUnit {
    DAYS, WEEKS, MONTHS, YEARS
}
