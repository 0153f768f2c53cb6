/*
 * Declares reads and writes about units and residencies. Each answer is LiveData of a Resource, so
 * results arrive through observation rather than as direct return values. Some methods act on the
 * current unit and take no id, while others take one unit id or a list of unit ids.
 */
package com.sollarix.core.repository.unit;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.accessoption.BuildingAccessOption;
import com.sollarix.core.model.residency.Residency;
import com.sollarix.core.model.unit.UnitWithHubs;

import java.util.List;

import kotlin.Pair;

public interface UnitRepository {
    LiveData<Resource<Long>> selectCurrentUnit(long unitId);

    LiveData<Resource<Long>> getCurrentUnitId();

    LiveData<Resource<Long>> getCurrentResidencyId();

    LiveData<Resource<UnitWithHubs>> getCurrentUnit();

    LiveData<Resource<Pair<String, String>>> getBuildingUnitNamePairForCurrentUnit();

    LiveData<Resource<List<Residency>>> getResidenciesForAvailableUnits();

    LiveData<Resource<List<Long>>> getAvailableUnits();

    LiveData<Resource<List<String>>> getBuildingNamesForUnits(List<Long> unitIds);

    /**
     * Each pair couples a unit id with a string, so callers can match results back to the ids they
     * passed in.
     */
    LiveData<Resource<List<Pair<Long, String>>>> getUnitIdNamePairs(List<Long> unitIds);

    LiveData<Resource<List<Pair<String, String>>>> getBuildingUnitNamePairs(List<Long> unitIds);

    LiveData<Resource<List<BuildingAccessOption>>> getAccessOptionsForCurrentUnit();

    LiveData<Resource<Residency>> getCurrentResidency();

    LiveData<Resource<Pair<String, String>>> getBuildingUnitNamePairForUnit(long unitId);

    LiveData<Resource<UnitWithHubs>> getUnit(long unitId);

    LiveData<Resource<Boolean>> deleteResidency(Residency residency);

    LiveData<Resource<Boolean>> addRoommate(long unitId, String name, String lastName, String email);
}
