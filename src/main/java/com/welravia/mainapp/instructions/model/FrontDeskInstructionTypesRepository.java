package com.welravia.mainapp.instructions.model;

/** FrontDeskInstructionTypeRepository under the name the list, dashboard and access screens use. */
public class FrontDeskInstructionTypesRepository extends FrontDeskInstructionTypeRepository {

    public FrontDeskInstructionTypesRepository(FrontDeskInstructionRepository3 repository) {
        super(repository);
    }
}
