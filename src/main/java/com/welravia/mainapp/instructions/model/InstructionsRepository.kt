package com.welravia.mainapp.instructions.model

/** HomeActivity's name for the third argument of its presenter (see unnamed/HomeScreenRepositories.kt). */
typealias InstructionsRepository = FrontDeskInstructionTypesRepository
