/*
 * Declares the lookups for the current building's data: configuration, temperature unit, name,
 * time zone and manager name. Each takes no arguments and returns LiveData that carries a
 * Resource-wrapped value.
 */
package com.sollarix.core.repository.building;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.building.BuildingConfiguration;
import com.sollarix.core.model.building.BuildingTemperatureUnit;

public interface BuildingRepository {

    LiveData<Resource<BuildingConfiguration>> getBuildingConfigurationForCurrentBuilding();

    LiveData<Resource<BuildingTemperatureUnit>> getBuildingTemperatureUnitsForCurrentUnit();

    LiveData<Resource<String>> getBuildingName();

    LiveData<Resource<String>> getBuildingTimeZoneForCurrentUnit();

    LiveData<Resource<String>> getBuildingManagerName();
}
