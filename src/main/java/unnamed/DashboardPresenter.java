/*
 * Decides what the dashboard's navigation shows and where its clicks lead, sending each result to
 * P(). R() reads the beta flag once. When it is true, observeScreenState turns bottom-navigation
 * config into DashboardState on uiStateMutable, and selectedItem keeps the selection. When it is
 * false, observeMenuData merges six repository streams into a ScreenState and calls P() directly.
 * Both paths refill the shared modules list that the open* methods search for module names. R()
 * also watches for required app versions and the first loaded user profile, whose restriction
 * flags set accessAllowed, staffMode and readOnlyMode for later showHome calls.
 */
package unnamed;

import com.welravia.elle.R;
import com.welravia.mainapp.buildings.model.Building;
import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypesRepository;
import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.stream.Collectors;

import unnamed.ModuleModel.ModuleType;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.text.StringsKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import org.koin.java.KoinJavaComponent;

public final class DashboardPresenter extends BasePresenter<DashboardView> {
    private static final String HOME_TAG = "Home";
    /**
     * A strict lower bound shared by three checks: the required app version in R() and
     * checkIfUpdateIsAvailable, and the building info version code in observeBuildingInfo. A value
     * equal to it never passes.
     */
    private static final int BULLETIN_BOARD_MIN_VERSION = 724;

    /**
     * Holds the latest modules from whichever path R() chose, and is cleared and refilled on each
     * emission. Until the first emission it is empty, so openBulletinBoard and the other open*
     * lookups find nothing and pass a null name to P().
     */
    private final List<MobileModule> modules = new ArrayList<>();
    private final AccessControlRepository accessControlRepository;
    private final ApplicationVersionControlRepository appVersionControlRepository;
    private final FrontDeskInstructionTypesRepository frontDeskInstructionTypesRepository;
    private final MaintenanceRequestManager repairRequestRepository;
    private final MaintenanceRequestsRepository repairRequestSettingsRepository;
    private final GetBottomNavigationConfigUseCase bottomNavigationConfigUseCase;
    private final BetaRepository betaRepository;
    private final CrashReporting crashReporting;
    private final UserProfileRepository userProfileRepository;

    /**
     * All three flags start true and change only through the setters, which the first loaded
     * profile drives in observeAccessLevel. A showHome call made before that, such as the one in
     * R(), sees these initial values.
     */
    private boolean accessAllowed = true;
    private boolean readOnlyMode = true;
    private boolean staffMode = true;
    /**
     * Holds the bar item the user last selected and is written only by updateItemSelection. The
     * build* methods compare each new item's class against it, so a config re-emission keeps the
     * same item marked selected. The initial home item's action does nothing.
     */
    private NavItem selectedItem = new HomeNavItem(true, EmptyAction.instance);

    /**
     * Holds the value from betaRepository's first emission and is false until it arrives.
     * refreshAccessState passes its current value on to showHome.
     */
    private final MutableStateFlow<Boolean> loadingState = StateFlowKt.MutableStateFlow(false);
    private final StateFlow<Boolean> loadingFlow = FlowKt.asStateFlow(loadingState);

    /**
     * Sets the initial bars. In constructor order the five parts are bottom items, top items,
     * create-menu items, module items and the create-menu flag. The bottom list holds only the
     * preselected home item and the top list only an unselected More item until observeScreenState
     * replaces all five.
     */
    private final MutableStateFlow<DashboardState> uiStateMutable = StateFlowKt.MutableStateFlow(new DashboardState(
            CollectionsKt.listOf(selectedItem),
            CollectionsKt.listOf(new MoreNavItem(false)),
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            false
    ));
    private final StateFlow<DashboardState> uiState = FlowKt.asStateFlow(uiStateMutable);

    public final StateFlow<DashboardState> getUiState() {
        return uiState;
    }

    public final StateFlow<Boolean> getLoadingFlow() {
        return loadingFlow;
    }

    /**
     * Only stores the dependencies; no stream starts until R() runs.
     */
    public DashboardPresenter(
            AccessControlRepository accessControlRepository,
            ApplicationVersionControlRepository applicationVersionControlRepository,
            FrontDeskInstructionTypesRepository frontDeskInstructionTypesRepository,
            MaintenanceRequestManager repairRequestRepository,
            MaintenanceRequestsRepository repairRequestSettingsRepository,
            GetBottomNavigationConfigUseCase getBottomNavigationConfigUseCase,
            BetaRepository betaRepository,
            CrashReporting crashReporting,
            UserProfileRepository userProfileRepository
    ) {
        this.accessControlRepository = accessControlRepository;
        this.appVersionControlRepository = applicationVersionControlRepository;
        this.frontDeskInstructionTypesRepository = frontDeskInstructionTypesRepository;
        this.repairRequestRepository = repairRequestRepository;
        this.repairRequestSettingsRepository = repairRequestSettingsRepository;
        this.bottomNavigationConfigUseCase = getBottomNavigationConfigUseCase;
        this.betaRepository = betaRepository;
        this.crashReporting = crashReporting;
        this.userProfileRepository = userProfileRepository;
    }

    /**
     * The setters only store the flag. Nothing reaches P() until showHome is called again, for
     * instance through refreshAccessState.
     */
    public final void setAccessAllowed(boolean accessAllowed) {
        this.accessAllowed = accessAllowed;
    }

    public final void setStaffMode(boolean staffMode) {
        this.staffMode = staffMode;
    }

    public final void setReadOnlyMode(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    /**
     * super.R() runs before any subscription is made. Three streams start here: the beta flag,
     * required app versions and the user profile. Every resulting Disposable is handed to
     * addDisposable.
     */
    @Override
    protected void R() {
        super.R();

        // firstOrError takes only the first beta value, so later changes never switch paths. A
        // stream that completes without a value ends in acceptSessionError, and so does any
        // upstream error. The work is subscribed on the io scheduler and handled on the main
        // thread.
        Disposable loadingScreenObserver = betaRepository.observeBetaEnabled()
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loading -> {
                            loadingState.setValue(loading);
                            // true selects the config-driven bars through observeScreenState,
                            // which fills uiStateMutable. false selects the combined-stream path,
                            // which drives P().showBottomNavigation and the create button itself.
                            if (loading) {
                                loadScreenData(this);
                            } else {
                                // While a sync is active, the create button and bottom navigation
                                // are hidden at once, before observeMenuData has produced its
                                // first state.
                                if (SyncRepository.INSTANCE.isActive()) {
                                    P().setCreateButtonVisible(false);
                                    P().showBottomNavigation(null, false, false);
                                }
                                loadMenuItems(this);
                            }
                            // Runs for either value, after the chosen stream has been subscribed,
                            // so P() learns the mode and gets the current access flags.
                            P().onModeChanged(loading);
                            P().showHome(accessAllowed, readOnlyMode, staffMode, loading);
                        },
                        this::acceptSessionError
                );
        addDisposable(loadingScreenObserver);

        // Unlike the beta check, this stays subscribed, so each required version the repository
        // emits is checked. Versions not marked required are dropped before they reach the main
        // thread.
        Flowable<AppVersion> versionObserver = appVersionControlRepository.observeAppVersion()
                .filter(it -> it.isRequired())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Disposable observer3 = versionObserver.subscribe((AppVersion it) -> {
            String number = it.getVersion();
            if (number != null) {
                // Non-numeric versions are ignored
                Integer bulletinNumber = StringsKt.toIntOrNull(number);
                // For example, a required version "725" parses to 725, which is greater than 724,
                // and triggers the update path. "724" is equal and does nothing, and "7.2" parses
                // to null and is skipped.
                if (bulletinNumber != null && bulletinNumber > BULLETIN_BOARD_MIN_VERSION) {
                    // setUpdateRequired runs before showUpdateAvailable, so the repository already
                    // holds the required flag when P() shows the update.
                    setUpdateRequired();
                    P().showUpdateAvailable();
                }
            }
        }, this::acceptSessionError);
        addDisposable(observer3);

        // Subscribed last, after the beta and version streams. Its callback runs only once a
        // loaded profile arrives.
        observeAccessLevel();
    }

    /**
     * Sends the current access flags and beta value to P().showHome again. It is used when the
     * home item is selected and by onHomeSelected.
     */
    public final void refreshAccessState() {
        P().showHome(accessAllowed, readOnlyMode, staffMode, loadingState.getValue().booleanValue());
    }

    private void observeAccessLevel() {

        // Profiles that are not yet loaded are skipped, and only the first loaded one is used. No
        // subscribeOn is set, so only the callback is moved to the main thread.
        Single<UserProfile> accessObserver = userProfileRepository.observeUserProfile()
                .filter(it -> it.isLoaded())
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread());
        Disposable accessDisposable = accessObserver.subscribe((UserProfile userProfile) -> {
            // The access flags are the resident's: restricted residents read only, restricted
            // non-residents are staff (whose bar stays disabled).
            updatePrimarySetting(!userProfile.isAccessRestricted());
            // updateSecondarySetting sets staffMode and updateTertiarySetting sets readOnlyMode.
            // An unrestricted profile gives accessAllowed true, staffMode false and readOnlyMode
            // false. A restricted, read-only profile gives false, false and true. A restricted
            // profile that is not read-only gives false, true and false. Exactly one of the three
            // is true for any profile.
            updateSecondarySetting(userProfile.isAccessRestricted() && !userProfile.isReadOnly());
            updateTertiarySetting(userProfile.isAccessRestricted() && userProfile.isReadOnly());
            // staffMode is already updated at this point, so the bar update sees the profile's
            // value.
            P().updateBottomNavigation(staffMode);
            // A restricted profile gets an error message chosen by isReadOnly and never loads
            // building info; only an unrestricted profile reaches observeBuildingInfo. An error on
            // this stream ends it with no further action.
            if (userProfile.isAccessRestricted()) {
                P().showAccessError(userProfile.isReadOnly() ?
                        ResourceUtils.getString(R.string.error_message_read_only_access) :
                        ResourceUtils.getString(R.string.error_message_staff_access)
                );
            } else {
                observeBuildingInfo();
            }
        }, throwable -> {});
        addDisposable(accessDisposable);
    }

    private void observeScreenState() {
        // For each config emission, doOnNext refills modules before the subscriber runs, and the
        // subscriber then replaces all five parts of the state, so no list from an earlier config
        // survives. Errors go to crashReporting and end the subscription.
        Disposable disposable = bottomNavigationConfigUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // The open* methods read the modules' names here too, as observeMenuData keeps them.
                .doOnNext(config -> {
                    modules.clear();
                    modules.addAll(config.getModules());
                })
                .subscribe(
                        (BottomNavigationConfig config) -> uiStateMutable.setValue(uiStateMutable.getValue().copy(
                                buildHeaderItems(config.getModules()),
                                buildTopItems(config.isContactsInTopBar()),
                                buildCreateMenuItems(
                                        config.getBulletinBoardCategoryTypes(),
                                        config.canCreateServiceRequest(),
                                        config.canReserveAmenity(),
                                        config.canSubmitFrontDeskInstruction(),
                                        config.canPostToBulletinBoard(),
                                        config.canSellInMarketplace()
                                ),
                                buildModuleItems(config.getModules(), config.isContactsInTopBar()),
                                config.isCreateMenuEnabled()
                        )),
                        e -> crashReporting.recordException(e)
                );
        addDisposable(disposable);
    }

    /**
     * A snapshot built for each combined emission in observeMenuData. Its fields are set only in
     * the constructor and are read through the getters in the main-thread subscriber.
     */
    private static final class ScreenState {
        private LoadStatus status;
        private List<MobileModule> modules;
        private boolean requestSettingsEnabled;
        private boolean requestCreateAllowed;
        private boolean frontDeskInstructionsAvailable;
        private boolean bulletinCategoriesAvailable;
        private boolean requestAccessGranted;

        public ScreenState() {
            // 127 sets all seven mask bits (1+2+4+8+16+32+64). Every field therefore takes its
            // default: UNKNOWN status, modules from CollectionsKt.emptyList() and all flags false.
            this(null, null, false, false, false, false, false, 127, null);
        }

        /**
         * Stores the arguments as given, with no null checks. status and modules come straight
         * from the combined streams.
         */
        public ScreenState(LoadStatus status, List<MobileModule> modules, boolean requestSettingsEnabled, boolean requestCreateAllowed, boolean frontDeskInstructionsAvailable, boolean bulletinCategoriesAvailable, boolean requestAccessGranted) {
            this.status = status;
            this.modules = modules;
            this.requestSettingsEnabled = requestSettingsEnabled;
            this.requestCreateAllowed = requestCreateAllowed;
            this.frontDeskInstructionsAvailable = frontDeskInstructionsAvailable;
            this.bulletinCategoriesAvailable = bulletinCategoriesAvailable;
            this.requestAccessGranted = requestAccessGranted;
        }

        /**
         * Each set bit of mask swaps one argument for its default, in parameter order: 1 sets
         * status to LoadStatus.UNKNOWN, 2 sets modules to an empty list, and 4 through 64 set the
         * five flags to false. For example, mask 6 replaces modules and requestSettingsEnabled but
         * keeps status and the other four flags. marker is not read.
         */
        public ScreenState(LoadStatus status,
                           List modules, boolean requestSettingsEnabled, boolean requestCreateAllowed, boolean frontDeskInstructionsAvailable, boolean bulletinCategoriesAvailable, boolean requestAccessGranted, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? LoadStatus.UNKNOWN :
                    status, (mask & 2) != 0 ? CollectionsKt.emptyList() : modules, (mask & 4
            ) != 0 ? false : requestSettingsEnabled, (mask & 8) != 0 ? false : requestCreateAllowed, (mask & 16
            ) != 0 ? false : frontDeskInstructionsAvailable, (mask & 32) != 0 ? false :
                    bulletinCategoriesAvailable, (mask & 64) != 0 ? false : requestAccessGranted);
        }

        public final List<MobileModule> getModules() {
            return modules;
        }

        public final boolean isRequestSettingsEnabled() {
            return requestSettingsEnabled;
        }

        public final LoadStatus getStatus() {
            return status;
        }

        public final boolean isRequestAccessGranted() {
            return requestAccessGranted;
        }

        public final boolean isBulletinCategoriesAvailable() {
            return bulletinCategoriesAvailable;
        }

        public final boolean isFrontDeskInstructionsAvailable() {
            return frontDeskInstructionsAvailable;
        }

        public final boolean isRequestCreateAllowed() {
            return requestCreateAllowed;
        }
    }

    /**
     * Both helpers only forward to the given presenter. R() passes this, so the matching
     * subscription starts on the same instance.
     */
    private void loadScreenData(DashboardPresenter cp) {
        cp.observeScreenState();
    }

    private void loadMenuItems(DashboardPresenter cp) {
        cp.observeMenuData();
    }

    /**
     * Combines the sync status, modules, front desk instruction types, bulletin board category
     * types, maintenance request categories and access control provider. combineLatest emits only
     * after all six have emitted once, then again whenever any of them emits, rebuilding the whole
     * ScreenState each time.
     */
    private void observeMenuData() {
        Flowable<LoadStatus> statusFlow = SyncRepository.INSTANCE.observeStatus();
        Flowable<List<MobileModule>> modulesFlow = ModulesRepository.observeModules$default(ModulesRepository.INSTANCE, null, 1, null);
        Flowable<List<FrontDeskInstructionType>> instructionsFlow = frontDeskInstructionTypesRepository.observeInstructionTypes();
        Flowable<List<BulletinBoardCategoryType>> bulletinCategoriesFlow = BulletinBoardRepository.INSTANCE.observeCategoryTypes();
        Flowable<List<MaintenanceRequestCategory>> requestCategoriesFlow = repairRequestRepository.observeCategories();
        Flowable<AccessControlProvider> accessControlFlow = accessControlRepository.observeAccessControlProvider();

        Flowable<DashboardPresenter.ScreenState> uiDataFlow = Flowable.combineLatest(
                statusFlow,
                modulesFlow,
                instructionsFlow,
                bulletinCategoriesFlow,
                requestCategoriesFlow,
                accessControlFlow,
                (rawStatus, rawModules, rawInstructionTypes, rawCategoryTypes, rawRequestCategories, rawProvider) -> {
                    // The combiner receives untyped values, and these casts follow the order of
                    // the six sources above.
                    LoadStatus status = (LoadStatus) rawStatus;
                    List<MobileModule> modules = (List<MobileModule>) rawModules;
                    List<FrontDeskInstructionType> instructionTypes = (List<FrontDeskInstructionType>) rawInstructionTypes;
                    List<BulletinBoardCategoryType> bulletinBoardCategoryTypes = (List<BulletinBoardCategoryType>) rawCategoryTypes;
                    List<MaintenanceRequestCategory> requestCategories = (List<MaintenanceRequestCategory>) rawRequestCategories;
                    AccessControlProvider accessControlProvider = (AccessControlProvider) rawProvider;

                    // Read inside the combiner rather than from a stream, so a settings change
                    // appears only when one of the six sources emits again.
                    boolean requestSettingsEnabled = repairRequestSettingsRepository.isEnabled();
                    List<Integer> collection = new ArrayList<>();

                    // The checks run in order. An empty category list always blocks creation, even
                    // when requests are open to all. Otherwise open-to-all allows it. Otherwise
                    // creation is allowed unless the cached profile is repair-request restricted,
                    // and a missing profile counts as allowed.
                    boolean requestCreateAllowed;
                    if (requestCategories.isEmpty()) {
                        requestCreateAllowed = false;
                    } else if (repairRequestSettingsRepository.isOpenToAll()) {
                        requestCreateAllowed = true;
                    } else {
                        UserProfile userProfile = userProfileRepository.getUserProfile();
                        requestCreateAllowed = userProfile == null || !userProfile.isRepairRequestRestricted();
                    }

                    // True when at least one type is enabled; an empty list gives false.
                    boolean frontDeskInstructionsAvailable = instructionTypes.stream().anyMatch((type) -> type.isEnabled());
                    boolean bulletinCategoriesAvailable = bulletinBoardCategoryTypes.stream().anyMatch(bulletinBoardCategoryType -> bulletinBoardCategoryType.isEnabled());

                    // collection ends up with every provider type id except OPEN_PATH's, and CollectionsKt.Q
                    // checks it against the provider's type id.
                    AccessControlProviderType[] values = AccessControlProviderType.values();

                    for (AccessControlProviderType value : values) {
                        AccessControlProviderType permissionsAndRestrictions = value;
                        Integer id = permissionsAndRestrictions.getId() != AccessControlProviderType.OPEN_PATH.getId() ?
                                permissionsAndRestrictions.getId() : null;

                        if (id != null) {
                            collection.add(id);
                        }
                    }

                    // Rebuilt on every emission. A provider whose type id equals OPEN_PATH's, or
                    // matches none of the enum's ids, gives false.
                    boolean requestAccessGranted = CollectionsKt.contains(collection, accessControlProvider.getTypeId());

                    return new ScreenState(
                            status,
                            modules,
                            requestSettingsEnabled,
                            requestCreateAllowed,
                            frontDeskInstructionsAvailable,
                            bulletinCategoriesAvailable,
                            requestAccessGranted
                    );
                }
        ).observeOn(AndroidSchedulers.mainThread());

        // Runs on the main thread. modules is refilled first, so the open* lookups match this
        // state.
        Disposable menuDataObserver = uiDataFlow.subscribe(state -> {
            modules.clear();
            modules.addAll(state.getModules());

            // During an active sync, the bar is hidden (no category, no contacts, no profile) once
            // the status leaves IN_PROGRESS. While the status is IN_PROGRESS nothing is called,
            // and the create button is left as it is.
            if (SyncRepository.INSTANCE.isActive()) {
                if (state.getStatus() != LoadStatus.IN_PROGRESS) {
                    P().showBottomNavigation(null, false, false);
                }
            } else {
                // The button is visible if any one of these holds: an amenity module under either
                // id; a maintenance request module with settings enabled and creation allowed; a
                // bulletin board module with an enabled category; a front desk module with an
                // enabled instruction type; or an access provider other than OPEN_PATH. For
                // example, modules holding only a bulletin board with no enabled category, plus an
                // OPEN_PATH provider, hide it.
                P().setCreateButtonVisible(
                        state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.AMENITY_RESERVATIONS.getId() ||
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.DEV_AMENITY_RESERVATIONS.getId()
                        ) ||
                                state.getModules().stream().anyMatch(it ->
                                        it.getRemoteId() != null && it.getRemoteId() == ModuleType.MAINT_REQUEST.getId() &&
                                                state.isRequestSettingsEnabled() &&
                                                state.isRequestCreateAllowed()
                                ) ||
                                state.getModules().stream().anyMatch(it ->
                                        it.getRemoteId() != null && it.getRemoteId() == ModuleType.BULLETIN_BOARD.getId() &&
                                                state.isBulletinCategoriesAvailable()
                                ) ||
                                state.getModules().stream().anyMatch(it ->
                                        it.getRemoteId() != null && it.getRemoteId() == ModuleType.FRONT_DESK.getId() &&
                                                state.isFrontDeskInstructionsAvailable()
                                ) ||
                                state.isRequestAccessGranted()
                );

                boolean hasBC = state.getModules().stream().anyMatch(it ->
                        it.getRemoteId() != null && it.getRemoteId() == ModuleType.BUILDING_CONTACTS.getId()
                );
                boolean hasMyProfile = state.getModules().stream().anyMatch(it ->
                        it.getRemoteId() != null && it.getRemoteId() == ModuleType.MY_PROFILE.getId()
                );

                // The resource array lists candidate module ids in priority order. Each id maps to
                // a category or to null, and the first non-null category takes the second bar
                // position. For example, if the array lists FRONT_DESK before MAINT_REQUEST and
                // both modules are present, INSTRUCTIONS wins. Ids of other module types always
                // give null.
                int[] positions = ResourceUtils.getIntArray(R.array.mobile_modules_for_second_position);
                List<NavigationCategory> modulesSecondPosition = new ArrayList(positions.length);
                for (int position : positions) {
                    ModuleType type = ModuleType.Companion.fromId(position);
                    NavigationCategory category = null;
                    if (type == ModuleType.LOCAL_BUSINESSES) {
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.LOCAL_BUSINESSES.getId())
                        ) {
                            category = NavigationCategory.LIFESTYLE;
                        }
                    } else if (type == ModuleType.LOCAL_OFFERS) {
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.LOCAL_OFFERS.getId())
                        ) {
                            category = NavigationCategory.LIFESTYLE;
                        }
                    } else if (type == ModuleType.SERVICES) {
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.SERVICES.getId())
                        ) {
                            category = NavigationCategory.LIFESTYLE;
                        }
                    } else if (type == ModuleType.MAINT_REQUEST && state.isRequestSettingsEnabled()) {
                        // Reached only when request settings are enabled. With settings off,
                        // MAINT_REQUEST matches no branch, gives null, and the search moves on to
                        // the next id.
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.MAINT_REQUEST.getId())
                        ) {
                            category = NavigationCategory.REPAIR_REQUESTS;
                        }
                    } else if (type == ModuleType.FRONT_DESK) {
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.FRONT_DESK.getId())
                        ) {
                            category = NavigationCategory.INSTRUCTIONS;
                        }
                    } else if (type == ModuleType.AMENITY_RESERVATIONS || type == ModuleType.DEV_AMENITY_RESERVATIONS) {
                        if (state.getModules().stream().anyMatch(it ->
                                it.getRemoteId() != null && it.getRemoteId() == ModuleType.AMENITY_RESERVATIONS.getId()
                        )) {
                            category = NavigationCategory.AMENITIES;
                        }
                    }
                    modulesSecondPosition.add(category);
                }
                // Null when no candidate matched or the array is empty; showBottomNavigation then
                // gets no second category.
                NavigationCategory secondPosition = (NavigationCategory) CollectionsKt.firstOrNull(CollectionsKt.filterNotNull(modulesSecondPosition));

                // hasBC and hasMyProfile tell P() whether the building contacts and my profile
                // modules are present.
                P().showBottomNavigation(secondPosition, hasBC, hasMyProfile);
            }
        });

        addDisposable(menuDataObserver);
    }

    /**
     * Entries are added in a fixed order, whatever the argument order: service request, amenity,
     * marketplace, bulletin board post, front desk instruction. Each false flag leaves its entry
     * out, so all false gives an empty list. Each action calls P() only when its entry is clicked.
     */
    private List<CreateMenuItem> buildCreateMenuItems(
            List<BulletinBoardCategoryType> categoryTypes,
            boolean canCreateServiceRequest,
            boolean canReserveAmenity,
            boolean canSubmitFrontDeskInstruction,
            boolean canPostToBulletinBoard,
            boolean canSellInMarketplace
    ) {
        List<CreateMenuItem> function = new ArrayList<>();
        if (canCreateServiceRequest) {
            function.add(new CreateMenuItem(R.drawable.ic_create_a_service_request, R.string.create_menu_create_a_service_request, () -> {
                P().openCreateServiceRequest();
                return Unit.INSTANCE;
            }));
        }
        if (canReserveAmenity) {
            function.add(new CreateMenuItem(R.drawable.umbrella_beach, R.string.create_menu_reserve_an_amenity, () -> {
                P().openReserveAmenity();
                return Unit.INSTANCE;
            }));
        }
        if (canSellInMarketplace) {
            function.add(new CreateMenuItem(R.drawable.ic_sell_something_in_the_marketplace, R.string.create_menu_sell_in_the_marketplace, () -> {
                DashboardView view = (DashboardView) P();
                // The search runs at click time over the categoryTypes list captured when the menu
                // was built. The first marketplace category is opened; with none, the click throws
                // NoSuchElementException.
                for (BulletinBoardCategoryType category : categoryTypes) {
                    if (category.isMarketplace()) {
                        view.openSellInMarketplace(category);
                        return Unit.INSTANCE;
                    }
                }
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }));

        }
        if (canPostToBulletinBoard) {
            function.add(new CreateMenuItem(R.drawable.ic_post_to_the_bulletin_board, R.string.create_menu_post_to_the_bulletin_board, () -> {
                P().openPostToBulletinBoard();
                return Unit.INSTANCE;
            }));
        }
        if (canSubmitFrontDeskInstruction) {
            function.add(new CreateMenuItem(R.drawable.ic_submit_front_desk_instruction, R.string.create_menu_submit_front_desk_instruction, () -> {
                P().openSubmitFrontDeskInstruction();
                return Unit.INSTANCE;
            }));
        }
        return function;
    }

    /**
     * Home is always first in the bottom list, and the promoted module's item follows it when
     * there is one, giving one or two items.
     */
    private List<NavItem> buildHeaderItems(List<MobileModule> modules) {
        List items = CollectionsKt.mutableListOf(new NavItem[]{
                new HomeNavItem(selectedItem instanceof HomeNavItem,
                        () -> {
                            // The click reads the current state instead of a captured item, so it
                            // selects whichever HomeNavItem is in the bottom list at click time.
                            // With none there, nothing happens.
                            DashboardState state = uiStateMutable.getValue();
                            NavItem selected = state.getBottomItems()
                                    .stream()
                                    .filter(actionItem -> actionItem instanceof HomeNavItem)
                                    .findFirst()
                                    .orElse(null);

                            if (selected != null) {
                                selectItem(this, selected);
                            }

                            return Unit.INSTANCE;
                        }
                )
        });
        // Uses the same array and matching rules as findModuleForSecondPosition, so the item added
        // here is for the module that buildModuleItems leaves out.
        NavItem secondItem = buildSecondPositionItems(modules);
        if (secondItem != null) {
            items.add(secondItem);
        }
        return items;
    }

    /**
     * Maps each module to a clickable item and keeps their order. Three kinds are dropped: the
     * module promoted to the second bar position, building contacts when contacts sit in the top
     * bar, and my profile.
     */
    private List<ModuleNavItem> buildModuleItems(List<MobileModule> modules, boolean contacts) {
        MobileModule secondPositionModule = findModuleForSecondPosition(modules);
        return modules.stream()
                .map((MobileModule module) -> {
                    // Modules are matched to the promoted module by remote id, not by object.
                    if (Objects.equals(
                            module.getRemoteId(),
                            secondPositionModule != null ? secondPositionModule.getRemoteId() : null
                    )) {
                        return null;
                    } else if (contacts && module.getRemoteId() != null && module.getRemoteId() == ModuleType.BUILDING_CONTACTS.getId()) {
                        return null;
                    } else if (module.getRemoteId() != null && module.getRemoteId() == ModuleType.MY_PROFILE.getId()) {
                        return null;
                    }

                    // The click goes through routeModuleClick, so the module's id decides the
                    // target when it is clicked.
                    return new ModuleNavItem(module, () -> {
                        routeModuleClick(module);
                        return Unit.INSTANCE;
                    });
                })
                .filter(it -> it != null)
                .collect(Collectors.toList());
    }

    /**
     * Walks the new array in priority order and returns the first present module among bulletin
     * board, maintenance request (only with settings enabled), front desk and amenity
     * reservations. Any other id gives null, and so does an array where no entry matches a present
     * module.
     */
    private MobileModule findModuleForSecondPosition(List<MobileModule> modules) {
        int[] positions = ResourceUtils.getIntArray(R.array.mobile_modules_for_second_position_new);
        List<MobileModule> identifiedModules = new ArrayList(positions.length);
        for (int position : positions) {
            ModuleType type = ModuleType.Companion.fromId(position);
            MobileModule module = null;
            if (type == ModuleType.BULLETIN_BOARD) {
                module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.BULLETIN_BOARD.getId())
                        .findFirst()
                        .orElse(null);
            } else if (type == ModuleType.MAINT_REQUEST && repairRequestSettingsRepository.isEnabled()) {
                module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.MAINT_REQUEST.getId())
                        .findFirst()
                        .orElse(null);
            } else if (type == ModuleType.FRONT_DESK) {
                module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.FRONT_DESK.getId())
                        .findFirst()
                        .orElse(null);
            } else if (type == ModuleType.AMENITY_RESERVATIONS || type == ModuleType.DEV_AMENITY_RESERVATIONS) {
                module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.AMENITY_RESERVATIONS.getId())
                        .findFirst()
                        .orElse(null);
            }
            // A null is added for each unmatched id, so the list keeps one slot per array entry;
            // filterNotNull drops these before firstOrNull.
            identifiedModules.add(module);
        }

        return (MobileModule) CollectionsKt.firstOrNull(CollectionsKt.filterNotNull(identifiedModules));
    }

    /**
     * Builds the header item for the promoted module as a BulletinBoardNavItem,
     * RepairRequestsNavItem, FrontDeskNavItem or AmenitiesNavItem. Each is marked selected when
     * selectedItem is of the same class. Returns the first item in array order, or null.
     */
    private NavItem buildSecondPositionItems(List<MobileModule> modules) {
        int[] positions = ResourceUtils.getIntArray(R.array.mobile_modules_for_second_position_new);
        List<NavItem> secondPositionItems = new ArrayList(positions.length);
        for (int position : positions) {
            ModuleType type = ModuleType.Companion.fromId(position);
            NavItem item = null;
            if (type == ModuleType.BULLETIN_BOARD) {
                MobileModule module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.BULLETIN_BOARD.getId())
                        .findFirst()
                        .orElse(null);
                if (module != null) {
                    // The click works like the home item's: the bottom list is searched by class
                    // at click time.
                    item = new BulletinBoardNavItem(selectedItem instanceof BulletinBoardNavItem, () -> {
                        DashboardState state = uiStateMutable.getValue();
                        NavItem selected = state.getBottomItems()
                                .stream()
                                .filter(it -> it instanceof BulletinBoardNavItem)
                                .findFirst()
                                .orElse(null);

                        if (selected != null) {
                            selectItem(this, selected);
                        }
                        return Unit.INSTANCE;
                    });
                }
            } else if (type == ModuleType.MAINT_REQUEST && repairRequestSettingsRepository.isEnabled()) {
                MobileModule module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.MAINT_REQUEST.getId())
                        .findFirst()
                        .orElse(null);
                if (module != null) {
                    item = new RepairRequestsNavItem(selectedItem instanceof RepairRequestsNavItem, () -> {
                        DashboardState state = uiStateMutable.getValue();
                        NavItem selected = state.getBottomItems()
                                .stream()
                                .filter(it -> it instanceof RepairRequestsNavItem)
                                .findFirst()
                                .orElse(null);

                        if (selected != null) {
                            selectItem(this, selected);
                        }
                        return Unit.INSTANCE;
                    });
                }
            } else if (type == ModuleType.FRONT_DESK) {
                MobileModule module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.FRONT_DESK.getId())
                        .findFirst()
                        .orElse(null);
                if (module != null) {
                    item = new FrontDeskNavItem(selectedItem instanceof FrontDeskNavItem, () -> {
                        DashboardState state = uiStateMutable.getValue();
                        NavItem selected = state.getBottomItems()
                                .stream()
                                .filter(it -> it instanceof FrontDeskNavItem)
                                .findFirst()
                                .orElse(null);

                        if (selected != null) {
                            selectItem(this, selected);
                        }
                        return Unit.INSTANCE;
                    });
                }
            } else if (type == ModuleType.AMENITY_RESERVATIONS || type == ModuleType.DEV_AMENITY_RESERVATIONS) {
                MobileModule module = modules.stream()
                        .filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.AMENITY_RESERVATIONS.getId())
                        .findFirst()
                        .orElse(null);
                if (module != null) {
                    item = new AmenitiesNavItem(selectedItem instanceof AmenitiesNavItem, () -> {
                        DashboardState state = uiStateMutable.getValue();
                        NavItem selected = state.getBottomItems()
                                .stream()
                                .filter(it -> it instanceof AmenitiesNavItem)
                                .findFirst()
                                .orElse(null);

                        if (selected != null) {
                            selectItem(this, selected);
                        }
                        return Unit.INSTANCE;
                    });
                }
            }
            // Null placeholders keep one slot per array entry, as in findModuleForSecondPosition.
            secondPositionItems.add(item);
        }

        return (NavItem) CollectionsKt.firstOrNull(CollectionsKt.filterNotNull(secondPositionItems));
    }

    /**
     * More is always present, and the contacts item exists only when contacts sit in the top bar.
     * More is built without an action, so its clicks are not routed through selectItem.
     */
    private List<NavItem> buildTopItems(boolean contacts) {
        List items = CollectionsKt.mutableListOf(
                new NavItem[]{
                        new MoreNavItem(selectedItem instanceof MoreNavItem)
                }
        );

        if (contacts) {
            NavItem contactsButton = new ContactsNavItem(selectedItem instanceof ContactsNavItem, () -> {
                DashboardState state = uiStateMutable.getValue();
                NavItem selected = state.getTopItems()
                        .stream()
                        .filter(it -> it instanceof ContactsNavItem)
                        .findFirst()
                        .orElse(null);

                if (selected != null) {
                    selectItem(this, selected);
                }

                return Unit.INSTANCE;
            });
            // Inserted at index 0, so contacts comes before More.
            items.add(0, contactsButton);
        }

        return items;
    }

    /**
     * Returns a new list. The matching item is marked selected and is stored in selectedItem if it
     * was not selected before; every other item is copied as unselected. Matching uses equals, so
     * the passed item must equal an entry of this list.
     */
    private List<NavItem> updateItemSelection(
            List<? extends NavItem> list,
            NavItem selectedItem
    ) {
        return list.stream()
                .map((NavItem actionItem) -> {
                    if (Objects.equals(actionItem, selectedItem)) {
                        if (!actionItem.isSelected()) {
                            this.selectedItem = actionItem;
                            return copyItemWithSelection(actionItem, true);
                        }
                        // Already selected: the item is returned as it is, and selectedItem is
                        // left unchanged.
                        return actionItem;
                    } else {
                        return copyItemWithSelection(actionItem, false);
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Six nav item types are copied with the new flag, with mask 2 keeping each item's own action.
     * Any other type, such as MoreNavItem, is returned unchanged, so its flag never changes here.
     */
    private NavItem copyItemWithSelection(NavItem item, boolean selected) {
        NavItem result = item;

        if (item instanceof HomeNavItem) {
            result = HomeNavItem.copy$default((HomeNavItem) item, selected, null, 2, null);
        } else if (item instanceof BulletinBoardNavItem) {
            result = BulletinBoardNavItem.copy$default((BulletinBoardNavItem) item, selected, null, 2, null);
        } else if (item instanceof AmenitiesNavItem) {
            result = AmenitiesNavItem.copy$default((AmenitiesNavItem) item, selected, null, 2, null);
        } else if (item instanceof RepairRequestsNavItem) {
            result = RepairRequestsNavItem.copy$default((RepairRequestsNavItem) item, selected, null, 2, null);
        } else if (item instanceof FrontDeskNavItem) {
            result = FrontDeskNavItem.copy$default((FrontDeskNavItem) item, selected, null, 2, null);
        } else if (item instanceof ContactsNavItem) {
            result = ContactsNavItem.copy$default((ContactsNavItem) item, selected, null, 2, null);
        }

        return result;
    }

    /**
     * Forwards to applySelectedItem on the given presenter; the click lambdas pass this.
     */
    private void selectItem(DashboardPresenter cp, NavItem selected) {
        cp.applySelectedItem(selected);
    }

    /**
     * Updates the selection in both bars first and then acts on the item's type, so the new state
     * is already published when P() is called.
     */
    private void applySelectedItem(NavItem selected) {
        List<NavItem> updatedHeaders = updateItemSelection(uiStateMutable.getValue().getBottomItems(), selected);
        List<NavItem> updatedModules = updateItemSelection(uiStateMutable.getValue().getTopItems(), selected);
        // Mask 28 (4 + 8 + 16) keeps the third to fifth parts from the current state: the
        // create-menu items, module items and create-menu flag. Only the bottom and top lists are
        // replaced.
        uiStateMutable.setValue(DashboardState.copy$default(uiStateMutable.getValue(), updatedHeaders, updatedModules, null, null, false, 28, null));

        // Selecting amenities calls hideCreateItem, which calls P().openAmenities(false).
        // MoreNavItem has no branch, so selecting it only updates the bars.
        if (selected instanceof HomeNavItem) {
            // Home logs the screen under HOME_TAG and sends the access flags again through
            // refreshAccessState.
            ResourceUtils.logScreen(ResourceUtils.getAnalytics(), HOME_TAG, null);
            refreshAccessState();
        } else if (selected instanceof BulletinBoardNavItem) {
            openBulletinBoard();
        } else if (selected instanceof AmenitiesNavItem) {
            hideCreateItem();
        } else if (selected instanceof RepairRequestsNavItem) {
            openMaintenance();
        } else if (selected instanceof FrontDeskNavItem) {
            openFrontDesk();
        } else if (selected instanceof ContactsNavItem) {
            openBuildingContacts();
        }
    }

    /**
     * The error handler shared by the beta and version streams and checkIfUpdateIsAvailable; it
     * only records the throwable.
     */
    private void acceptSessionError(Throwable throwable) {
        crashReporting.recordException(throwable);
    }

    /**
     * A null id is handled first, so every later comparison sees a set id. Items opened from the
     * module list pass true to P(), while the bar paths such as openFrontDesk pass false. Ids that
     * match no branch fall back to P().openModule.
     */
    private void routeModuleClick(MobileModule module) {
        Integer id = module.getRemoteId();
        if (id == null) {
            P().openModule(module);
        } else if (id == ModuleType.EVENTS_CALENDAR.getId()) {
            P().openEventsCalendar();
        } else if (id == ModuleType.DELIVERY.getId()) {
            P().openDeliveries(module.getName());
        } else if (id == ModuleType.FRONT_DESK.getId()) {
            P().openFrontDesk(module.getName(), true);
        } else if (id == ModuleType.MAINT_REQUEST.getId()) {
            P().openRepairRequests(module.getName(), true);
        } else if (id == ModuleType.BULLETIN_BOARD.getId()) {
            P().openBulletinBoard(module.getName(), true);
        } else if (id == ModuleType.MY_PROFILE.getId()) {
            P().openMyProfile(module.getName(), true);
        } else if (id == ModuleType.BUILDING_CONTACTS.getId()) {
            P().openBuildingContacts(module.getName(), true);
        } else if (id == ModuleType.GET_ME_HOME.getId()) {
            // With no building stored, the click does nothing.
            Building building = BuildingRepository.INSTANCE.getBuilding();
            if (building != null) {
                P().openGetMeHome(building);
            }
        } else if (id == ModuleType.SOLLARIX.getId()) {
            P().openSollarix();
        } else if (id == ModuleType.LOCAL_BUSINESSES.getId() ||
                id == ModuleType.LOCAL_OFFERS.getId() ||
                id == ModuleType.SERVICES.getId()) {
            // Three module ids share this one target.
            P().openLifestyle(true);
        } else if (id == ModuleType.AMENITY_RESERVATIONS.getId() ||
                id == ModuleType.DEV_AMENITY_RESERVATIONS.getId()) {
            P().openAmenities(true);
        } else {
            P().openModule(module);
        }
    }

    /**
     * Searches the shared modules list for the first bulletin board module only to get its name,
     * and passes null when there is none. openBuildingContacts, openMaintenance, openFrontDesk and
     * openMyProfile do the same for their own module types.
     */
    private void openBulletinBoard() {
        MobileModule module = modules.stream().filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.BULLETIN_BOARD.getId()).findFirst().orElse(null);
        P().openBulletinBoard(module != null ? module.getName() : null, false);
    }

    public final void refreshView() {
        P().refresh();
    }

    public final void openBuildingContacts() {
        MobileModule module = modules.stream().filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.BUILDING_CONTACTS.getId()).findFirst().orElse(null);
        P().openBuildingContacts(module != null ? module.getName() : null, false);
    }

    public final void openMaintenance() {
        MobileModule module = modules.stream().filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.MAINT_REQUEST.getId()).findFirst().orElse(null);
        P().openRepairRequests(module != null ? module.getName() : null, false);
    }

    public final void openFrontDesk() {
        MobileModule module = modules.stream().filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.FRONT_DESK.getId()).findFirst().orElse(null);
        P().openFrontDesk(module != null ? module.getName() : null, false);
    }

    public final void openMyProfile() {
        MobileModule module = modules.stream().filter(it -> it.getRemoteId() != null && it.getRemoteId() == ModuleType.MY_PROFILE.getId()).findFirst().orElse(null);
        P().openMyProfile(module != null ? module.getName() : null, false);
    }

    /**
     * Calls P().openAmenities with false, the flag the bar paths use. Both onAmenitiesSelected and
     * the amenities bar item land here.
     */
    public final void hideCreateItem() {
        P().openAmenities(false);
    }

    /**
     * Calls P().openLifestyle with false and is reached from onLifestyleSelected.
     */
    public final void hideInstructions() {
        P().openLifestyle(false);
    }

    /**
     * Called from observeAccessLevel for unrestricted profiles. It fetches the building info once
     * and shows it only if the version code is set and above the shared threshold. Errors end it
     * with no action.
     */
    public final void observeBuildingInfo() {
        Single<BuildingInfo> buildingInfoObserver = BuildingInfoRepository.INSTANCE.getBuildingInfo().observeOn(AndroidSchedulers.mainThread());
        Disposable infoDisposable = buildingInfoObserver.subscribe(info -> {
            Integer versionCodeValue = info.getVersionCode();
            if (versionCodeValue != null) {
                int versionCode = versionCodeValue;
                // For example, a version code of 725 shows the info, while 724 or a null code
                // shows nothing. A missing title or message becomes an empty string, so P() never
                // receives null from here.
                if (versionCode > BULLETIN_BOARD_MIN_VERSION) {
                    String contactName  = info.getTitle();
                    if (contactName == null) contactName = "";
                    String contactPosition = info.getMessage();
                    if (contactPosition == null) contactPosition = "";
                    P().showBuildingInfo(contactName, contactPosition);
                }
            }
        }, throwable -> {});
        addDisposable(infoDisposable);
    }

    // The home screen's names for the presenter's state and calls (HomeActivity).

    /** The new (composed) bars' state. */
    public final StateFlow<DashboardState> getNavigationState() {
        // Returns the same flow as getUiState, so both names read one state.
        return uiState;
    }

    /** The new bars show in beta mode. */
    public final StateFlow<Boolean> isNavigationVisible() {
        // Returns the same flow as getLoadingFlow, which holds the first beta value.
        return loadingFlow;
    }

    /** Checks the required app version again (after a message dialog closes). */
    public final void checkIfUpdateIsAvailable() {
        // take(1) comes before filter, so only the repository's first version is checked; if it is
        // not required, the call ends with nothing shown. The numeric check is the same as in R().
        addDisposable(appVersionControlRepository.observeAppVersion()
                .take(1)
                .filter(AppVersion::isRequired)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    Integer number = it.getVersion() != null ? StringsKt.toIntOrNull(it.getVersion()) : null;
                    if (number != null && number > BULLETIN_BOARD_MIN_VERSION) {
                        setUpdateRequired();
                        P().showUpdateAvailable();
                    }
                }, this::acceptSessionError));
    }

    /** The forced-update screen reads that the update is required (its secondary button then leaves the app). */
    private void setUpdateRequired() {
        // Looks up ForcedUpdateRepository through Koin on every call. It runs before
        // showUpdateAvailable in both version checks.
        KoinJavaComponent.<ForcedUpdateRepository>get(ForcedUpdateRepository.class).setUpdate(true, null);
    }

    /**
     * The three update*Setting methods map to the setters: primary to accessAllowed, secondary to
     * staffMode, tertiary to readOnlyMode. None of them calls P().
     */
    public final void updatePrimarySetting(boolean enabled) {
        setAccessAllowed(enabled);
    }

    public final void updateSecondarySetting(boolean enabled) {
        setStaffMode(enabled);
    }

    public final void updateTertiarySetting(boolean enabled) {
        setReadOnlyMode(enabled);
    }

    /** The legacy bar's items, as the bar selections of the new one do. */
    public final void onHomeSelected() {
        // No on*Selected method touches uiStateMutable or selectedItem. Those with a counterpart
        // in applySelectedItem, such as home, repair requests, front desk, amenities and contacts,
        // make the same call it makes.
        refreshAccessState();
    }

    public final void onRepairRequestsSelected() {
        openMaintenance();
    }

    public final void onInstructionsSelected() {
        openFrontDesk();
    }

    public final void onAmenitiesSelected() {
        hideCreateItem();
    }

    public final void onLifestyleSelected() {
        hideInstructions();
    }

    public final void onContactsSelected() {
        openBuildingContacts();
    }

    /**
     * Profile and settings have no branch in applySelectedItem; they call openMyProfile and
     * P().openSettingsModule directly.
     */
    public final void onProfileSelected() {
        openMyProfile();
    }

    public final void onSettingsSelected() {
        P().openSettingsModule();
    }
}
