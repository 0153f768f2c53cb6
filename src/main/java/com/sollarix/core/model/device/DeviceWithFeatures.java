package com.sollarix.core.model.device;

import com.sollarix.core.model.feature.Feature;

import java.util.List;

/** A device of the unit (roomId: the room it sits in) with its features. */
public class DeviceWithFeatures {
    public long id;
    public long roomId;
    public String name;
    public List<Feature> features;
}
