package com.welravia.mainapp.instructions.model;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import unnamed.FrontDeskInstructionEntity;

/**
 * The front-desk instruction types, under the names the edit screen and the sync worker use: each
 * call is FrontDeskInstructionRepository3's (the types router: Realm on the beta path, the legacy
 * repository otherwise).
 */
public class FrontDeskInstructionTypeRepository {
    private final FrontDeskInstructionRepository3 repository;

    public FrontDeskInstructionTypeRepository(FrontDeskInstructionRepository3 repository) {
        this.repository = repository;
    }

    public final Single<FrontDeskInstructionType> getType(String localId) {
        return repository.getInstructionById(localId);
    }

    /** The server's type list; nothing is stored until saveTypes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Single<List<unnamed.FrontDeskInstructionType>> fetchTypes() {
        return (Single) repository.getAllInstructions();
    }

    public final void saveTypes(List<? extends FrontDeskInstructionEntity> types) {
        repository.saveInstructions(types);
    }

    public final Flowable<List<FrontDeskInstructionType>> observeAllInstructions() {
        return repository.observeAllInstructions();
    }

    public final Flowable<List<FrontDeskInstructionType>> observeInstructionTypes() {
        return repository.observeAllInstructions();
    }
}
