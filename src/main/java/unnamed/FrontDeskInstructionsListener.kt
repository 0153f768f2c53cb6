/*
 * Navigation callbacks a host implements for front-desk instructions: the list with or without a
 * title, one instruction by id, a new one.
 */
package unnamed

interface FrontDeskInstructionsListener {
    fun openFrontDeskInstructionsDefault()
    fun openInstructions(title: String?)
    fun openInstruction(instructionId: String)
    fun openFrontDeskInstruction(id: String)
    fun openNewInstruction()
    fun openInstructionsTab(title: String?, writeParams: Boolean)
    fun openFrontDeskInstructionsWithTitle(title: String)
}
