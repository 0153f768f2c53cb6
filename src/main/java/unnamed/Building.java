package unnamed;

/** Where the profile lives in the building (its occupancy), as a new instruction records it. */
public final class Building {
    private final OccupancyDetails occupancy;

    public Building(OccupancyDetails occupancy) {
        this.occupancy = occupancy;
    }

    public String getId() {
        return occupancy.getLocalId();
    }
}
