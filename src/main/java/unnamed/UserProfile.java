package unnamed;

/**
 * The signed-in occupant as the screens ask about what they may do (UserProfileRepository.getUserProfile()).
 */
public final class UserProfile {
    private final Occupant occupant;

    public UserProfile(Occupant occupant) {
        this.occupant = occupant;
    }

    public boolean isAccessRestricted() {
        return occupant.hasRestrictedAccess();
    }

    /** A restricted resident may only read; a restricted account that is no resident is staff. */
    public boolean isReadOnly() {
        return occupant.isResident();
    }

    public boolean isRepairRequestRestricted() {
        return occupant.isRepairRequestRestricted();
    }
}
