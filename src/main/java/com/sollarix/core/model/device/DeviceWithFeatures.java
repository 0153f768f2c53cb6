package com.sollarix.core.model.device;

public class DeviceWithFeatures {
}
