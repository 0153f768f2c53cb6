/*
 * Gathers calendar categories from an API service, an older calendar repository, a beta flag and a
 * Realm-backed delegate. syncCategories merges a server list into Realm and returns every stored
 * category. observeCategories picks its live source from the beta flag each time that flag emits.
 * The remaining methods hand their work to the older repository or the API service.
 */
package unnamed;

import com.welravia.mainapp.calendar.model.CategoryEntity;
import com.welravia.mainapp.calendar.model.CalendarRepository;
import com.welravia.mainapp.calendar.model.CalendarCategory;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Flowable;
import io.reactivex.Single;
import org.reactivestreams.Publisher;

public final class CalendarCategoryRepository {
   private final CalendarApiService apiService;
   private final CalendarRepository calendarEventsOldRepository;
   private final BetaRepository betaRepository;
   private final RealmRepository baseRepositoryDelegate;

   public CalendarCategoryRepository(CalendarApiService apiService, CalendarRepository calendarEventsOldRepository, BetaRepository betaRepository, RealmRepository baseRepositoryDelegate) {
      this.apiService = apiService;
      this.calendarEventsOldRepository = calendarEventsOldRepository;
      this.betaRepository = betaRepository;
      this.baseRepositoryDelegate = baseRepositoryDelegate;
   }

   /**
    * Runs a Kotlin function and casts its result to a Publisher, so switchMap can take a Function1
    * as its mapper.
    */
   private static final Publisher invokeMapper(Function1 function, Object value) {
      return (Publisher) function.invoke(value);
   }

   /**
    * Only rows with isCreated false take part in the merge; locally created rows are never looked
    * up or deleted here, and they come back in the result. The insertOrUpdate and deleteFromRealm
    * calls need the caller to hold a write transaction on realm. Example: incoming A, B and A
    * again, with local A (not updated) and C, give A upserted under its old local id, B inserted
    * and C deleted.
    */
   public final RealmResults<CategoryEntity> syncCategories(List<? extends CategoryEntity> newCategories, Realm realm) {
      final RealmRepository d1 = this.baseRepositoryDelegate;
      final RealmResults localCategories = realm.where(CategoryEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();
      // The delegate builds this map from the local rows. Each incoming category removes its match
      // by remote identifier, so what is left afterwards are local rows with no incoming match.
      final HashMap remoteMap = d1.getRemoteMap(localCategories);
      final HashSet set = new HashSet<>();
      final ArrayList uniqueCategories = new ArrayList<>();

      // Keeps only the first category for each remote identifier.
      for (final Object category : newCategories) {
         final String id = ((RemoteEntity) (RealmObject) category).getRemoteEntityIdentifier();
         if (set.add(id)) {
            uniqueCategories.add(category);
         }
      }

      for (final Object member : uniqueCategories) {
         final RealmObject category = (RealmObject) member;
         final RemoteEntity c = (RemoteEntity) category;
         boolean bol = true;
         RealmObject existing = (RealmObject) remoteMap.remove(c.getRemoteEntityIdentifier());
         if (existing != null) {
            // A local row flagged isUpdated keeps its local edits and the incoming copy is
            // skipped. The row was already removed from remoteMap, so it also escapes the
            // stale-row deletion.
            bol = !((RemoteEntity) existing).isUpdated();
         }

         if (bol) {
            if (existing != null) {
               // Copying the existing row's local id onto the incoming object ties the write to
               // that row.
               c.setLocalId(((RemoteEntity) existing).getLocalId());
            }

            realm.insertOrUpdate(category);
         }
      }

      // Local categories that are no longer sent by the server are removed.
      for (final Object staleCategory : remoteMap.values()) {
         ((RealmObject) staleCategory).deleteFromRealm();
      }

      // Second pass over locally edited server rows: any whose remote id is missing from a map the
      // delegate builds from newCategories is deleted.
      final RealmResults updatedCategories = realm.where(CategoryEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
      if (!updatedCategories.isEmpty()) {
         final HashMap newRemoteMap = d1.getRemoteMap(newCategories);

         for (final Object updatedCategory : updatedCategories) {
            if (newRemoteMap.get(((RemoteEntity) updatedCategory).getRemoteId()) == null) {
               ((RealmObject) updatedCategory).deleteFromRealm();
            }
         }
      }

      final RealmResults<CategoryEntity> allCategories = realm.where(CategoryEntity.class).findAll();
      return allCategories;
   }

   public final RealmResults<CalendarCategoryEntity> saveCalendarCategories(final List<? extends CalendarCategoryEntity> newCalendarCategories, final Realm realm) {
      return this.calendarEventsOldRepository.syncCategories(newCalendarCategories, realm);
   }

   /**
    * Each beta flag emission switches the source: the sorted Realm query when true, the older
    * repository's stream when false. switchMap drops the previous source as soon as a new flag
    * value arrives.
    */
   public final Flowable<List<CalendarCategory>> observeCategories() {
      Flowable betaStream = this.betaRepository.observeCalendarBeta();

      final class SourceSelector extends Lambda<Publisher<? extends List<? extends CalendarCategory>>>
              implements Function1<Boolean, Publisher<? extends List<? extends CalendarCategory>>> {
         SourceSelector() {
            super(1);
         }

         @Override
         public final Publisher<? extends List<CalendarCategory>> invoke(Boolean isCalendarInBeta) {
            return isCalendarInBeta ? (Flowable) baseRepositoryDelegate.getLiveEntities(new SortedCategoriesQuery()) : calendarEventsOldRepository.streamCategories();
         }
      }

      Function1 selector = new SourceSelector();
      Flowable categories = betaStream.switchMap(value -> invokeMapper(selector, value));
      return categories;
   }

   public final Single<List<CategoryEntity>> getRemoteCategories() {
      return this.apiService.getCategories();
   }

   public final Single<List<CalendarCategoryEntity>> getCalendarCategories() {

      return this.calendarEventsOldRepository.loadCategories();
   }
}
