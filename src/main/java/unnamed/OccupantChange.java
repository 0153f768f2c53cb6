package unnamed;

/**
 * The name OccupantProfileSuccessMapper gives a profile upload's row: OccupantProfileEntity.
 */
public interface OccupantChange {
}
