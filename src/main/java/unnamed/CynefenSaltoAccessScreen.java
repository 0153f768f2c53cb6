/*
 * Builds the action list for the access screen and opens doors through two lock backends. Seven
 * repository streams are merged by combineLatest into a ScreenState snapshot, and
 * onScreenStateChanged then decides whether buildItems rebuilds the list. The list holds optional
 * action rows followed by favourite-lock rows. Tapping an action or a favourite lock first passes
 * checkAccessThen, which reads the user profile. Lock openings run on the io scheduler, deliver
 * results on the main thread, and toggle a busy flag by rewriting the shared listItems field and
 * pushing the whole list to the view again; each subscription is handed to addDisposable.
 */
package unnamed;

import com.welravia.authorization.RetrofitException;
import com.welravia.elle.R;
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypesRepository;
import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import io.reactivex.schedulers.Schedulers;
import kotlin.collections.CollectionsKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Presenter for the access screen: it builds the action and favourite-lock list from seven
 * repository streams and runs Cynefen and Salto door openings, showing a busy flag on the tapped
 * lock while a request is in flight.
 */
public final class CynefenSaltoAccessScreen extends BasePresenter<CynefenSaltoAccessView> {
   private final AccessControlRepository accessControlRepository;
   private final CynefenRepository cynefenRepository;
   private final SaltoRepository saltoRepository;
   private final FrontDeskInstructionTypesRepository frontDeskInstructionTypesRepository;
   private final UserProfileRepository userProfileRepository;
   private final MaintenanceRequestManager repairRequestRepository;
   private final MaintenanceRequestsRepository repairRequestSettingsRepository;
   /**
    * The list last pushed to the view. buildItems replaces it wholesale and both busy setters
    * rewrite it row by row, each time followed by showItems with the new list. It starts empty, so
    * the busy setters find nothing to change until buildItems has run.
    */
   private List<? extends ListItem> listItems;

   public CynefenSaltoAccessScreen(
      AccessControlRepository accessControlRepository,
      CynefenRepository cynefenRepository,
      SaltoRepository saltoRepository,
      FrontDeskInstructionTypesRepository frontDeskInstructionTypesRepository,
      UserProfileRepository userProfileRepository,
      MaintenanceRequestManager repairRequestRepository,
      MaintenanceRequestsRepository repairRequestSettingsRepository
   ) {
      super();
      this.accessControlRepository = accessControlRepository;
      this.cynefenRepository = cynefenRepository;
      this.saltoRepository = saltoRepository;
      this.frontDeskInstructionTypesRepository = frontDeskInstructionTypesRepository;
      this.userProfileRepository = userProfileRepository;
      this.repairRequestRepository = repairRequestRepository;
      this.repairRequestSettingsRepository = repairRequestSettingsRepository;
      this.listItems = CollectionsKt.emptyList();
   }

   /**
    * Runs the action only for a known, unrestricted profile. With no profile at all nothing
    * happens: the action does not run and no error is shown. A restricted profile gets the
    * read-only message when isReadOnly is true and the staff message otherwise.
    */
   private final void checkAccessThen(Function0<Unit> action) {
      UserProfile profile = this.userProfileRepository.getUserProfile();
      if (profile != null) {
         if (profile.isAccessRestricted()) {
            this.getViewState().showAccessError(
               !profile.isReadOnly()
                  ? ResourceUtils.getString(R.string.error_message_staff_access)
                  : ResourceUtils.getString(R.string.error_message_read_only_access)
            );
         } else {
            action.invoke();
         }
      }
   }

   /**
    * Returns null when the provider has no id, so buildItems leaves out the open-door row. The id
    * is unboxed once here, and the click handler captures it as an int.
    */
   private final ActionItem createOpenDoorItem(AccessControlProvider accessControlProvider) {
      Number providerNumber = accessControlProvider.getProviderId();
      ActionItem openDoorItem;
      if (providerNumber != null) {
         int providerId = providerNumber.intValue();
         openDoorItem = new ActionItem(R.drawable.ic_access_point_door, ResourceUtils.getString(R.string.open_door), () -> {
            // The provider type is resolved at click time, not when the item is built. An id that
            // maps to none of Salto, Cynefen or TLJ throws IllegalArgumentException only when the
            // user taps.
            AccessControlProviderType providerType = AccessControlProviderType.Companion.fromId(providerId);
            if (providerType == AccessControlProviderType.SALTO) {
               this.getViewState().openSaltoAccess();
            } else if (providerType == AccessControlProviderType.CYNEFEN) {
               this.getViewState().openCynefenAccess();
            } else {
               if (providerType != AccessControlProviderType.TLJ) {
                  throw new IllegalArgumentException("Unknown access control provider.");
               }

               this.getViewState().openTljAccess();
            }

            return Unit.INSTANCE;
         });
      } else {
         openDoorItem = null;
      }

      return openDoorItem;
   }

   /**
    * Returns null for a null provider id or for any provider other than Salto and Cynefen, TLJ
    * included. Only the list for the active provider is used; the other one is ignored.
    */
   private final List<LockItem> createFavouriteLockItems(
      AccessControlProvider accessControlProvider, List<CynefenAccessPoint> favouriteCynefenLocks, List<SaltoLock> favouriteSaltoLocks
   ) {
      Number providerNumber = accessControlProvider.getProviderId();
      if (providerNumber != null) {
         int providerId = providerNumber.intValue();
         AccessControlProviderType providerType = AccessControlProviderType.Companion.fromId(providerId);
         if (providerType == AccessControlProviderType.SALTO) {
            // collectionSizeOrDefault sizes the new list from the input collection and falls back
            // to 10 only for a non-Collection iterable.
            List<LockItem> saltoItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favouriteSaltoLocks, 10));

            for (SaltoLock lock : favouriteSaltoLocks) {
               // Salto rows are keyed by the lock's remote id and Cynefen rows by the access point
               // id. The busy-flag setters match on these same ids, and every row starts not busy.
               saltoItems.add(new LockItem(lock.getRemoteId(), lock.getName(), false, () -> this.onFavouriteSaltoLockClicked(lock)));
            }

            return saltoItems;
         }

         if (providerType == AccessControlProviderType.CYNEFEN) {
            List<LockItem> cynefenItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(favouriteCynefenLocks, 10));

            for (CynefenAccessPoint lock : favouriteCynefenLocks) {
               cynefenItems.add(new LockItem(lock.getId(), lock.getName(), false, () -> this.onFavouriteCynefenLockClicked(lock)));
            }

            return cynefenItems;
         }
      }

      return null;
   }

   /**
    * Each favourite row captures its own lock object, so a tap opens that exact lock once
    * checkAccessThen lets it through; the row keeps that lock until the list is rebuilt.
    */
   private final Unit onFavouriteSaltoLockClicked(SaltoLock lock) {
      this.checkAccessThen(() -> this.openFavouriteSaltoLock(lock));
      return Unit.INSTANCE;
   }

   private final Unit openFavouriteSaltoLock(SaltoLock lock) {
      this.openSaltoLock(lock);
      return Unit.INSTANCE;
   }

   /**
    * Cynefen favourites open by access point id, and openCynefenLock does nothing for a null id.
    */
   private final Unit onFavouriteCynefenLockClicked(CynefenAccessPoint lock) {
      this.checkAccessThen(() -> this.openFavouriteCynefenLock(lock));
      return Unit.INSTANCE;
   }

   private final Unit openFavouriteCynefenLock(CynefenAccessPoint lock) {
      this.openCynefenLock(lock.getId());
      return Unit.INSTANCE;
   }

   /**
    * Returns an action for the first module whose remote id equals either the regular or the
    * development amenity id, and null when neither appears. A module with a null remote id never
    * matches. The Integer is compared against an int, so it is unboxed and the values are
    * compared, not references.
    */
   private final ActionItem createAmenityItem(List<ModuleModel> modules) {
      for (ModuleModel module : modules) {
         Integer remoteId = module.getRemoteId();
         int id = ModuleModel.ModuleType.AMENITY_RESERVATIONS.getId();
         if (remoteId == null || remoteId != id) {
            remoteId = module.getRemoteId();
            id = ModuleModel.ModuleType.DEV_AMENITY_RESERVATIONS.getId();
            if (remoteId == null || remoteId != id) {
               continue;
            }
         }

         return new ActionItem(
            R.drawable.ic_bottom_menu_amenity,
            ResourceUtils.getString(R.string.reserve_an_amenity),
            () -> {
               // The view state is fetched when the row is tapped. It reaches the static opener
               // only if the access check passes.
               CynefenSaltoAccessView viewState = this.getViewState();
               this.checkAccessThen(() -> CynefenSaltoAccessScreen.openAmenityScreen(viewState));
               return Unit.INSTANCE;
            }
         );
      }

      return null;
   }

   private static final Unit openAmenityScreen(CynefenSaltoAccessView viewState) {
      viewState.openReserveAnAmenityScreen();
      return Unit.INSTANCE;
   }

   /**
    * Only the first bulletin-board module counts. If posting is not allowed, the loop breaks and
    * returns null instead of looking further. Example: modules [BULLETIN_BOARD] with canPost false
    * give no row; with canPost true they give a row that opens the post screen after the access
    * check.
    */
   private final ActionItem createBulletinBoardItem(List<ModuleModel> modules, boolean canPost) {
      for (ModuleModel module : modules) {
         Integer remoteId = module.getRemoteId();
         int id = ModuleModel.ModuleType.BULLETIN_BOARD.getId();
         if (remoteId == null || remoteId != id) {
            continue;
         }

         if (canPost) {
            return new ActionItem(
               R.drawable.ic_bottom_menu_bulletin_board,
               ResourceUtils.getString(R.string.add_a_bulletin_board_post),
               () -> {
                  this.checkAccessThen(this::openBulletinBoardPost);
                  return Unit.INSTANCE;
               }
            );
         }
         break;
      }

      return null;
   }

   private final Unit openBulletinBoardPost() {
      this.getViewState().openBulletinBoardPostScreen(true);
      return Unit.INSTANCE;
   }

   /**
    * Works like the bulletin-board item: the first front-desk module decides. canSubmit comes from
    * whether any instruction type is active.
    */
   private final ActionItem createFrontDeskItem(List<ModuleModel> modules, boolean canSubmit) {
      for (ModuleModel module : modules) {
         Integer remoteId = module.getRemoteId();
         int id = ModuleModel.ModuleType.FRONT_DESK.getId();
         if (remoteId == null || remoteId != id) {
            continue;
         }

         if (canSubmit) {
            return new ActionItem(
               R.drawable.ic_bottom_menu_instructions,
               ResourceUtils.getString(R.string.submit_front_desk_instruction),
               () -> {
                  this.checkAccessThen(this::openFrontDeskInstruction);
                  return Unit.INSTANCE;
               }
            );
         }
         break;
      }

      return null;
   }

   private final Unit openFrontDeskInstruction() {
      this.getViewState().openFrontDeskInstructionScreen(true);
      return Unit.INSTANCE;
   }

   /**
    * Needs a maintenance-request module and both flags true. Example: settingsEnabled true but
    * repairRequestsAvailable false, because there are no categories, gives null even though the
    * module is present.
    */
   private final ActionItem createRepairRequestItem(List<ModuleModel> modules, boolean settingsEnabled, boolean repairRequestsAvailable) {
      for (ModuleModel module : modules) {
         Integer remoteId = module.getRemoteId();
         int id = ModuleModel.ModuleType.MAINT_REQUEST.getId();
         if (remoteId == null || remoteId != id) {
            continue;
         }

         if (settingsEnabled && repairRequestsAvailable) {
            return new ActionItem(
               R.drawable.ic_bottom_menu_repair_request,
               ResourceUtils.getString(R.string.submit_a_repair_request),
               () -> {
                  this.checkAccessThen(this::openRepairRequest);
                  return Unit.INSTANCE;
               }
            );
         }
         break;
      }

      return null;
   }

   private final Unit openRepairRequest() {
      this.getViewState().openRepairRequestScreen(true);
      return Unit.INSTANCE;
   }

   /**
    * buildItems also calls this after every rebuild, so the panel opens each time the list is
    * regenerated.
    */
   public final void openAccessPanel() {
      this.getViewState().openAccessPanel();
   }

   /**
    * Runs once per combineLatest emission and reduces the seven inputs to a snapshot with flags.
    * It reads the repair-request settings and the user profile synchronously. A change in either
    * is picked up only when one of the streams emits again.
    */
   private final ScreenState combineScreenState(
      List<ModuleModel> modules,
      AccessControlProvider accessControlProvider,
      List<CynefenAccessPoint> favouriteAccessPoints,
      List<SaltoLock> locks,
      List<FrontDeskInstructionType> instructionTypes,
      List<BulletinBoardCategoryType> bulletinBoardCategoryTypes,
      List<MaintenanceRequestCategory> requestCategories
   ) {
      boolean settingsEnabled = this.repairRequestSettingsRepository.isEnabled();
      boolean repairRequestsAvailable;
      // No categories gives false, whatever else holds. With categories, open-to-all-residents
      // gives true; otherwise the result is true unless a profile exists and is repair-request
      // restricted. Example: two categories, not open to all, no profile loaded gives true.
      if (!requestCategories.isEmpty()) {
         if (!this.repairRequestSettingsRepository.isOpenToAllResidents()) {
            UserProfile profile = this.userProfileRepository.getUserProfile();
            if (profile != null && profile.isRepairRequestRestricted()) {
               repairRequestsAvailable = false;
            } else {
               repairRequestsAvailable = true;
            }
         } else {
            repairRequestsAvailable = true;
         }
      } else {
         repairRequestsAvailable = false;
      }

      // True as soon as one type is active; the loop stops at that type. An empty list gives
      // false.
      boolean hasFrontDeskInstructions = false;
      for (FrontDeskInstructionType instructionType : instructionTypes) {
         if (instructionType.isActive()) {
            hasFrontDeskInstructions = true;
            break;
         }
      }

      // Same rule for bulletin categories: the first postable category sets the flag, and an empty
      // list leaves it false.
      boolean hasBulletinBoardCategories = false;
      for (BulletinBoardCategoryType categoryType : bulletinBoardCategoryTypes) {
         if (categoryType.canPost()) {
            hasBulletinBoardCategories = true;
            break;
         }
      }

      // Every provider type except OpenPath is handled by this screen
      Collection<Integer> supportedProviderIds = new ArrayList<>();
      // The supported id list is rebuilt from the enum on every emission, and OpenPath is the only
      // type left out of it.
      for (AccessControlProviderType providerType : AccessControlProviderType.values()) {
         Integer providerId;
         if (providerType.getId() != AccessControlProviderType.OPEN_PATH.getId()) {
            providerId = providerType.getId();
         } else {
            providerId = null;
         }

         if (providerId != null) {
            supportedProviderIds.add(providerId);
         }
      }

      // contains uses equals, and the list holds only non-null Integers, so a null provider id
      // always yields false.
      boolean hasSupportedProvider = CollectionsKt.contains(supportedProviderIds, accessControlProvider.getProviderId());
      return new ScreenState(
         modules,
         accessControlProvider,
         favouriteAccessPoints,
         locks,
         settingsEnabled,
         repairRequestsAvailable,
         hasFrontDeskInstructions,
         hasBulletinBoardCategories,
         hasSupportedProvider
      );
   }

   /**
    * Rebuilds the list as soon as any module has one of six known types: amenity, development
    * amenity, maintenance request, bulletin board, front desk or Salto. Without such a module it
    * rebuilds only when the provider is supported. If neither holds, listItems and the view keep
    * what they showed before. Example: modules [FRONT_DESK] with an OpenPath provider still
    * rebuild; an empty module list with OpenPath does not.
    */
   private final void onScreenStateChanged(ScreenState state) {
      for (ModuleModel module : state.getModules()) {
         Integer remoteId = module.getRemoteId();
         int id = ModuleModel.ModuleType.AMENITY_RESERVATIONS.getId();
         if (remoteId == null || remoteId != id) {
            remoteId = module.getRemoteId();
            id = ModuleModel.ModuleType.DEV_AMENITY_RESERVATIONS.getId();
            if (remoteId == null || remoteId != id) {
               remoteId = module.getRemoteId();
               id = ModuleModel.ModuleType.MAINT_REQUEST.getId();
               if (remoteId == null || remoteId != id) {
                  remoteId = module.getRemoteId();
                  id = ModuleModel.ModuleType.BULLETIN_BOARD.getId();
                  if (remoteId == null || remoteId != id) {
                     remoteId = module.getRemoteId();
                     id = ModuleModel.ModuleType.FRONT_DESK.getId();
                     if (remoteId == null || remoteId != id) {
                        remoteId = module.getRemoteId();
                        id = ModuleModel.ModuleType.SALTO.getId();
                        if (remoteId == null || remoteId != id) {
                           continue;
                        }
                     }
                  }
               }
            }
         }

         // The snapshot's fields are passed unpacked, and the method returns right after. At most
         // one build happens per emission, however many modules match.
         this.buildItems(
            state.getModules(),
            state.isSettingsEnabled(),
            state.repairRequestsAvailable(),
            state.hasBulletinBoardCategories(),
            state.hasFrontDeskInstructions(),
            state.getAccessControlProvider(),
            state.getFavouriteCynefenLocks(),
            state.getFavouriteSaltoLocks()
         );
         return;
      }

      // Reached only when no module in the snapshot matched one of the six types above.
      if (state.hasSupportedProvider()) {
         this.buildItems(
            state.getModules(),
            state.isSettingsEnabled(),
            state.repairRequestsAvailable(),
            state.hasBulletinBoardCategories(),
            state.hasFrontDeskInstructions(),
            state.getAccessControlProvider(),
            state.getFavouriteCynefenLocks(),
            state.getFavouriteSaltoLocks()
         );
      }
   }

   /**
    * Hashes the current UTC time in yyyyMMddHHmmss form followed by the two arguments, joined in
    * that order, so the hashed input changes every second. Example: lockRemoteId "A" and
    * providerId 7 hash a string of 14 time digits followed by "A7". The request always asks for
    * the unlocked state.
    */
   private final OpenDoorRequest buildOpenDoorRequest(String lockRemoteId, int providerId) {
      String salt = HashUtil.hash(
         DateTime.now().withZone(DateTimeZone.UTC).toString("yyyyMMddHHmmss") + lockRemoteId + providerId
      );
      return new OpenDoorRequest(salt, LockState.UNLOCKED.getState());
   }

   /**
    * A null id starts nothing and leaves the busy flag alone. doOnSubscribe marks the row busy
    * before the request. doFinally clears the flag on success, on failure and on disposal, so
    * every way the chain ends resets it. Both handlers run on the main thread.
    */
   private final void openCynefenLock(String lockRemoteId) {
      if (lockRemoteId != null) {
         Disposable disposable = cynefenRepository.openAccessPoint(lockRemoteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscription -> this.onCynefenLockOpening(lockRemoteId))
            .doFinally(() -> this.onCynefenLockOpenFinished(lockRemoteId))
            .subscribe(this::onCynefenLockOpened, this::onCynefenLockOpenFailed);
         this.addDisposable(disposable);
      }
   }

   private final void onCynefenLockOpening(String lockRemoteId) {
      this.setCynefenLockBusy(lockRemoteId, true);
   }

   private final void onCynefenLockOpenFinished(String lockRemoteId) {
      this.setCynefenLockBusy(lockRemoteId, false);
   }

   /**
    * The Unit result carries no data; only the success message is shown.
    */
   private final void onCynefenLockOpened(Unit result) {
      this.getViewState().showSuccessMessage(ResourceUtils.getString(R.string.open_door_success_message));
   }

   /**
    * Only a network-kind RetrofitException gets the connectivity text. Every other kind, and any
    * other throwable, gets the generic error. doFinally clears the busy flag, not this handler.
    */
   private final void onCynefenLockOpenFailed(Throwable throwable) {
      String message;
      if (throwable instanceof RetrofitException) {
         switch (((RetrofitException)throwable).getKind()) {
            case NETWORK:
               message = ResourceUtils.getString(R.string.no_connectivity_text);
               break;
            default:
               message = ResourceUtils.getString(R.string.error_unknown);
         }
      } else {
         message = ResourceUtils.getString(R.string.error_unknown);
      }

      this.getViewState().showError(message);
   }

   /**
    * First step of a Salto open: fetch the device ids authorised for the current apartment. The
    * row goes busy on subscription, but this chain has no doFinally. The flag is cleared by
    * onSaltoLockOpenFailed, by the denied branch of onSaltoDeviceIdsLoaded, or by checkSaltoAccess
    * when it finishes. Without a current apartment id nothing starts.
    */
   private final void openSaltoLock(SaltoLock lock) {
      String apartmentId = SessionManager.INSTANCE.getCurrentApartment().getRemoteId();
      if (apartmentId != null) {
         Disposable disposable = saltoRepository.getAuthorizedDeviceIds(apartmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(subscription -> this.onSaltoLockOpening(lock))
            .subscribe(
               deviceIds -> this.onSaltoDeviceIdsLoaded(lock, deviceIds),
               throwable -> this.onSaltoLockOpenFailed(lock, throwable)
            );
         this.addDisposable(disposable);
      }
   }

   /**
    * The lock is opened only if its device id is in the authorised list; a lock with no device is
    * looked up as null. On denial, the row's busy flag is cleared, the stored locks are synced
    * again, and the view is told using the lock's local id, not its remote id.
    */
   private final void onSaltoDeviceIdsLoaded(SaltoLock lock, List<String> deviceIds) {
      SaltoDevice device = lock.getDevice();
      if (CollectionsKt.contains(deviceIds, device != null ? device.getId() : null)) {
         this.checkSaltoAccess(lock);
      } else {
         this.setSaltoLockBusy(lock.getRemoteId(), false);
         this.saltoRepository.syncLocks();
         this.getViewState().showLockAccessDenied(lock.getLocalId());
      }
   }

   private final void onSaltoLockOpening(SaltoLock lock) {
      this.setSaltoLockBusy(lock.getRemoteId(), true);
   }

   /**
    * Clears the busy flag itself because the device-id chain has no doFinally. The error message
    * is chosen the same way as in onCynefenLockOpenFailed.
    */
   private final void onSaltoLockOpenFailed(SaltoLock lock, Throwable throwable) {
      this.setSaltoLockBusy(lock.getRemoteId(), false);
      String message;
      if (throwable instanceof RetrofitException) {
         switch (((RetrofitException)throwable).getKind()) {
            case NETWORK:
               message = ResourceUtils.getString(R.string.no_connectivity_text);
               break;
            default:
               message = ResourceUtils.getString(R.string.error_unknown);
         }
      } else {
         message = ResourceUtils.getString(R.string.error_unknown);
      }

      this.getViewState().showError(message);
   }

   /**
    * Second step: fetch credentials, activate them if needed, then send the open request.
    * subscribeOn puts the whole chain on the io scheduler, and doFinally clears the busy flag
    * however it ends. A null remote id starts nothing. On success the returned lock is written
    * back through updateLock before the success message is shown.
    */
   private final void checkSaltoAccess(SaltoLock lock) {
      String lockRemoteId = lock.getRemoteId();
      if (lockRemoteId != null) {
         Disposable disposable = saltoRepository.getCredentials()
            .flatMap(credentials -> this.activateCredentialsIfNeeded(lock, credentials))
            .flatMap(
               credentials -> {
                  String apartmentRemoteId = SessionManager.INSTANCE.getCurrentApartment().getRemoteId();
                  String key = credentials.getKey();
                  String lockDeviceId = credentials.getDeviceId();
                  // If the apartment id, key or device id is missing, no open request is made
                  // and the chain fails, so the error handler shows the generic error.
                  if (apartmentRemoteId != null && key != null && lockDeviceId != null) {
                     // Integer.parseInt throws NumberFormatException for a non-numeric device id.
                     // Thrown inside flatMap, it reaches onSaltoAccessFailed and shows the generic
                     // error.
                     return this.saltoRepository.openLock(apartmentRemoteId, lockRemoteId, this.buildOpenDoorRequest(key, Integer.parseInt(lockDeviceId)));
                  } else {
                     return Single.<SaltoLock>error(new IllegalStateException("Salto credentials are incomplete."));
                  }
               }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> this.onSaltoAccessFinished(lockRemoteId))
            .subscribe(
               updatedLock -> {
                  this.saltoRepository.updateLock(updatedLock);
                  this.getViewState().showSuccessMessage(ResourceUtils.getString(R.string.open_door_success_message));
               },
               this::onSaltoAccessFailed
            );
         this.addDisposable(disposable);
      }
   }

   /**
    * Already activated credentials pass through unchanged via Single.just. Otherwise the lock's
    * device id is used to activate them, and the activated credentials continue down the chain.
    */
   private final Single<SaltoCredentials> activateCredentialsIfNeeded(SaltoLock lock, SaltoCredentials credentials) {
      if (!credentials.isActivated()) {
         SaltoDevice device = lock.getDevice();
         if (device != null) {
            String deviceId = device.getId();
            if (deviceId != null) {
               return this.saltoRepository.activateCredentials(deviceId);
            }
         }

         return null;
      }

      return Single.just(credentials);
   }

   private final void onSaltoAccessFinished(String lockRemoteId) {
      this.setSaltoLockBusy(lockRemoteId, false);
   }

   /**
    * Chooses the message the same way as the Cynefen handler. The busy flag is left to doFinally
    * in checkSaltoAccess.
    */
   private final void onSaltoAccessFailed(Throwable throwable) {
      String message;
      if (throwable instanceof RetrofitException) {
         switch (((RetrofitException)throwable).getKind()) {
            case NETWORK:
               message = ResourceUtils.getString(R.string.no_connectivity_text);
               break;
            default:
               message = ResourceUtils.getString(R.string.error_unknown);
         }
      } else {
         message = ResourceUtils.getString(R.string.error_unknown);
      }

      this.getViewState().showError(message);
   }

   /**
    * Copies the list and replaces each LockItem whose id equals lockRemoteId; because
    * Objects.equals is used, two null ids also match. Action rows and other locks are kept as they
    * are, and every matching row changes, not only the first. Example: [action, lock "x", lock
    * "y"] with ("y", true) becomes [action, lock "x", busy lock "y"].
    */
   private final void setCynefenLockBusy(String lockRemoteId, boolean busy) {
      List<? extends ListItem> items = this.listItems;
      List<ListItem> updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));

      for (ListItem item : items) {
         if (item instanceof LockItem) {
            LockItem lockItem = (LockItem)item;
            if (Objects.equals(lockItem.getId(), lockRemoteId)) {
               // Mask 11 keeps every field except the busy flag
               item = LockItem.copyWithDefaults(lockItem, null, null, busy, null, 11, null);
            }
         }

         updatedItems.add(item);
      }

      this.listItems = updatedItems;
      this.getViewState().showItems(this.listItems);
   }

   /**
    * Same as setCynefenLockBusy: it matches any LockItem by id, regardless of which provider built
    * it.
    */
   private final void setSaltoLockBusy(String lockRemoteId, boolean busy) {
      List<? extends ListItem> items = this.listItems;
      List<ListItem> updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));

      for (ListItem item : items) {
         if (item instanceof LockItem) {
            LockItem lockItem = (LockItem)item;
            if (Objects.equals(lockItem.getId(), lockRemoteId)) {
               // Mask 11 keeps every field except the busy flag
               item = LockItem.copyWithDefaults(lockItem, null, null, busy, null, 11, null);
            }
         }

         updatedItems.add(item);
      }

      this.listItems = updatedItems;
      this.getViewState().showItems(this.listItems);
   }

   /**
    * Rebuilds the list in a fixed order: amenity, repair request, bulletin board, front desk, open
    * door, then favourite locks. Each optional row is skipped when its factory returns null. New
    * lock rows start not busy, so a rebuild during an open shows the tapped row as idle while its
    * request is still running.
    */
   private final void buildItems(
      List<ModuleModel> modules,
      boolean settingsEnabled,
      boolean repairRequestsAvailable,
      boolean hasBulletinBoardCategories,
      boolean hasFrontDeskInstructions,
      AccessControlProvider accessControlProvider,
      List<CynefenAccessPoint> favouriteCynefenLocks,
      List<SaltoLock> favouriteSaltoLocks
   ) {
      List itemList = new ArrayList();
      ActionItem amenityItem = this.createAmenityItem(modules);
      if (amenityItem != null) {
         itemList.add(amenityItem);
      }

      ActionItem repairRequestItem = this.createRepairRequestItem(modules, settingsEnabled, repairRequestsAvailable);
      if (repairRequestItem != null) {
         itemList.add(repairRequestItem);
      }

      ActionItem bulletinBoardItem = this.createBulletinBoardItem(modules, hasBulletinBoardCategories);
      if (bulletinBoardItem != null) {
         itemList.add(bulletinBoardItem);
      }

      ActionItem frontDeskItem = this.createFrontDeskItem(modules, hasFrontDeskInstructions);
      if (frontDeskItem != null) {
         itemList.add(frontDeskItem);
      }

      ActionItem openDoorItem = this.createOpenDoorItem(accessControlProvider);
      if (openDoorItem != null) {
         itemList.add(openDoorItem);
      }

      List favouriteItems = this.createFavouriteLockItems(accessControlProvider, favouriteCynefenLocks, favouriteSaltoLocks);
      if (favouriteItems != null) {
         itemList.addAll((Collection)favouriteItems);
      }

      // listItems is replaced before showItems, so later busy updates work on this list.
      this.listItems = itemList;
      this.getViewState().showItems(itemList);
      // The access panel opens on the list it now shows.
      this.openAccessPanel();
   }

   /**
    * combineLatest emits only after each of the seven sources has emitted at least once. From then
    * on, any emission builds a new ScreenState from the latest values. observeOn moves only
    * onScreenStateChanged to the main thread; combineScreenState runs before that switch, on the
    * thread of the emitting source.
    */
   @Override
   protected void onFirstViewAttach() {
      super.onFirstViewAttach();
      Flowable<List<ModuleModel>> modulesSource = ModulesRepository.observeModulesWithDefaults(ModulesRepository.INSTANCE, null, 1, null);
      Flowable<AccessControlProvider> accessControlSource = this.accessControlRepository.getProvider().asObservable();
      Flowable<List<CynefenAccessPoint>> favouriteCynefenSource = this.cynefenRepository.observeFavouriteAccessPoints();
      Flowable<List<SaltoLock>> favouriteSaltoSource = this.saltoRepository.observeFavouriteLocks();
      Flowable<List<FrontDeskInstructionType>> frontDeskSource = this.frontDeskInstructionTypesRepository.observeInstructionTypes();
      Flowable<List<BulletinBoardCategoryType>> bulletinSource = BulletinBoardRepository.INSTANCE.liveCategoryTypes();
      Flowable<List<MaintenanceRequestCategory>> repairSource = this.repairRequestRepository.observeCategories();
      Flowable<ScreenState> combinedSource = Flowable.combineLatest(
            modulesSource,
            accessControlSource,
            favouriteCynefenSource,
            favouriteSaltoSource,
            frontDeskSource,
            bulletinSource,
            repairSource,
            this::combineScreenState
         )
         .observeOn(AndroidSchedulers.mainThread());
      Disposable disposable = combinedSource.subscribe(this::onScreenStateChanged);
      this.addDisposable(disposable);
   }

   /**
    * Immutable snapshot of one combineLatest emission: the raw modules, the provider and both
    * favourite lists, plus the five flags derived in combineScreenState.
    */
   private static final class ScreenState {
      private final List<ModuleModel> modules;
      private final AccessControlProvider accessControlProvider;
      private final List<CynefenAccessPoint> favouriteCynefenLocks;
      private final List<SaltoLock> favouriteSaltoLocks;
      private final boolean settingsEnabled;
      private final boolean repairRequestsAvailable;
      private final boolean hasFrontDeskInstructions;
      private final boolean hasBulletinBoardCategories;
      private final boolean hasSupportedProvider;

      public ScreenState(
         List<ModuleModel> modules,
         AccessControlProvider accessControlProvider,
         List<CynefenAccessPoint> favouriteCynefenLocks,
         List<SaltoLock> favouriteSaltoLocks,
         boolean settingsEnabled,
         boolean repairRequestsAvailable,
         boolean hasFrontDeskInstructions,
         boolean hasBulletinBoardCategories,
         boolean hasSupportedProvider
      ) {
         super();
         this.modules = modules;
         this.accessControlProvider = accessControlProvider;
         this.favouriteCynefenLocks = favouriteCynefenLocks;
         this.favouriteSaltoLocks = favouriteSaltoLocks;
         this.settingsEnabled = settingsEnabled;
         this.repairRequestsAvailable = repairRequestsAvailable;
         this.hasFrontDeskInstructions = hasFrontDeskInstructions;
         this.hasBulletinBoardCategories = hasBulletinBoardCategories;
         this.hasSupportedProvider = hasSupportedProvider;
      }

      public final AccessControlProvider getAccessControlProvider() {
         return this.accessControlProvider;
      }

      public final List<CynefenAccessPoint> getFavouriteCynefenLocks() {
         return this.favouriteCynefenLocks;
      }

      public final List<SaltoLock> getFavouriteSaltoLocks() {
         return this.favouriteSaltoLocks;
      }

      public final List<ModuleModel> getModules() {
         return this.modules;
      }

      public final boolean isSettingsEnabled() {
         return this.settingsEnabled;
      }

      public final boolean hasSupportedProvider() {
         return this.hasSupportedProvider;
      }

      public final boolean hasBulletinBoardCategories() {
         return this.hasBulletinBoardCategories;
      }

      public final boolean hasFrontDeskInstructions() {
         return this.hasFrontDeskInstructions;
      }

      public final boolean repairRequestsAvailable() {
         return this.repairRequestsAvailable;
      }
   }
}
