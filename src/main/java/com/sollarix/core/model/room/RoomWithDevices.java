package com.sollarix.core.model.room;

import com.sollarix.core.model.device.DeviceWithFeatures;

import java.util.List;

/** A room of the unit and the devices in it. */
public class RoomWithDevices {
    public long id;
    public String name;
    public List<DeviceWithFeatures> devices;
}
