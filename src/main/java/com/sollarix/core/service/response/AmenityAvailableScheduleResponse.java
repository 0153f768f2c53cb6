/*
 * Holds one available schedule entry for an amenity as immutable values. It keeps ids and a slot
 * length in minutes as ints. Its type, times, weekday and start date stay as the raw strings
 * given, with no parsing or checks.
 */
package com.sollarix.core.service.response;

public final class AmenityAvailableScheduleResponse {
    private final int id;
    private final int amenityId;
    /**
     * Slot length in minutes, stored exactly as passed; zero or negative values are accepted.
     */
    private final int timeSlotMinutes;
    private final String type;
    private final String startTime;
    private final String endTime;
    private final String dayOfWeek;
    private final String startDate;

    public AmenityAvailableScheduleResponse(int id, int amenityId, int timeSlotMinutes, String type,
                                            String startTime, String endTime, String dayOfWeek, String startDate) {
        // Explicitly calls Object's constructor, which adds nothing beyond the implicit call.
        super();
        this.id = id;
        this.amenityId = amenityId;
        this.timeSlotMinutes = timeSlotMinutes;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dayOfWeek = dayOfWeek;
        this.startDate = startDate;
    }

    public final int getAmenityId() {
        return this.amenityId;
    }

    public final int getId() {
        return this.id;
    }

    public final int getTimeSlotMinutes() {
        return this.timeSlotMinutes;
    }

    public final String getType() {
        return this.type;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getDayOfWeek() {
        return this.dayOfWeek;
    }

    public final String getStartDate() {
        return this.startDate;
    }
}
