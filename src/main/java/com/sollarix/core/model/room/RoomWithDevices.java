package com.sollarix.core.model.room;

public class RoomWithDevices {
}
