/*
 * Contract for reading rooms with their devices and for renaming a room.
 */
package com.sollarix.core.repository.room;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.room.RoomWithDevices;

import java.util.List;

public interface RoomRepository {

    LiveData<Resource<List<RoomWithDevices>>> getRooms();

    LiveData<Resource<RoomWithDevices>> getRoom(long roomId, boolean shouldLoad);

    /**
     * Unlike getRooms, this takes an explicit unit id and an API-load flag.
     */
    LiveData<Resource<List<RoomWithDevices>>> getUnorderedRoomsForUnit(long unitId, boolean loadFromApi);

    LiveData<Resource<Boolean>> updateRoomName(long roomId, String newRoomName);

}
