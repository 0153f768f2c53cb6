package com.sollarix.core.model.guest;

/** A guest of the unit; virtualKeys counts the door keys the guest holds. */
public class GuestWithVirtualKeys {
    public long id;
    public String firstName;
    public String lastName;
    public String company;
    public int virtualKeys;
}
