package unnamed

/*
 * The names HomeActivity.createPresenter resolves its presenter's nine constructor arguments by
 * ("the argument order must match the constructor"). Its presenter is DashboardPresenter (the one
 * presenter with the state and calls the home screen reads), so each name is the class its
 * constructor takes at that position; the fourth, MaintenanceRequestManager, is named already.
 */
typealias AuthRepository = AccessControlRepository
typealias AnnouncementsRepository = ApplicationVersionControlRepository
typealias ResidentRepository = MaintenanceRequestsRepository
typealias FeatureFlagsRepository = GetBottomNavigationConfigUseCase
typealias CalendarRepository = BetaRepository
typealias DeliveriesRepository = CrashReporting
typealias UserSettingsRepository = UserProfileRepository

/** The marketplace's category type: a bulletin board category type that is a marketplace one. */
typealias MarketplaceCategoryType = BulletinBoardCategoryType
