package unnamed;

/**
 * The signed-in resident's access as the screens check it: the profile (Occupant) read for whether it
 * is loaded (a real row, not the empty table's placeholder), whether access is restricted, and whether
 * a restricted one is a resident (read-only) or staff.
 */
public final class UserProfile {
    private final Occupant occupant;

    public UserProfile(Occupant occupant) {
        this.occupant = occupant;
    }

    public Occupant getOccupant() {
        return occupant;
    }

    public boolean isLoaded() {
        return occupant.isValid();
    }

    public boolean isAccessRestricted() {
        return occupant.hasRestrictedAccess();
    }

    /** Restricted residents read; restricted non-residents are staff. */
    public boolean isReadOnly() {
        return occupant.isResident();
    }

    public boolean isRepairRequestRestricted() {
        return occupant.isRepairRequestRestricted();
    }

    /** Restricted profiles only see instructions (the edit screen's name for isAccessRestricted). */
    public boolean hasLimitedAccess() {
        return isAccessRestricted();
    }

    public String getName() {
        return occupant.getName();
    }

    public String getEmail() {
        return occupant.getEmail();
    }

    /** The profile's occupancy, or null while none is known. */
    public Building getBuilding() {
        return occupant.getOccupancy() != null ? new Building(occupant.getOccupancy()) : null;
    }
}
