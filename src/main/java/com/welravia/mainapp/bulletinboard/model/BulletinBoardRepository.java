/*
 * Keeps the bulletin board's Realm store in step with the remote API and serves it to the UI.
 * Fetch methods return API Singles, and the replace methods reconcile those lists in a write
 * transaction in the order types, categories, postings, each step resolving references through the
 * previous step's result. The push methods give changeRemoteEntity a query, a request and a
 * write-back step. addPosting, addComment and updatePosting write in async transactions, then
 * enqueue sync work. Live methods pass function objects to getLiveEntities to get query-backed
 * Flowables of UI models. The isCreated and isUpdated flags link all of this: replace methods
 * spare flagged rows, and push methods select them.
 */
package com.welravia.mainapp.bulletinboard.model;

import com.welravia.mainapp.core.model.Photo;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

import unnamed.AnnouncementEntity;
import unnamed.AnnouncementOld;
import unnamed.ApiProvider;
import unnamed.BulletinBoardCategory;
import unnamed.BulletinBoardCategoryType;
import unnamed.BulletinBoardComment;
import unnamed.BulletinBoardPosting;
import unnamed.CategoryEntity;
import unnamed.CategoryTypeEntity;
import unnamed.CommentEntity;
import unnamed.ModuleModel;
import unnamed.PhotoEntity;
import unnamed.PostingEntity;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.Resource;
import unnamed.ResourceUtils;
import androidx.work.ExistingWorkPolicy;
import io.realm.Sort;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleEmitter;
import kotlin.Pair;
import androidx.work.OneTimeWorkRequest;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import androidx.core.os.BundleKt;

public final class BulletinBoardRepository extends RealmRepository {

    /**
     * Single shared instance. The function classes in this package reach its private queries
     * through INSTANCE and the static access bridges below.
     */
    public static final BulletinBoardRepository INSTANCE = new BulletinBoardRepository();

    private BulletinBoardRepository() {
        super();
    }

    /**
     * Static bridges that forward to private methods on the given instance, so the separate
     * function classes of this package can call them.
     */
    public static final BulletinBoardPosting accessToPosting(BulletinBoardRepository repository, PostingEntity posting, Realm realm) {
        return repository.toPosting(posting, realm);
    }

    public static final Flowable accessObserveAnnouncementItems(BulletinBoardRepository repository, Realm realm) {
        return repository.observeAnnouncementItems(realm);
    }

    public static final List accessFindCategoriesOf(BulletinBoardRepository repository, String typeLocalId, Realm realm) {
        return repository.findCategoriesOf(typeLocalId, realm);
    }

    public static final Flowable accessGetBulletinBoardCategoryTypes(BulletinBoardRepository repository, Realm realm) {
        return repository.getBulletinBoardCategoryTypes(realm);
    }

    public static final Flowable accessObservePostingItems(BulletinBoardRepository repository, String[] categoryIds, Realm realm) {
        return repository.observePostingItems(categoryIds, realm);
    }

    /**
     * Stores the sync outcome under the bulletin board module type through the inherited
     * storeSyncFailedStatus.
     */
    public final void setSyncFailed(final boolean syncFailed) {
        storeSyncFailedStatus(syncFailed, ModuleModel.ModuleType.BULLETIN_BOARD);
    }

    public final Single<List<CategoryTypeEntity>> fetchCategoryTypes() {
        return ApiProvider.INSTANCE.getBulletinBoardApi().getCategoryTypes();
    }

    /**
     * Reconciles stored category types with a fetched list and returns every stored type
     * afterwards; it must run inside a write transaction on realm. Rows flagged created are never
     * touched, and rows with local updates are not overwritten. Example: stored A, B, C with B
     * edited locally, fetched A, B, D. A is rewritten keeping its local id, B keeps its edits, D
     * is inserted and C is deleted.
     */
    public final RealmResults<CategoryTypeEntity> replaceCategoryTypes(
            final List<? extends CategoryTypeEntity> newTypes,
            final Realm realm
    ) {
        // Rows flagged created never enter the map, so local rows not yet pushed survive the
        // deletions below.
        final RealmResults<CategoryTypeEntity> staleCategoryTypes = realm.where(CategoryTypeEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .findAll();

        final HashMap staleCategoryTypesByRemoteId = getRemoteMap(staleCategoryTypes);

        // only the first type of each remote identifier is taken
        final HashSet<Object> seenRemoteIds = new HashSet<>();
        final ArrayList<CategoryTypeEntity> distinctTypes = new ArrayList<>();
        for (final CategoryTypeEntity newType : newTypes) {
            if (seenRemoteIds.add(((RemoteEntity) newType).getRemoteEntityIdentifier())) {
                distinctTypes.add(newType);
            }
        }

        for (final CategoryTypeEntity newCategoryType : distinctTypes) {

            // Removing the match marks it as still returned by the server. Whatever stays in the
            // map after this loop is deleted below.
            final CategoryTypeEntity existingCategoryType = (CategoryTypeEntity) staleCategoryTypesByRemoteId
                    .remove(((RemoteEntity) newCategoryType).getRemoteEntityIdentifier());

            // locally updated types are not overwritten
            if ((null == existingCategoryType) || !((RemoteEntity) existingCategoryType).isUpdated()) {

                // Copying the stored local id keeps references by local id, such as typeLocalId on
                // categories, pointing at this type after it is rewritten.
                if (null != existingCategoryType) {
                    ((RemoteEntity) newCategoryType).setLocalId(((RemoteEntity) existingCategoryType).getLocalId());
                }

                realm.insertOrUpdate(newCategoryType);
            }
        }

        // Types the server no longer returns are deleted, including ones with local edits.
        for (final Object categoryType : staleCategoryTypesByRemoteId
                .values()) {

            final CategoryTypeEntity staleCategoryType = (CategoryTypeEntity) categoryType;
            staleCategoryType.deleteFromRealm();
        }

        // Second pass over locally edited rows left after the loops: any whose remote id is absent
        // from the full fetched list, duplicates included, is deleted.
        final RealmResults<CategoryTypeEntity> leftOverUpdatedCategoryTypes = realm.where(CategoryTypeEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE)
                .findAll();

        if (!leftOverUpdatedCategoryTypes.isEmpty()) {

            final HashMap categoryTypesByRemoteId = getRemoteMap(newTypes);
            for (final CategoryTypeEntity staleCategoryType : leftOverUpdatedCategoryTypes) {

                if (categoryTypesByRemoteId.get(((RemoteEntity) staleCategoryType).getRemoteId()) == null) {

                    staleCategoryType.deleteFromRealm();
                }
            }
        }

        final RealmResults<CategoryTypeEntity> categoryTypes = realm.where(CategoryTypeEntity.class)
                .findAll();

        return categoryTypes;
    }

    /**
     * Same reconciliation as replaceCategoryTypes, plus one step: each written category gets its
     * typeLocalId by looking up its typeId in the map built from syncedTypes, so the type result
     * must be passed in. A typeId with no match leaves typeLocalId null, and findCategoriesOf then
     * lists the category under no type.
     */
    public final RealmResults<CategoryEntity> replaceCategories(
            final List<? extends CategoryTypeEntity> syncedTypes,
            final List<? extends CategoryEntity> newCategories,
            final Realm realm
    ) {
        final HashMap syncedTypesByRemoteId = getRemoteMap(syncedTypes);
        final RealmResults<CategoryEntity> staleCategories = realm.where(CategoryEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .findAll();

        final HashMap staleCategoriesByRemoteId = getRemoteMap(staleCategories);

        // only the first category of each remote identifier is taken
        final HashSet<Object> seenRemoteIds = new HashSet<>();
        final ArrayList<CategoryEntity> distinctCategories = new ArrayList<>();
        for (final CategoryEntity category : newCategories) {
            if (seenRemoteIds.add(((RemoteEntity) category).getRemoteEntityIdentifier())) {
                distinctCategories.add(category);
            }
        }

        for (final CategoryEntity newCategory : distinctCategories) {

            final CategoryEntity existingCategory = (CategoryEntity) staleCategoriesByRemoteId
                    .remove(((RemoteEntity) newCategory).getRemoteEntityIdentifier());

            // locally updated categories are not overwritten
            if ((null == existingCategory) || !((RemoteEntity) existingCategory).isUpdated()) {

                // The same local id carry-over as for types keeps categoryLocalId on postings and
                // comments resolving to this category.
                if (null != existingCategory) {
                    ((RemoteEntity) newCategory).setLocalId(existingCategory.getLocalId());
                }

                final CategoryTypeEntity newCategoryType = (CategoryTypeEntity) syncedTypesByRemoteId.get(newCategory.getTypeId());
                newCategory.setTypeLocalId(newCategoryType != null ? newCategoryType.getLocalId() : null);
                realm.insertOrUpdate(newCategory);
            }
        }

        for (final Object category : staleCategoriesByRemoteId
                .values()) {

            final CategoryEntity staleCategory = (CategoryEntity) category;
            staleCategory.deleteFromRealm();
        }

        // As for types, locally edited categories left after the loops are deleted when their
        // remote id is absent from the fetched list.
        final RealmResults<CategoryEntity> leftOverUpdatedCategories = realm.where(CategoryEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .equalTo("isUpdated", Boolean.TRUE)
                .findAll();

        if (!leftOverUpdatedCategories.isEmpty()) {

            final HashMap categoriesByRemoteId = getRemoteMap(newCategories);
            for (final CategoryEntity staleCategory : leftOverUpdatedCategories) {

                if (categoriesByRemoteId.get(((RemoteEntity) staleCategory).getRemoteId()) == null) {

                    staleCategory.deleteFromRealm();
                }
            }
        }

        final RealmResults<CategoryEntity> categories = realm.where(CategoryEntity.class)
                .findAll();

        return categories;
    }

    /**
     * Reconciles postings like the other replace methods and also rebuilds each written posting's
     * comments. It must run in a write transaction after replaceCategories, whose result resolves
     * category local ids for postings and comments. Postings with local edits are left as stored,
     * so fetched comments for them are not attached. A written posting keeps those of its stored
     * comments still flagged created, then receives the fetched comments whose postingRemoteId
     * matches its remote id.
     */
    public final RealmResults<PostingEntity> replacePostings(
            final List<? extends CategoryEntity> syncedCategories,
            final List<? extends CommentEntity> newComments,
            final List<? extends PostingEntity> newPostings, final Realm realm) {
        final HashMap syncedCategoriesByRemoteId = getRemoteMap(syncedCategories);
        // One pass groups the fetched comments by postingRemoteId, keeping server order within
        // each group. Groups whose posting is not written are dropped.
        final Map<String, List<CommentEntity>> commentsByPostingRemoteIdMap = new LinkedHashMap<>();
        for (final CommentEntity newComment : newComments) {
            final String postingRemoteId = newComment.getPostingRemoteId();
            List<CommentEntity> postingComments = commentsByPostingRemoteIdMap.get(postingRemoteId);
            if (postingComments == null) {
                postingComments = new ArrayList<>();
                commentsByPostingRemoteIdMap.put(postingRemoteId, postingComments);
            }
            postingComments.add(newComment);
        }
        final RealmResults<PostingEntity> stalePostings = realm.where(PostingEntity.class)
                .equalTo("isCreated", Boolean.FALSE)
                .findAll();

        final HashMap stalePostingsByRemoteId = getRemoteMap(stalePostings);
        final HashSet<Object> seenPostingRemoteIds = new HashSet<>();
        final ArrayList<PostingEntity> distinctPostings = new ArrayList<>();
        for (final PostingEntity posting : newPostings) {
            if (seenPostingRemoteIds.add(((RemoteEntity) posting).getRemoteEntityIdentifier())) {
                distinctPostings.add(posting);
            }
        }
        for (final PostingEntity newPosting : distinctPostings) {
            final PostingEntity existingPosting = (PostingEntity) stalePostingsByRemoteId
                    .remove(((RemoteEntity) newPosting).getRemoteEntityIdentifier());
            // A stored posting with an unsent local edit blocks the fetched one entirely.
            boolean shouldInsertPosting = true;
            if (null != existingPosting) {
                shouldInsertPosting = !((RemoteEntity) existingPosting).isUpdated();
            }
            if (shouldInsertPosting) {
                if (null != existingPosting) {
                    ((RemoteEntity) newPosting).setLocalId(((RemoteEntity) existingPosting).getLocalId());
                }
                final CategoryEntity existingCategory = (CategoryEntity) syncedCategoriesByRemoteId.get(newPosting.getCategoryRemoteId());
                newPosting.setCategoryLocalId(existingCategory != null ? existingCategory.getLocalId() : null);
                // A list must exist before carried-over and fetched comments are appended.
                if (newPosting.getComments() == null) {
                    newPosting.setComments(new RealmList<>());
                }
                if (null != existingPosting) {
                    // comments created locally and not yet sent are carried over
                    final Iterable existingComments = existingPosting.getComments();
                    if (existingComments != null) {
                        // copyFromRealm gives unmanaged copies, which the rebuilt list can hold
                        // and which insertOrUpdate writes back together with the posting.
                        final ArrayList<CommentEntity> createdComments = new ArrayList<>();
                        for (final Object element : existingComments) {
                            final CommentEntity comment = (CommentEntity) element;
                            if (comment.isCreated()) {
                                createdComments.add(comment);
                            }
                        }
                        for (final CommentEntity createdComment : createdComments) {
                            final RealmList comments = newPosting.getComments();
                            if (comments != null) {
                                comments.add(realm.copyFromRealm(createdComment));
                            }
                        }
                    }
                }
                final List<CommentEntity> postingComments = commentsByPostingRemoteIdMap.get(newPosting.getRemoteId());
                if (postingComments != null) {
                    for (final CommentEntity comment : postingComments) {
                        final CategoryEntity commentCategory = (CategoryEntity) syncedCategoriesByRemoteId.get(comment.getCategoryRemoteId());
                        comment.setCategoryLocalId(commentCategory != null ? commentCategory.getLocalId() : null);
                        // The posting's local id here is the stored one whenever a stored row
                        // matched, so fetched comments point at the row that insertOrUpdate
                        // overwrites.
                        comment.setPostingLocalId(newPosting.getLocalId());
                        final RealmList<CommentEntity> comments = newPosting.getComments();
                        if (comments != null) {
                            comments.add(comment);
                        }
                    }
                }
                // The stored row's children are cleared before insertOrUpdate writes the rebuilt
                // posting, whose comment list already holds the copies kept above.
                if (null != existingPosting) {
                    existingPosting.deleteChildren();
                }
                realm.insertOrUpdate(newPosting);
            }
        }
        // Postings absent from the fetch are deleted along with their children, including locally
        // edited ones.
        for (final Object element : stalePostingsByRemoteId.values()) {
            final PostingEntity stalePosting = (PostingEntity) element;
            if (stalePosting != null) {
                stalePosting.deleteChildren();
            }
            stalePosting.deleteFromRealm();
        }
        // Second pass, as for categories: locally edited postings whose remote id is missing from
        // the full fetched list are deleted with their children.
        final RealmResults<PostingEntity> leftOverUpdatedPostings = realm.where(PostingEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
        if (!leftOverUpdatedPostings.isEmpty()) {
            final HashMap postingsByRemoteId = getRemoteMap(newPostings);

            for (final PostingEntity leftOverPosting : leftOverUpdatedPostings) {

                if (postingsByRemoteId.get(((RemoteEntity) leftOverPosting).getRemoteId()) == null) {

                    if (leftOverPosting != null) {
                        leftOverPosting.deleteChildren();
                    }
                    leftOverPosting.deleteFromRealm();
                }
            }
        }
        final RealmResults<PostingEntity> postings = realm.where(PostingEntity.class)
                .findAll();

        return postings;
    }

    public final Single<List<CategoryEntity>> fetchCategories() {
        return ApiProvider.INSTANCE.getBulletinBoardApi().getCategories();
    }

    public final Single<List<AnnouncementEntity>> fetchAnnouncements() {
        return ApiProvider.INSTANCE.getBulletinBoardApi().getAnnouncements();
    }

    /**
     * Replaces all announcements. Every stored row is deleted, then each fetched item is written
     * with sortOrder equal to its index, so the fetched order survives. Example: a list x, y, z
     * gets 0, 1, 2, and observeAnnouncementItems orders by style descending, then by this value.
     */
    public final RealmResults<AnnouncementEntity> replaceAnnouncements(
            final List<? extends AnnouncementEntity> newAnnouncements,
            final Realm realm
    ) {

        final RealmResults<AnnouncementEntity> staleAnnouncements = realm.where(AnnouncementEntity.class)
                .findAll();

        staleAnnouncements.deleteAllFromRealm();
        int position = 0;

        for (final AnnouncementEntity announcement : newAnnouncements) {

            final int nextPosition = position + 1;
            // position is negative only after int overflow; the Kotlin helper then throws instead
            // of writing a wrapped order.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            announcement.setSortOrder(position);
            position = nextPosition;
        }

        realm.insertOrUpdate((Collection) newAnnouncements);
        final RealmResults<AnnouncementEntity> announcements = realm.where(AnnouncementEntity.class)
                .findAll();
        return announcements;
    }

    /**
     * Lists the categories whose typeLocalId matches, as models in query result order. Type models
     * built by findCategoryTypeById and CategoryTypeMapper get their categories from here.
     */
    private final List<BulletinBoardCategory> findCategoriesOf(
            final String typeLocalId,
            final Realm realm
    ) {

        final RealmResults<CategoryEntity> categoryEntities = realm.where(CategoryEntity.class)
                .equalTo("typeLocalId", typeLocalId)
                .findAll();

        final ArrayList<BulletinBoardCategory> categories =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categoryEntities, 10));

        for (final CategoryEntity categoryEntity : categoryEntities) {

            final Object companion = BulletinBoardCategory.Companion;

            categories.add(new BulletinBoardCategory(categoryEntity));
        }
        return categories;
    }

    /**
     * Looks the posting up on the io scheduler, with a Realm opened and closed inside the emitter.
     * An unknown id yields a placeholder built with "invalid_id" rather than an error.
     */
    public final Single<BulletinBoardPosting> fetchPosting(final String postingId) {
        final Single single = Single.create(emitter -> emitPostingById(postingId, emitter))
                .subscribeOn(Schedulers.io());

        return single;
    }

    /**
     * Same pattern for a category; an unknown id gives the placeholder category.
     */
    public final Single<BulletinBoardCategory> fetchCategory(final String categoryId) {
        final Single single = Single.create(emitter -> emitCategory(categoryId, emitter))
                .subscribeOn(Schedulers.io());
        return single;
    }

    /**
     * Same pattern for a category type, with its categories attached when the type is found.
     */
    public final Single<BulletinBoardCategoryType> fetchCategoryType(final String typeId) {
        final Single single = Single.create(emitter -> getEmitCategoryType(typeId, emitter))
                .subscribeOn(Schedulers.io());
        return single;
    }

    /**
     * Pushes postings that are edited locally and not flagged created. ClearUpdatedFlag clears the
     * flag on a true result.
     */
    public final Single<List<Resource<Boolean>>> pushUpdatedPostings() {
        return changeRemoteEntity(UpdatedPostingsQuery.INSTANCE, PushUpdatedPostingRequest.INSTANCE, ClearUpdatedFlag.INSTANCE);
    }

    /**
     * Pushes postings flagged created. ApplyPostingRemoteId stores each returned server id and
     * hands it on to the posting's comments.
     */
    public final Single<List<Resource<String>>> pushNewPostings() {
        return changeRemoteEntity(NewPostingsQuery.INSTANCE, PushPostingRequest.INSTANCE, ApplyPostingRemoteId.INSTANCE);
    }

    public final Single<List<Resource<String>>> pushNewComments() {
        return changeRemoteEntity(NewCommentsQuery.INSTANCE, PushCommentRequest.INSTANCE, ApplyCommentRemoteId.INSTANCE
        );
    }

    /**
     * Pushes new postings first, and only after that Single succeeds pushes new comments, so
     * comments on a just-created posting already carry its remote id. The posting results are
     * dropped and the comment results are returned.
     */
    public final Single<List<Resource<String>>> pushNewPostingsWithImages() {
        final Single<List<Resource<String>>> newPostings = pushNewPostings();
        final Function1 step = PushNewCommentsStep.INSTANCE;
        final Single result = newPostings.flatMap(o1 -> applyMapper(step, o1));
        return result;
    }

    public final Single<List<PostingEntity>> fetchPostings() {
        return ApiProvider.INSTANCE.getBulletinBoardApi().getPostings();
    }

    public final Single<List<CommentEntity>> fetchComments() {
        return ApiProvider.INSTANCE.getBulletinBoardApi().getComments();
    }

    /**
     * Writes the posting in an async transaction and enqueues the create worker only on success.
     * The default Realm opened here is closed in that success callback.
     */
    public final void addPosting(
            final BulletinBoardPosting newBulletinBoardPosting
    ) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> addPostingToRealm(newBulletinBoardPosting, transactionRealm), () -> enqueuePostingSync(realm));
    }

    /**
     * Same flow for a comment, which enqueues the same create worker.
     */
    public final void addComment(
            final BulletinBoardComment comment
    ) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> addCommentToPosting(comment, transactionRealm), () -> enqueueCommentSync(realm));
    }

    /**
     * Same flow for an edit, enqueuing the update worker instead.
     */
    public final void updatePosting(
            final BulletinBoardPosting updatedBulletinBoardPosting
    ) {
        final Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transactionRealm -> applyPostingUpdate(updatedBulletinBoardPosting, transactionRealm), () -> enqueueUpdateSync(realm));
    }

    public final Flowable<List<BulletinBoardCategoryType>> liveCategoryTypes() {
        return getLiveEntities(new CategoryTypesLiveQuery(this));
    }

    /** The name the dashboard and the access screen call liveCategoryTypes by. */
    public final Flowable<List<BulletinBoardCategoryType>> observeCategoryTypes() {
        return liveCategoryTypes();
    }

    public final Flowable<List<AnnouncementOld>> liveAnnouncements() {
        return getLiveEntities(AnnouncementsLiveQuery.INSTANCE);
    }

    public final Flowable<List<BulletinBoardPosting>> livePostingsByCategories(
            final String[] categoryIds
    ) {
        return getLiveEntities(new PostingsByCategoriesLiveQuery(categoryIds));
    }

    /**
     * Default-argument bridge. Bit 0 of mask set means the caller left out the array, which then
     * becomes empty and so selects every posting that has a category.
     */
    public static Flowable livePostingsByCategoriesDefault(BulletinBoardRepository ths, String[] array, int mask, Object object) {
        if ((mask & 1) != 0) {
            array = new String[0];
        }
        return ths.livePostingsByCategories(array);
    }

    public final Flowable<BulletinBoardPosting> livePosting(
            final String postingId
    ) {
        return getLiveEntities(new PostingByIdLiveQuery(postingId));
    }

    public final Flowable<Integer> liveUnsyncedPostingCount() {
        return getLiveEntities(new UnsyncedPostingCountQuery());
    }

    private static final void emitCategory(final String categoryId, final SingleEmitter emitter) {
        if (categoryId != null) {
            final Realm realm = Realm.getDefaultInstance();
            emitter.onSuccess(INSTANCE.findCategoryById(categoryId, realm));
            realm.close();
        }
    }

    private static final void getEmitCategoryType(final String typeId, final SingleEmitter emitter) {
        final Realm realm = Realm.getDefaultInstance();
        emitter.onSuccess(INSTANCE.findCategoryTypeById(typeId, realm));
        realm.close();
    }

    private final BulletinBoardCategory findCategoryById(
            String localId,
            final Realm realm
    ) {
        final CategoryEntity cast = realm.where(CategoryEntity.class)
                .equalTo("localId", localId)
                .findFirst();

        // A missing row maps to a placeholder category built with "invalid_id" instead of null.
        return (cast == null) ? new BulletinBoardCategory("invalid_id", null, null, null, null, null, null, null, null, false, false, 2046, null) : new BulletinBoardCategory(cast);
    }

    private final BulletinBoardCategoryType findCategoryTypeById(
            final String localId,
            final Realm realm
    ) {
        final CategoryTypeEntity cast = realm.where(CategoryTypeEntity.class)
                .equalTo("localId", localId)
                .findFirst();

        final BulletinBoardCategoryType categoryType;
        if (cast != null) {
            categoryType = new BulletinBoardCategoryType(cast);
            // A found type gets its categories from findCategoriesOf; the placeholder gets none.
            categoryType.setCategories(CollectionsKt.toMutableList((Collection) INSTANCE.findCategoriesOf(cast.getLocalId(), realm)));
        } else {
            categoryType = new BulletinBoardCategoryType("invalid_id", 0, null, null, false, null, false, null, 254, null);
        }
        return categoryType;
    }

    private static final void emitPostingById(final String postingId, final SingleEmitter emitter) {
        if (postingId != null) {
            final Realm realm = Realm.getDefaultInstance();
            final BulletinBoardPosting cast = INSTANCE.findPostingById(postingId, realm);
            emitter.onSuccess(cast);
            realm.close();
        }
    }

    private final BulletinBoardPosting findPostingById(String localId, final Realm realm) {
        final PostingEntity result = realm.where(PostingEntity.class)
                .equalTo("localId", localId)
                .findFirst();
        if (result != null) {
            final BulletinBoardPosting posting = INSTANCE.toPosting(result, realm);
            if (posting != null) {
                return posting;
            }
        }
        // Fallback when no row has the id; PostingFirstMapper builds the same placeholder.
        return new BulletinBoardPosting(false, "invalid_id", null, null, false, false, false, null, null, null, null, null, null, null, false, false, null, null, null, 524285, null);
    }

    /**
     * Builds the model and attaches its category by categoryLocalId. No id gives a null category,
     * and an id with no matching row gives the placeholder category.
     */
    private final BulletinBoardPosting toPosting(PostingEntity fixed, final Realm realm) {
        final BulletinBoardPosting posting = new BulletinBoardPosting(fixed);
        final String categoryId = fixed.getCategoryLocalId();
        posting.setCategory(categoryId != null ? INSTANCE.findCategoryById(categoryId, realm) : null);
        return posting;
    }

    /**
     * These helpers cast a Function1 result so the lambdas in the stream builders satisfy RxJava's
     * typed filter and flatMap.
     */
    private static final boolean filterWith(final Function1 tmp0, final Object p1) {
        return (Boolean) tmp0.invoke(p1);
    }

    private static final Publisher flatMapWith(final Function1 tmp0, final Object p1) {
        return (Publisher) tmp0.invoke(p1);
    }

    private static final boolean filterCategoryTypesWith(final Function1 tmp0, final Object p1) {
        return (Boolean) tmp0.invoke(p1);
    }

    private static final Publisher flatMapCategoryTypesWith(final Function1 tmp0, final Object p1) {
        return (Publisher) tmp0.invoke(p1);
    }

    private static final boolean filterPostingsWith(final Function1 tmp0, final Object p1) {
        return (Boolean) tmp0.invoke(p1);
    }

    private static final Publisher flatMapPostingsWith(final Function1 tmp0, final Object p1) {
        return (Publisher) tmp0.invoke(p1);
    }

    /**
     * Async query sorted by style descending, then sortOrder ascending. Unloaded emissions are
     * dropped, and each loaded one is flattened into a single list that is emitted again whenever
     * the announcements change.
     */
    private final Flowable<List<AnnouncementOld>> observeAnnouncementItems(final Realm realm) {
        final Flowable observable = realm.where(AnnouncementEntity.class).sort("style", Sort.DESCENDING, "sortOrder", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable();

        final Function1 predicate = AnnouncementsLoaded.INSTANCE;

        final Flowable filtered = observable.filter(o1 -> filterWith(predicate, o1));

        final Function1 mapper = AnnouncementsToItems.INSTANCE;

        final Flowable flatMapped = filtered.flatMap(o1 -> flatMapWith(mapper, o1));

        return flatMapped;
    }

    /**
     * Only active types are selected, ordered by sortOrder. Each model gets its categories read on
     * the same Realm that backs the query.
     */
    private final Flowable<List<BulletinBoardCategoryType>> getBulletinBoardCategoryTypes(final Realm realm) {
        final Flowable observable = realm.where(CategoryTypeEntity.class)
                .equalTo("isActive", Boolean.TRUE)
                .sort("sortOrder")
                .findAllAsync()
                .asFlowable();

        final Function1 predicate = CategoryTypesLoaded.INSTANCE;
        final Flowable filtered = observable.filter(o1 -> filterCategoryTypesWith(predicate, o1));

        final Function1 mapper = new CategoryTypesToModels(realm);
        return filtered.flatMap(o1 -> flatMapCategoryTypesWith(mapper, o1));
    }

    /**
     * An empty categoryIds array selects every posting with a category; otherwise only postings
     * whose categoryLocalId is listed are selected. ExpiredPostingsQuery's condition is added
     * through ResourceUtils.group, and results come newest postDate first.
     */
    private final Flowable<List<BulletinBoardPosting>> observePostingItems(
            final String[] categoryIds,
            final Realm realm
    ) {
        final RealmQuery query = realm.where(PostingEntity.class);

        if (categoryIds.length != 0) {
            query.in("categoryLocalId", categoryIds);
        } else {
            query.isNotNull("categoryLocalId");
        }

        ResourceUtils.group(query, ExpiredPostingsQuery.INSTANCE);

        Flowable observable = query.sort("postDate", Sort.DESCENDING)
                .findAllAsync()
                .asFlowable();

        final Function1 predicate = PostingsLoaded.INSTANCE;

        final Flowable filtered = observable.filter(o1 -> filterPostingsWith(predicate, o1));

        final Function1 mapper = new PostingsToModels(realm);
        final Flowable flatMapped = filtered.flatMap(o1 -> flatMapPostingsWith(mapper, o1));
        return flatMapped;
    }

    /**
     * Queues the create worker as unique work named "synchronization" with APPEND, so it runs
     * after sync work already queued under that name. It then closes the Realm opened by
     * addPosting.
     */
    private static final void enqueuePostingSync(final Realm realm) {

        final OneTimeWorkRequest request = CreatePostingWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
    }

    /**
     * Runs inside the write transaction. The posting gets a random UUID local id, its category's
     * remote id and one PhotoEntity per photo. An analytics event then records the type and
     * category names, both null when the posting has no category.
     */
    private static final void addPostingToRealm(final BulletinBoardPosting newBulletinBoardPosting, final Realm realm) {
        final PostingEntity posting = new PostingEntity(newBulletinBoardPosting);
        final String localId = UUID.randomUUID().toString();
        posting.assignLocalId(localId);

        final BulletinBoardCategory category = newBulletinBoardPosting.getCategory();

        if (category != null) {
            final CategoryEntity categoryRealm = realm.where(CategoryEntity.class)
                    .equalTo("localId", category.getLocalId())
                    .findFirst();

            posting.setCategoryRemoteId(categoryRealm != null ? categoryRealm.getRemoteId() : null);
        }

        // A fresh list is always set, so photos can be appended even when the model brings none.
        posting.setPhotos(new RealmList<>());
        final List<Photo> photos = newBulletinBoardPosting.getPhotos();
        if (null != photos) {
            final Collection<Boolean> addResults = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(photos, 10));

            for (final Photo photo : photos) {
                final RealmList<PhotoEntity> photoList = posting.getPhotos();
                addResults.add(photoList != null ? Boolean.valueOf(photoList.add(new PhotoEntity(photo))) : null);
            }
        }
        realm.insertOrUpdate(posting);

        final BulletinBoardCategory category2 = newBulletinBoardPosting.getCategory();
        final CategoryTypeEntity categoryType;

        if (category2 != null) {
            categoryType = realm.where(CategoryTypeEntity.class).equalTo("localId", category2.getTypeLocalId())
                    .findFirst();
        } else categoryType = null;

        final FirebaseAnalytics fba = ResourceUtils.getAnalytics();
        final String event = "BB_New_Post_Added";

        final Pair a = TuplesKt.to("Category_Name", categoryType != null ? categoryType.getName() : null);
        final BulletinBoardCategory category3 = newBulletinBoardPosting.getCategory();

        ResourceUtils.logEvent(fba, event, BundleKt.bundleOf(
                a,
                TuplesKt.to("SubCategory_Name", category3 != null ? category3.getName() : null)));
    }

    private static final void enqueueCommentSync(final Realm realm) {
        final OneTimeWorkRequest request = CreatePostingWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
    }

    /**
     * Does nothing when no posting has the comment's postingLocalId. Otherwise the comment gets a
     * UUID local id plus the posting's remote id and category remote id, and is attached to the
     * posting as a managed copy. An analytics event then records the type and category names.
     */
    private static final void addCommentToPosting(final BulletinBoardComment comment, final Realm realm) {

        final PostingEntity posting = realm.where(PostingEntity.class)
                .equalTo("localId", comment.getPostingLocalId())
                .findFirst();

        if (null != posting) {
            final CommentEntity commentRealm = new CommentEntity(comment);

            final String localId = UUID.randomUUID().toString();
            commentRealm.assignLocalId(localId);
            final String postingRemoteId = posting.getRemoteId();
            commentRealm.setPostingRemoteId(postingRemoteId);
            final String categoryRemoteId = posting.getCategoryRemoteId();
            commentRealm.setCategoryRemoteId(categoryRemoteId);

            if (posting.getComments() == null) {
                posting.setComments(new RealmList<>());
            }
            final RealmList comments = posting.getComments();
            if (comments != null) {
                comments.add(realm.copyToRealm(commentRealm));
            }

            final CategoryEntity category;
            final CategoryTypeEntity categoryType;
            final String ref;

            if ((ref = posting.getCategoryLocalId()) != null) {
                category = realm.where(CategoryEntity.class)
                        .equalTo("localId", ref)
                        .findFirst();
            } else category = null;

            if (category != null) {
                categoryType = realm.where(CategoryTypeEntity.class)
                        .equalTo("localId", category.getTypeLocalId())
                        .findFirst();
            } else categoryType = null;

            final FirebaseAnalytics fba = ResourceUtils.getAnalytics();
            final String event = "BB_Comment_Added";

            final Pair a = TuplesKt.to("Category_Name", categoryType != null ? categoryType.getName() : null);
            ResourceUtils.logEvent(fba, event, BundleKt.bundleOf(
                    a,
                    TuplesKt.to("SubCategory_Name", category != null ? category.getName() : null)));
        }
    }

    private static final SingleSource applyMapper(Function1 tmp0, Object p1) {
        return (SingleSource) tmp0.invoke(p1);
    }

    /**
     * Overwrites the editable fields and flags the posting updated, which UpdatedPostingsQuery
     * selects and the replace methods respect. Photos are matched by local id: with stored p1, p2
     * and incoming p2, p3, p2 is kept, p3 is copied in and p1 is deleted.
     */
    private static final void applyPostingUpdate(
            final BulletinBoardPosting updatedBulletinBoardPosting, final Realm realm
    ) {
        final PostingEntity posting = realm.where(PostingEntity.class)
                .equalTo("localId", updatedBulletinBoardPosting.getLocalId())
                .findFirst();

        if (null != posting) {
            posting.setUpdated(true);
            posting.setTitle(updatedBulletinBoardPosting.getTitle());
            posting.setPrice(updatedBulletinBoardPosting.getPrice());
            posting.setContactName(updatedBulletinBoardPosting.getContactName());
            posting.setContactEmail(updatedBulletinBoardPosting.getContactEmail());
            posting.setContactPhone(updatedBulletinBoardPosting.getContactPhone());
            posting.setExpireDate(updatedBulletinBoardPosting.getExpireDate());
            posting.setDescription(updatedBulletinBoardPosting.getDescription());
            posting.setShowEmail(updatedBulletinBoardPosting.getShowEmail());
            posting.setShowPhone(updatedBulletinBoardPosting.getShowPhone());
            posting.setShowName(updatedBulletinBoardPosting.getShowName());
            final BulletinBoardCategory category = updatedBulletinBoardPosting.getCategory();

            // Without a category on the model, both category ids stay as stored.
            if (category != null) {
                posting.setCategoryLocalId(category.getLocalId());
                final CategoryEntity categoryRealm = realm.where(CategoryEntity.class)
                        .equalTo("localId", category.getLocalId())
                        .findFirst();
                final String categoryRemoteId = categoryRealm != null ? categoryRealm.getRemoteId() : null;
                posting.setCategoryRemoteId(categoryRemoteId);
            }

            final RealmList<PhotoEntity> currentPhotos = posting.getPhotos();
            HashMap currentImagesByLocalId;
            if (currentPhotos == null || (currentImagesByLocalId = INSTANCE.getLocalMap(currentPhotos)) == null) {
                currentImagesByLocalId = new HashMap<>();
            }

            // photos that are still present are kept, new ones are added, the rest is deleted
            final List<Photo> newPhotos = updatedBulletinBoardPosting.getPhotos();
            if (null != newPhotos) {
                for (final Photo newPhoto : newPhotos) {
                    // remove doubles as the match test. A hit keeps the stored photo and takes it
                    // out of the deletion set; a miss means the photo is new.
                    if (null == currentImagesByLocalId.remove(newPhoto.getLocalId())) {
                        final RealmList photoList = posting.getPhotos();
                        if (photoList != null) {
                            photoList.add(realm.copyToRealm(new PhotoEntity(newPhoto)));
                        }
                    }
                }
            }

            for (final Object removedPhoto : currentImagesByLocalId.values()) {
                ((PhotoEntity) removedPhoto).deleteFromRealm();
            }
        }
    }

    /**
     * Queues the update worker behind other synchronization work, then closes the Realm opened by
     * updatePosting.
     */
    private static final void enqueueUpdateSync(final Realm realm) {
        final OneTimeWorkRequest request = UpdatePostingWorker.Companion.buildRequest();
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
        realm.close();
    }
}
