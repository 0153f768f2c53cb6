/*
 * Keeps notification preferences in one of two places, chosen by a beta flag. With the flag on, a
 * NotificationPreferenceEntity tree in Realm is read, edited and merged with server data. With it
 * off, reads and saves go to NotificationPreferencesRepository. On the Realm path,
 * observePreferences turns the entity's groups, categories and options into email and SMS item
 * lists plus the occupant's contact fields. savePreferences writes the user's choices onto that
 * entity, flags it as updated and enqueues sync work, while pushUpdatedPreferences hands flagged
 * entities to the repository for the API call and the flag reset. mergePreferencesDto folds
 * fetched server data into Realm without losing flagged local option changes.
 */
package com.welravia.mainapp.profile.model;

import android.annotation.SuppressLint;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.BetaFlagInfo;
import kotlin.collections.CollectionsKt;
import unnamed.Resource;
import androidx.work.ExistingWorkPolicy;
import unnamed.NotificationCategory;
import unnamed.NotificationChannel;
import unnamed.NotificationGroup;
import unnamed.NotificationIdentifier;
import unnamed.NotificationOption;
import unnamed.NotificationPreferenceEntity;
import unnamed.NotificationPreferences;
import unnamed.NotificationPreferencesApi;
import unnamed.NotificationPreferencesDto;
import io.reactivex.Flowable;
import unnamed.Occupant;
import androidx.work.OneTimeWorkRequest;
import unnamed.PreferenceItem;
import unnamed.Preconditions;
import unnamed.ProfileUpdate;
import org.reactivestreams.Publisher;
import unnamed.RealmRepository;
import unnamed.RemoteEntity;
import unnamed.ResourceUtils;
import io.reactivex.Single;
import kotlin.Unit;
import unnamed.UserProfileRepository;

public final class NotificationPreferencesStore {

	/**
	 * All five dependencies are required; a null argument fails its parameter check before any
	 * field is set.
	 */
	public NotificationPreferencesStore(final NotificationPreferencesApi apiService, final NotificationPreferencesRepository notificationPreferencesRepository, final UserProfileRepository userProfileRepository, final BetaFlagInfo betaFlagInfo, final RealmRepository baseRepositoryDelegate) {
		Preconditions.checkNotNullParameter(apiService, "apiService");
		Preconditions.checkNotNullParameter(notificationPreferencesRepository, "notificationPreferencesRepository");
		Preconditions.checkNotNullParameter(userProfileRepository, "userProfileRepository");
		Preconditions.checkNotNullParameter(betaFlagInfo, "betaFlagInfo");
		Preconditions.checkNotNullParameter(baseRepositoryDelegate, "baseRepositoryDelegate");
		this.apiService = apiService;
		this.notificationPreferencesRepository = notificationPreferencesRepository;
		this.userProfileRepository = userProfileRepository;
		this.betaFlagInfo = betaFlagInfo;
		this.baseRepositoryDelegate = baseRepositoryDelegate;
	}

	/**
	 * Builds the Realm-path stream: the first NotificationPreferenceEntity is looked up
	 * asynchronously, and each emission of that object is filtered and turned into
	 * NotificationPreferences. It is reached only through queryPreferences, from
	 * LiveEntitiesQuery, using the Realm the repository supplies.
	 */
	private final Flowable<NotificationPreferences> queryPreferencesFlow(final Realm realm) {
		// findFirstAsync returns an object that emits before the query has finished, which is why
		// the next step drops emissions that are not yet loaded or no longer valid.
		Flowable observable = ((NotificationPreferenceEntity) realm.where(NotificationPreferenceEntity.class).findFirstAsync()).asFlowable();
		final Function1 function1 = ValidLoadedFilter.INSTANCE;
		Flowable filtered = observable.filter(entity -> NotificationPreferencesStore.applyFilter(function1, entity));
		final Function1 mapper = new Function1<NotificationPreferenceEntity, NotificationPreferences>() {
			@Override
			public final NotificationPreferences invoke(NotificationPreferenceEntity blNotificationPreference) {
				Preconditions.checkNotNullParameter(blNotificationPreference, "blNotificationPreference");
				// The occupant is read on every emission, so the contact details reflect the
				// profile at that moment; with no occupant, all three ProfileUpdate fields are
				// null.
				Occupant occupant = NotificationPreferencesStore.getUserProfileRepository(NotificationPreferencesStore.this).getOccupant();
				ProfileUpdate profileUpdate = new ProfileUpdate(occupant != null ? occupant.getEmail() : null, occupant != null ? occupant.getHomePhone() : null, occupant != null ? occupant.getCellPhone() : null);
				Iterable<NotificationGroup> iterable = blNotificationPreference.getGroups();
				// emailItems stays null when the entity has no groups, when no group matches the
				// fixed remote id, or when that group has no categories; a matching group with
				// empty categories yields an empty list instead.
				ArrayList emailItems = null;
				if (iterable != null) {
					Iterator<NotificationGroup> iterator = iterable.iterator();
					NotificationGroup emailGroup;
					// Linear search that stops at the first group whose remote id equals the
					// constant, so a later group with the same id is ignored.
					while (true) {
						if (!iterator.hasNext()) {
							emailGroup = null;
							break;
						}
						emailGroup = iterator.next();
						if (Preconditions.areEqual(emailGroup.getRemoteId(), "895c6650-2061-4186-9545-97df561cbc3f")) {
							break;
						}
					}
					if (emailGroup != null) {
						Iterable<NotificationCategory> categories = emailGroup.getCategories();
						if (categories != null) {
							emailItems = new ArrayList();
							for (NotificationCategory category : categories) {
								Iterable<NotificationOption> emailOptions = category.getOptions();
								Collection items;
								if (emailOptions != null) {
									// Presizes the list to the option count, or to 10 when the
									// iterable does not report a size.
									items = new ArrayList(CollectionsKt.collectionSizeOrDefault(emailOptions, 10));
									for (NotificationOption option : emailOptions) {
										RealmList<NotificationOption> options = category.getOptions();
										// a category with several options is listed by option name
										String name;
										if ((options != null ? options.size() : 0) > 1) {
											name = option.getName();
										} else {
											name = category.getName();
										}
										RealmList<NotificationChannel> channels = option.getChannels();
										// Each option becomes one PreferenceItem keyed by its
										// local id, which applyToRealmTransaction later matches on
										// when saving. The boolean argument is true only when the
										// option has more than one channel. Category, option type
										// and timing are resolved from their remote ids and timing
										// GUID; for example, a category with options A and B gives
										// items named A and B, while a single-option category
										// gives one item with the category's name.
										items.add(new PreferenceItem(option.getLocalId(), name == null ? "" : name, NotificationCategoryType.Companion.fromRemoteId(category.getRemoteId()), option.isEnabled(), NotificationOptionType.Companion.fromRemoteId(option.getRemoteId()), (channels != null ? channels.size() : 0) > 1, DeliveryTiming.Companion.fromGuid(option.getTiming())));
									}
								} else {
									items = CollectionsKt.emptyList();
								}
								// Items from all categories are appended into one flat list, in
								// category order.
								CollectionsKt.addAll(emailItems, (Iterable) items);
							}
						}
					}
				}
				// Repeats the walk above for the second fixed group id, producing smsItems under
				// the same null and naming rules.
				Iterable<NotificationGroup> iterable2 = blNotificationPreference.getGroups();
				ArrayList smsItems = null;
				if (iterable2 != null) {
					Iterator<NotificationGroup> iterator4 = iterable2.iterator();
					NotificationGroup smsGroup;
					while (true) {
						if (!iterator4.hasNext()) {
							smsGroup = null;
							break;
						}
						smsGroup = iterator4.next();
						if (Preconditions.areEqual(smsGroup.getRemoteId(), "54939859-0e67-45e3-90bb-a6092b191c46")) {
							break;
						}
					}
					if (smsGroup != null) {
						Iterable<NotificationCategory> categories = smsGroup.getCategories();
						if (categories != null) {
							smsItems = new ArrayList();
							for (NotificationCategory category : categories) {
								Iterable<NotificationOption> smsOptions = category.getOptions();
								Collection items;
								if (smsOptions != null) {
									items = new ArrayList(CollectionsKt.collectionSizeOrDefault(smsOptions, 10));
									for (NotificationOption option : smsOptions) {
										RealmList<NotificationOption> options2 = category.getOptions();
										String name;
										if ((options2 != null ? options2.size() : 0) > 1) {
											name = option.getName();
										} else {
											name = category.getName();
										}
										RealmList<NotificationChannel> channels = option.getChannels();
										items.add(new PreferenceItem(option.getLocalId(), name == null ? "" : name, NotificationCategoryType.Companion.fromRemoteId(category.getRemoteId()), option.isEnabled(), NotificationOptionType.Companion.fromRemoteId(option.getRemoteId()), (channels != null ? channels.size() : 0) > 1, DeliveryTiming.Companion.fromGuid(option.getTiming())));
									}
								} else {
									items = CollectionsKt.emptyList();
								}
								CollectionsKt.addAll(smsItems, (Iterable) items);
							}
						}
					}
				}
				// Either list may be null, so code reading the result has to handle a missing
				// email or SMS section.
				return new NotificationPreferences(profileUpdate, emailItems, smsItems);
			}
		};
		Flowable mapped = filtered.map(entity -> NotificationPreferencesStore.applyMap(mapper, entity));
		Preconditions.checkNotNullExpressionValue(mapped, "map(...)");
		return mapped;
	}

	@SuppressLint("CheckResult")
	public final void savePreferences(final NotificationPreferences notificationPreferences) {
		Preconditions.checkNotNullParameter(notificationPreferences, "notificationPreferences");
		Single single = betaFlagInfo.observeBetaFlag().first(Boolean.FALSE);
		final Function1 function1 = new Function1<Boolean, Unit>() {
			@Override
			public Unit invoke(Boolean isBeta) {
				Preconditions.checkNotNull(isBeta);
				// Beta path: option changes go into Realm and are synced by background work, while
				// contact details go straight to the occupant profile. A null ProfileUpdate leaves
				// the profile untouched.
				if (isBeta) {
					NotificationPreferencesStore.writePreferences(NotificationPreferencesStore.this, notificationPreferences);
					ProfileUpdate profileUpdate = notificationPreferences.getProfileUpdate();
					if (profileUpdate != null) {
						NotificationPreferencesStore.applyProfileUpdate(NotificationPreferencesStore.this, profileUpdate);
					}
				} else {
					// Non-beta path hands the whole object to NotificationPreferencesRepository
					// instead.
					NotificationPreferencesStore.getNotificationPreferencesRepository(NotificationPreferencesStore.this).save(notificationPreferences);
				}
				return Unit.INSTANCE;
			}
		};
		single.subscribe(isBeta -> NotificationPreferencesStore.applyConsumer(function1, isBeta));
	}

	/**
	 * Opens a default Realm on the calling thread and applies the choices in a background
	 * transaction. On success, enqueueSyncAndClose enqueues sync work and closes that same
	 * instance.
	 */
	private final void writeToRealm(final NotificationPreferences notificationPreferences) {
		final Realm realm = Realm.getDefaultInstance();
		realm.executeTransactionAsync(transactionRealm -> NotificationPreferencesStore.applyToRealmTransaction(notificationPreferences, transactionRealm), () -> NotificationPreferencesStore.enqueueSyncAndClose(realm));
	}

	private final void updateUserProfile(final ProfileUpdate profileUpdate) {
		// Copies email, home phone and cell phone from the update onto the current occupant, then
		// saves it through the repository.
		final Occupant occupant = userProfileRepository.getOccupant();
		if (occupant != null) {
			occupant.setEmail(profileUpdate.getEmail());
		}
		if (occupant != null) {
			occupant.setHomePhone(profileUpdate.getHomePhone());
		}
		if (occupant != null) {
			occupant.setCellPhone(profileUpdate.getCellPhone());
		}
		userProfileRepository.saveOccupant(occupant);
	}

	/**
	 * Returns the API call unchanged; this method stores nothing, and the result has to be passed
	 * to mergePreferencesDto to reach Realm.
	 */
	public final Single<NotificationPreferencesDto> fetchPreferencesDto() {
		return apiService.fetchPreferences();
	}

	/**
	 * Gives the repository three pieces: UpdatedPreferencesQuery to select entities flagged
	 * isUpdated, the function below to turn one entity into an API update call, and
	 * ClearEntityUpdatedFlag to reset the flag. The list of Resource values comes back from the
	 * repository.
	 */
	public final Single<List<Resource<Unit>>> pushUpdatedPreferences() {
		final Function1 function1 = new Function1<NotificationPreferenceEntity, Single<Unit>>() {
			@Override
			public final Single<Unit> invoke(NotificationPreferenceEntity entity) {
				// Flattens groups, then categories, then options into identifiers. Only enabled
				// options are collected, so disabled options never appear in the update call.
				Iterable<NotificationGroup> iterable = entity.getGroups();
				ArrayList identifiers = null;
				if (iterable != null) {
					identifiers = new ArrayList();
					for (NotificationGroup group : iterable) {
						List categories = group.getCategories();
						if (categories == null) {
							categories = CollectionsKt.emptyList();
						}
						ArrayList fromGroup = new ArrayList();
						for (NotificationCategory category : (Iterable<NotificationCategory>) categories) {
							Iterable<NotificationOption> options = category.getOptions();
							Collection fromCategory;
							if (options != null) {
								ArrayList enabledOptions = new ArrayList();
								for (NotificationOption option : options) {
									if (option.isEnabled()) {
										enabledOptions.add(option);
									}
								}
								fromCategory = new ArrayList();
								for (NotificationOption option : (ArrayList<NotificationOption>) enabledOptions) {
									String remoteId = category.getRemoteId();
									String type = option.getRemoteId();
									String timing = option.getTiming();
									NotificationIdentifier notificationIdentifier;
									// An option is sent only if its category remote id, option
									// remote id and timing are all present. For example, category
									// C with enabled option O timed T gives
									// NotificationIdentifier(C, O, T), while an enabled option
									// with a null timing is skipped.
									if (remoteId != null && type != null && timing != null) {
										notificationIdentifier = new NotificationIdentifier(remoteId, type, timing);
									} else {
										notificationIdentifier = null;
									}
									if (notificationIdentifier != null) {
										fromCategory.add(notificationIdentifier);
									}
								}
							} else {
								fromCategory = CollectionsKt.emptyList();
							}
							CollectionsKt.addAll(fromGroup, (Iterable) fromCategory);
						}
						CollectionsKt.addAll(identifiers, fromGroup);
					}
				}
				Single single;
				// With null groups, no API call is made and Single.just(Unit) is returned; the
				// same value replaces a null API result. Groups that yield no identifiers still
				// call the API, with an empty list.
				if (identifiers != null) {
					single = NotificationPreferencesStore.getApiService(NotificationPreferencesStore.this).updatePreferenceItems(identifiers);
					if (single != null) {
						return single;
					}
				}
				single = Single.just(Unit.INSTANCE);
				Preconditions.checkNotNullExpressionValue(single, "just(...)");
				return single;
			}
		};
		return baseRepositoryDelegate.changeRemoteEntity(UpdatedPreferencesQuery.INSTANCE, function1, ClearEntityUpdatedFlag.INSTANCE);
	}

	/**
	 * Folds one server DTO into Realm and returns the first NotificationPreferenceEntity left
	 * afterwards, or null if there is none. It calls insertOrUpdate and deleteFromRealm on the
	 * given Realm, so it has to run inside a write transaction on that Realm.
	 */
	public final NotificationPreferenceEntity mergePreferencesDto(final NotificationPreferencesDto preferencesDto, final Realm realm) {
		Preconditions.checkNotNullParameter(preferencesDto, "preferencesDto");
		Preconditions.checkNotNullParameter(realm, "realm");
		// The incoming entity is built from the DTO. The one-element list wrapping it feeds the
		// dedup step and, later, the map of incoming remote ids.
		NotificationPreferenceEntity incomingEntity = new NotificationPreferenceEntity(preferencesDto);
		RealmRepository baseRepositoryDelegate = this.baseRepositoryDelegate;
		List incomingEntities = CollectionsKt.listOf(incomingEntity);
		if (incomingEntities == null) {
			incomingEntities = CollectionsKt.emptyList();
		}
		// Only entities not flagged isCreated take part. Their map is looked up by remote entity
		// identifier below, and matched entries are removed, so whatever remains was absent from
		// the incoming data.
		RealmResults storedEntities = realm.where(NotificationPreferenceEntity.class).equalTo("isCreated", Boolean.FALSE).findAll();
		Preconditions.checkNotNull(storedEntities);
		HashMap remoteMap = baseRepositoryDelegate.getRemoteMap(storedEntities);
		// keep only the first incoming entity per remote identifier
		HashSet seenIdentifiers = new HashSet();
		ArrayList distinctEntities = new ArrayList();
		for (Object item : (Iterable) incomingEntities) {
			if (seenIdentifiers.add(((RemoteEntity) (RealmObject) item).getRemoteEntityIdentifier())) {
				distinctEntities.add(item);
			}
		}
		for (RealmObject item : (ArrayList<RealmObject>) distinctEntities) {
			RemoteEntity incoming = (RemoteEntity) item;
			// Removing the match here also keeps a flagged stored entity out of the deletion pass
			// below, even though its incoming copy is then discarded.
			RealmObject stored = (RealmObject) remoteMap.remove(incoming.getRemoteEntityIdentifier());
			// a stored entity with local changes is not replaced
			if (stored != null ? !((RemoteEntity) stored).isUpdated() : true) {
				if (stored != null) {
					// Copying the stored local id onto the incoming entity makes insertOrUpdate
					// target the stored row's id rather than a fresh one.
					incoming.setLocalId(((RemoteEntity) stored).getLocalId());
				}
				NotificationPreferenceEntity incomingPreferences = (NotificationPreferenceEntity) item;
				NotificationPreferenceEntity storedPreferences = (NotificationPreferenceEntity) stored;
				if (storedPreferences != null) {
					Iterable<NotificationGroup> storedGroups = storedPreferences.getGroups();
					if (storedGroups != null) {
						// Walks the stored option tree before deleting it. Options flagged updated
						// copy their enabled state and timing onto the incoming option with the
						// same group, category and option remote ids. Other options have their
						// channels deleted. Then the option, category and group lists of the
						// stored entity are deleted, leaving insertOrUpdate to write the incoming
						// tree.
						for (NotificationGroup group : storedGroups) {
							Iterable<NotificationCategory> categories = group.getCategories();
							if (categories != null) {
								for (NotificationCategory category : categories) {
									Iterable<NotificationOption> options = category.getOptions();
									if (options != null) {
										for (NotificationOption option : options) {
											if (option.isUpdated()) {
												// carry the local change over to the matching incoming option
												if (incomingPreferences != null) {
													Iterable<NotificationGroup> incomingGroups = incomingPreferences.getGroups();
													if (incomingGroups != null) {
														NotificationGroup incomingGroup = null;
														for (NotificationGroup candidate : incomingGroups) {
															if (Preconditions.areEqual(candidate.getRemoteId(), group.getRemoteId())) {
																incomingGroup = candidate;
																break;
															}
														}
														if (incomingGroup != null) {
															Iterable<NotificationCategory> incomingCategories = incomingGroup.getCategories();
															if (incomingCategories != null) {
																NotificationCategory incomingCategory = null;
																for (NotificationCategory candidate : incomingCategories) {
																	if (Preconditions.areEqual(candidate.getRemoteId(), category.getRemoteId())) {
																		incomingCategory = candidate;
																		break;
																	}
																}
																if (incomingCategory != null) {
																	Iterable<NotificationOption> incomingOptions = incomingCategory.getOptions();
																	if (incomingOptions != null) {
																		NotificationOption incomingOption = null;
																		for (NotificationOption candidate : incomingOptions) {
																			if (Preconditions.areEqual(candidate.getRemoteId(), option.getRemoteId())) {
																				incomingOption = candidate;
																				break;
																			}
																		}
																		if (incomingOption != null) {
																			// Example: stored option X is flagged updated,
																			// disabled, with timing T, and incoming X arrives
																			// enabled with timing U. After these three calls,
																			// incoming X is disabled with timing T and flagged
																			// updated, so the local edit survives the refresh
																			// and can still be pushed.
																			incomingOption.setUpdated(true);
																			incomingOption.setEnabled(option.isEnabled());
																			incomingOption.setTiming(option.getTiming());
																		}
																	}
																}
															}
														}
													}
												}
											} else {
												RealmList<NotificationChannel> channels = option.getChannels();
												if (channels != null) {
													channels.deleteAllFromRealm();
												}
											}
										}
									}
									// Lists are deleted bottom-up (channels, then options,
									// categories and groups) because Realm's deleteAllFromRealm
									// removes only the objects in the list, not the objects they
									// reference.
									RealmList<NotificationOption> categoryOptions = category.getOptions();
									if (categoryOptions != null) {
										categoryOptions.deleteAllFromRealm();
									}
								}
							}
							RealmList<NotificationCategory> groupCategories = group.getCategories();
							if (groupCategories != null) {
								groupCategories.deleteAllFromRealm();
							}
						}
					}
				}
				if (storedPreferences != null) {
					RealmList<NotificationGroup> groups = storedPreferences.getGroups();
					if (groups != null) {
						groups.deleteAllFromRealm();
					}
				}
				// The incoming entity is written whether or not a stored one existed; only a
				// flagged stored entity blocks it.
				realm.insertOrUpdate(item);
			}
		}
		// stored entities that are no longer sent are deleted
		Collection remaining = remoteMap.values();
		Preconditions.checkNotNullExpressionValue(remaining, "<get-values>(...)");
		// Each leftover stored entity has its tree torn down with the same bottom-up deletes
		// before the entity itself is deleted.
		for (RealmObject item : (Collection<RealmObject>) remaining) {
			NotificationPreferenceEntity storedPreferences = (NotificationPreferenceEntity) item;
			if (storedPreferences != null) {
				Iterable<NotificationGroup> storedGroups = storedPreferences.getGroups();
				if (storedGroups != null) {
					for (NotificationGroup group : storedGroups) {
						Iterable<NotificationCategory> categories = group.getCategories();
						if (categories != null) {
							for (NotificationCategory category : categories) {
								Iterable<NotificationOption> options = category.getOptions();
								if (options != null) {
									for (NotificationOption option : options) {
										if (option.isUpdated()) {
											continue;
										}
										RealmList<NotificationChannel> channels = option.getChannels();
										if (channels != null) {
											channels.deleteAllFromRealm();
										}
									}
								}
								RealmList<NotificationOption> categoryOptions = category.getOptions();
								if (categoryOptions != null) {
									categoryOptions.deleteAllFromRealm();
								}
							}
						}
						RealmList<NotificationCategory> groupCategories = group.getCategories();
						if (groupCategories != null) {
							groupCategories.deleteAllFromRealm();
						}
					}
				}
			}
			if (storedPreferences != null) {
				RealmList<NotificationGroup> groups = storedPreferences.getGroups();
				if (groups != null) {
					groups.deleteAllFromRealm();
				}
			}
			item.deleteFromRealm();
		}
		// Second cleanup: an entity still flagged updated survives only if the incoming map has an
		// entry for its remote id; the others are deleted along with their trees.
		RealmResults updatedEntities = realm.where(NotificationPreferenceEntity.class).equalTo("isCreated", Boolean.FALSE).equalTo("isUpdated", Boolean.TRUE).findAll();
		// The incoming map is built only when flagged entities exist.
		if (!updatedEntities.isEmpty()) {
			HashMap incomingMap = baseRepositoryDelegate.getRemoteMap(incomingEntities);
			Preconditions.checkNotNull(updatedEntities);
			for (RealmObject item : (RealmResults<RealmObject>) updatedEntities) {
				if (incomingMap.get(((RemoteEntity) item).getRemoteId()) == null) {
					NotificationPreferenceEntity storedPreferences = (NotificationPreferenceEntity) item;
					if (storedPreferences != null) {
						Iterable<NotificationGroup> storedGroups = storedPreferences.getGroups();
						if (storedGroups != null) {
							for (NotificationGroup group : storedGroups) {
								Iterable<NotificationCategory> categories = group.getCategories();
								if (categories != null) {
									for (NotificationCategory category : categories) {
										Iterable<NotificationOption> options = category.getOptions();
										if (options != null) {
											for (NotificationOption option : options) {
												if (option.isUpdated()) {
													continue;
												}
												RealmList<NotificationChannel> channels = option.getChannels();
												if (channels != null) {
													channels.deleteAllFromRealm();
												}
											}
										}
										RealmList<NotificationOption> categoryOptions = category.getOptions();
										if (categoryOptions != null) {
											categoryOptions.deleteAllFromRealm();
										}
									}
								}
								RealmList<NotificationCategory> groupCategories = group.getCategories();
								if (groupCategories != null) {
									groupCategories.deleteAllFromRealm();
								}
							}
						}
					}
					if (storedPreferences != null) {
						RealmList<NotificationGroup> groups = storedPreferences.getGroups();
						if (groups != null) {
							groups.deleteAllFromRealm();
						}
					}
					item.deleteFromRealm();
				}
			}
		}
		RealmResults allEntities = realm.where(NotificationPreferenceEntity.class).findAll();
		Preconditions.checkNotNullExpressionValue(allEntities, "findAll(...)");
		// Reads all entities with no isCreated filter and returns index 0, or null when the table
		// is empty.
		return (NotificationPreferenceEntity) (allEntities.isEmpty() ? null : (RealmObject) allEntities.get(0));
	}

	/**
	 * Switches source on each beta flag emission: true subscribes to the Realm entity through
	 * LiveEntitiesQuery, and false subscribes to the repository's observeAll. Because flatMap
	 * merges inner streams, a stream started for an earlier flag value stays subscribed after the
	 * flag changes.
	 */
	public final Flowable<NotificationPreferences> observePreferences() {
		Flowable observable = betaFlagInfo.observeBetaFlag();
		final Function1 function1 = new Function1<Boolean, Publisher<? extends NotificationPreferences>>() {
			@Override
			public final Publisher<? extends NotificationPreferences> invoke(Boolean isBeta) {
				Preconditions.checkNotNullParameter(isBeta, "isBeta");
				if (isBeta.booleanValue()) {
					return NotificationPreferencesStore.getBaseRepositoryDelegate(NotificationPreferencesStore.this).getLiveEntities(new LiveEntitiesQuery(NotificationPreferencesStore.this));
				} else {
					return NotificationPreferencesStore.getNotificationPreferencesRepository(NotificationPreferencesStore.this).observeAll();
				}
			}
		};
		Flowable flatMapped = observable.flatMap(isBeta -> NotificationPreferencesStore.applyFlatMap(function1, isBeta));
		Preconditions.checkNotNullExpressionValue(flatMapped, "flatMap(...)");
		return flatMapped;
	}

	/**
	 * The four apply helpers adapt a Kotlin Function1 to the RxJava callbacks by casting its
	 * result to the type each operator expects; a null function fails the check.
	 */
	private static final NotificationPreferences applyMap(final Function1 function1, final Object object) {
		Preconditions.checkNotNullParameter(function1, "$tmp0");
		return (NotificationPreferences) function1.invoke(object);
	}

	private static final boolean applyFilter(final Function1 function1, final Object object) {
		Preconditions.checkNotNullParameter(function1, "$tmp0");
		return (Boolean) function1.invoke(object);
	}

	private static final void applyConsumer(final Function1 function1, final Object object) {
		Preconditions.checkNotNullParameter(function1, "$tmp0");
		function1.invoke(object);
	}

	private static final Publisher applyFlatMap(final Function1 function1, final Object object) {
		Preconditions.checkNotNullParameter(function1, "$tmp0");
		return (Publisher) function1.invoke(object);
	}

	/**
	 * These static accessors let the anonymous Function1 classes and LiveEntitiesQuery reach the
	 * store's private fields and methods.
	 */
	public static final NotificationPreferencesApi getApiService(final NotificationPreferencesStore notificationPreferencesStore) {
		return notificationPreferencesStore.apiService;
	}

	public static final RealmRepository getBaseRepositoryDelegate(final NotificationPreferencesStore notificationPreferencesStore) {
		return notificationPreferencesStore.baseRepositoryDelegate;
	}

	public static final NotificationPreferencesRepository getNotificationPreferencesRepository(final NotificationPreferencesStore notificationPreferencesStore) {
		return notificationPreferencesStore.notificationPreferencesRepository;
	}

	/**
	 * Entry point that LiveEntitiesQuery uses to build the Realm-backed stream.
	 */
	public static final Flowable queryPreferences(final NotificationPreferencesStore store, final Realm realm) {
		return store.queryPreferencesFlow(realm);
	}

	public static final UserProfileRepository getUserProfileRepository(final NotificationPreferencesStore notificationPreferencesStore) {
		return notificationPreferencesStore.userProfileRepository;
	}

	public static final void writePreferences(final NotificationPreferencesStore store, final NotificationPreferences notificationPreferences) {
		store.writeToRealm(notificationPreferences);
	}

	public static final void applyProfileUpdate(final NotificationPreferencesStore store, final ProfileUpdate profileUpdate) {
		store.updateUserProfile(profileUpdate);
	}

	/**
	 * Runs inside the async transaction on its background Realm. It marks the first entity updated
	 * so that UpdatedPreferencesQuery selects it, then copies each matching item's enabled state
	 * and timing onto the option with the same local id. Options with no matching item keep their
	 * values.
	 */
	private static final void applyToRealmTransaction(final NotificationPreferences notificationPreferences, final Realm realm) {
		Preconditions.checkNotNullParameter(notificationPreferences, "$notificationPreferences");
		final NotificationPreferenceEntity entity = (NotificationPreferenceEntity) realm.where(NotificationPreferenceEntity.class).findFirst();
		if (entity != null) {
			entity.setUpdated(true);
			final Iterable<NotificationGroup> groups = entity.getGroups();
			if (groups != null) {
				final ArrayList categories = new ArrayList();
				for (NotificationGroup group : groups) {
					List groupCategories = group.getCategories();
					if (groupCategories == null) {
						groupCategories = CollectionsKt.emptyList();
					}
					CollectionsKt.addAll(categories, (Iterable) groupCategories);
				}
				final ArrayList options = new ArrayList();
				final Iterator iterator = categories.iterator();
				while (iterator.hasNext()) {
					List categoryOptions = ((NotificationCategory) iterator.next()).getOptions();
					if (categoryOptions == null) {
						categoryOptions = CollectionsKt.emptyList();
					}
					CollectionsKt.addAll(options, (Iterable) categoryOptions);
				}
				// Each option is checked against both lists; if both contain its local id, the SMS
				// values are written last and win.
				for (NotificationOption option : (ArrayList<NotificationOption>) options) {
					final List<PreferenceItem> emailItems = notificationPreferences.getEmailItems();
					if (emailItems != null) {
						PreferenceItem emailItem = null;
						for (PreferenceItem item : emailItems) {
							if (Preconditions.areEqual(option.getLocalId(), item.getLocalId())) {
								emailItem = item;
								break;
							}
						}
						if (emailItem != null) {
							option.setEnabled(emailItem.isEnabled());
							// A disabled item with no timing stores a null timing, and an item
							// that has a timing GUID stores it whether or not it is enabled.
							final String timing = emailItem.getDeliveryTiming().getGuid();
							// an enabled item without timing is delivered as it occurs
							option.setTiming(timing != null ? timing : (emailItem.isEnabled() ? DeliveryTiming.AsItOccurs.getGuid() : null));
						}
					}
					final List<PreferenceItem> smsItems = notificationPreferences.getSmsItems();
					if (smsItems != null) {
						PreferenceItem smsItem = null;
						for (PreferenceItem item : smsItems) {
							if (Preconditions.areEqual(option.getLocalId(), item.getLocalId())) {
								smsItem = item;
								break;
							}
						}
						if (smsItem != null) {
							option.setEnabled(smsItem.isEnabled());
							final String timing2 = smsItem.getDeliveryTiming().getGuid();
							option.setTiming(timing2 != null ? timing2 : (smsItem.isEnabled() ? DeliveryTiming.AsItOccurs.getGuid() : null));
						}
					}
				}
			}
		}
	}

	/**
	 * Runs after the transaction commits. APPEND queues the request behind any pending work named
	 * synchronization instead of replacing it, and the close releases the instance opened in
	 * writeToRealm.
	 */
	private static final void enqueueSyncAndClose(final Realm realm) {
		final OneTimeWorkRequest request = UpdateNotificationPreferencesWorker.Companion.createWorkRequest();
		ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
		realm.close();
	}

	/**
	 * Decides which of the two sources every read and save uses.
	 */
	private final BetaFlagInfo betaFlagInfo;
	private final NotificationPreferencesApi apiService;
	/**
	 * Supplies remote maps, live entity streams and the handling of flagged entities for
	 * pushUpdatedPreferences.
	 */
	private final RealmRepository baseRepositoryDelegate;

	private final UserProfileRepository userProfileRepository;

	private final NotificationPreferencesRepository notificationPreferencesRepository;
}
