/*
 * Three requests to open a given module, each by a different route.
 */
package unnamed

interface HomeModulesListener {
    fun openModule(module: ModuleModel)
    fun openModuleFromList(module: ModuleModel)
    fun openModuleByType(module: ModuleModel)
}
