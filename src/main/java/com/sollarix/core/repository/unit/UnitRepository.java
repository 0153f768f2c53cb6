package com.sollarix.core.repository.unit;

import androidx.lifecycle.p;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.accessoption.BuildingAccessOption;
import com.sollarix.core.model.residency.Residency;
import com.sollarix.core.model.unit.UnitWithHubs;

import java.util.List;

import kotlin.Pair;

/**
 * Most lookups are relative to the unit chosen with selectCurrentUnit; the ForUnit and list
 * variants take explicit ids.
 */
public interface UnitRepository {
    p<Resource<Long>> selectCurrentUnit(long unitId);

    p<Resource<Long>> getCurrentUnitId();

    p<Resource<Long>> getCurrentResidencyId();

    p<Resource<UnitWithHubs>> getCurrentUnit();

    p<Resource<Pair<String, String>>> getBuildingUnitNamePairForCurrentUnit();

    p<Resource<List<Residency>>> getResidenciesForAvailableUnits();

    p<Resource<List<Long>>> getAvailableUnits();

    /**
     * Takes many unit ids and answers with a single list for all of them.
     */
    p<Resource<List<String>>> getBuildingNamesForUnits(List<Long> unitIds);

    p<Resource<List<Pair<Long, String>>>> getUnitIdNamePairs(List<Long> unitIds);

    p<Resource<List<Pair<String, String>>>> getBuildingUnitNamePairs(List<Long> unitIds);

    p<Resource<List<BuildingAccessOption>>> getAccessOptionsForCurrentUnit();

    p<Resource<Residency>> getCurrentResidency();

    p<Resource<Pair<String, String>>> getBuildingUnitNamePairForUnit(long unitId);

    p<Resource<UnitWithHubs>> getUnit(long unitId);

    p<Resource<Boolean>> deleteResidency(Residency residency);

    /**
     * The roommate goes to the given unitId, which need not be the current unit.
     */
    p<Resource<Boolean>> addRoommate(long unitId, String name, String lastName, String email);
}
