/*
 * Turns a stored NotificationPreferencesRealm into the NotificationPreferences view used by the
 * profile screen: contact values, delivery items and alert items. Only active channel entries are
 * read, and each entry fans out into one PreferenceItem per offered channel, with a localized
 * title. Event notifications list every delivery channel not named in availableChannels; the other
 * delivery types and the alert types show at most one e-mail item, and types without a title
 * produce no items. A null stored list becomes a null list in the view, while an entry with no
 * selected channels adds nothing.
 */
package com.welravia.mainapp.profile.model;

import com.welravia.elle.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.Preconditions;
import unnamed.NotificationPreferences;
import unnamed.ChannelPreferenceRealm;
import unnamed.ResourceUtils;
import unnamed.PreferenceItem;
import unnamed.NotificationPreferencesRealm;
import kotlin.text.StringsKt;
import unnamed.ContactPreferences;
import kotlin.collections.CollectionsKt;
import unnamed.KotlinLambda;

final class PreferenceMapper extends KotlinLambda<NotificationPreferences> implements
        Function1<NotificationPreferencesRealm, NotificationPreferences> {

    public static final PreferenceMapper INSTANCE = new PreferenceMapper();

    PreferenceMapper() {
        super(1);
    }

    @Override
    public final NotificationPreferences invoke(NotificationPreferencesRealm blNotificationPreferences) {
        // This reverses writePreferences: the ", "-joined selectedChannels and frequency strings
        // written there are split back or mapped through fromId here.
        Preconditions.checkNotNullParameter(blNotificationPreferences, "blNotificationPreferences");

        ArrayList<PreferenceItem> alertItems = null;

        // Contact values are copied one by one; a missing contact gives three nulls rather than a
        // null ContactPreferences.
        ContactPreferences contactPreferences = new ContactPreferences(
                blNotificationPreferences.getContact() != null
                        ? blNotificationPreferences.getContact().getEmail() : null,
                blNotificationPreferences.getContact() != null
                        ? blNotificationPreferences.getContact().getSms() : null,
                blNotificationPreferences.getContact() != null
                        ? blNotificationPreferences.getContact().getVoice() : null
        );

        Iterable<ChannelPreferenceRealm> deliveryChannels = blNotificationPreferences.getDeliveryChannels();
        ArrayList<PreferenceItem> deliveryItems;

        if (deliveryChannels != null) {
            ArrayList<ChannelPreferenceRealm> activeChannels = new ArrayList<>();

            // Inactive entries are dropped entirely and produce no items, whatever their enabled
            // state.
            for (ChannelPreferenceRealm channelPreference : deliveryChannels) {
                if (channelPreference.isActive()) {
                    activeChannels.add(channelPreference);
                }
            }

            deliveryItems = new ArrayList<>();

            for (ChannelPreferenceRealm channelPreference : activeChannels) {
                NotificationType type = NotificationType.Companion.fromId(channelPreference.getTypeId());

                Collection<PreferenceItem> list;

                if (type == NotificationType.NewEventsNotification) {
                    // Event notifications offer every delivery channel that is not listed as unavailable
                    String selected = channelPreference.getSelectedChannels();
                    List<String> selectedIds;

                    // Splitting on ", " turns a stored value like "<email id>, <sms id>" into two
                    // ids. A null value gives an empty list, so every event item shows unchecked.
                    if (selected == null || (selectedIds = StringsKt.split(selected, new String[]{", "}, false, 0)) == null) {
                        selectedIds = CollectionsKt.emptyList();
                    }

                    // This candidate order fixes the order in which the event items are shown.
                    Iterable<NotificationChannel> deliveryTypes = CollectionsKt.listOf(
                            NotificationChannel.Email,

                            NotificationChannel.Sms,

                            NotificationChannel.VoiceMessage
                    );

                    ArrayList<NotificationChannel> offeredChannels = new ArrayList<>();

                    for (NotificationChannel notificationChannel : deliveryTypes) {
                        String available = channelPreference.getAvailableChannels();

                        // A channel is hidden when its id appears as a substring of
                        // availableChannels; a null availableChannels offers all three. For
                        // example, a value containing only the sms id leaves the e-mail and voice
                        // items.
                        if (!(available != null && StringsKt.contains(available, notificationChannel.getId(), false))) {
                            offeredChannels.add(notificationChannel);
                        }
                    }

                    list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(offeredChannels, 10));

                    for (NotificationChannel notificationChannel : offeredChannels) {
                        String string;

                        switch (notificationChannel) {
                            case Email:
                                string = ResourceUtils.getString(
                                        R.string
                                                .my_profile_notification_prefs_deliveries_notifications_email);
                                break;

                            case Sms:
                                string = ResourceUtils.getString(
                                        R.string
                                                .my_profile_notification_prefs_deliveries_notifications_sms);
                                break;

                            case VoiceMessage:
                                string = ResourceUtils.getString(
                                        R.string
                                                .my_profile_notification_prefs_deliveries_notifications_voice);
                                break;

                            // Reachable only if a channel is added to the candidate list above
                            // without a matching title case here.
                            default:
                                throw new IllegalArgumentException("Unknown delivery type. Add a new type to the mapped list.");
                        }

                        // An item is checked only when the entry is enabled and this channel's id
                        // is among the selected ids. For example, an enabled entry with selected
                        // "<email id>" checks e-mail and leaves sms and voice unchecked.
                        PreferenceItem deliveryItem = new PreferenceItem(
                                channelPreference.getLocalId(),

                                string,

                                NotificationType.Companion.fromId(channelPreference.getTypeId()),

                                channelPreference.isEnabled() && selectedIds.contains(notificationChannel.getId()),

                                notificationChannel,

                                channelPreference.isDefault(),

                                Frequency.Companion.fromId(channelPreference.getFrequency())
                        );

                        list.add(deliveryItem);
                    }
                } else {
                    // For non-event delivery types, only the selected channel ids matter, and a
                    // null selection produces no items.
                    String channelListString = channelPreference.getSelectedChannels();

                    if (channelListString != null) {
                        List<String> channelIds = StringsKt.split(channelListString, new String[]{", "},
                                false, 0);

                        if (channelIds != null) {
                            ArrayList<NotificationChannel> channelsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channelIds,
                                    10));

                            for (String channelId : channelIds) {
                                channelsList.add(NotificationChannel.Companion.fromId(channelId));
                            }

                            // Only e-mail is offered here, unless e-mail is listed as unavailable
                            ArrayList<NotificationChannel> emailChannels = new ArrayList<>();

                            for (NotificationChannel notificationChannel : channelsList) {
                                String available = channelPreference.getAvailableChannels();

                                // Keeps only Email and None entries, and keeps none at all when
                                // availableChannels contains the e-mail id. A selection of just
                                // the None id, which writePreferences stores when nothing is
                                // enabled, still yields one item.
                                if (!(available != null && StringsKt.contains(available,
                                        NotificationChannel.Email.getId(), false))
                                        && (notificationChannel == NotificationChannel.Email
                                        || notificationChannel == NotificationChannel.None)) {
                                    emailChannels.add(notificationChannel);
                                }
                            }

                            list = new ArrayList<>();

                            for (NotificationChannel notificationChannel : emailChannels) {
                                String str;

                                // The title depends on the type; any type not listed gets null,
                                // and its item is skipped below.
                                if (type == NotificationType.StaffSendsEmailToResidents) {
                                    str = ResourceUtils.getString(R.string
                                            .my_profile_notification_prefs_routine_emails);
                                } else if (type == NotificationType.NewMaintenanceRequestsNotification) {
                                    str = ResourceUtils.getString(R.string
                                            .my_profile_notification_prefs_maint_request_updates_email);
                                } else if (type == NotificationType.SurveyNotification) {
                                    str = ResourceUtils.getString(R.string
                                            .my_profile_notification_prefs_new_survey_questions_email);
                                } else if (type == NotificationType.CalendarNotification) {
                                    str = ResourceUtils.getString(R.string
                                            .my_profile_notification_prefs_calendar_notifications_email);
                                } else if (type == NotificationType.KeyLinkSystemNotification) {
                                    str = ResourceUtils.getString(R.string
                                            .my_profile_notification_prefs_keys_returned_or_removed_email);
                                } else {
                                    str = null;
                                }

                                // None is shown as Email so the toggle appears as an e-mail
                                // switch. Its checked state is the entry's enabled flag, not a
                                // test against the selected ids.
                                PreferenceItem deliveryItem = str != null ? (new PreferenceItem(
                                        channelPreference.getLocalId(),

                                        str,

                                        NotificationType.Companion.fromId(channelPreference.getTypeId()),

                                        channelPreference.isEnabled(),

                                        notificationChannel == NotificationChannel.None ? NotificationChannel.Email
                                                : notificationChannel,

                                        channelPreference.isDefault(),

                                        Frequency.Companion.fromId(channelPreference.getFrequency())
                                )) : null;

                                if (deliveryItem != null) {
                                    list.add(deliveryItem);
                                }
                            }
                        } else {
                            list = CollectionsKt.emptyList();
                        }
                    } else {
                        list = CollectionsKt.emptyList();
                    }
                }

                // Items are appended entry by entry, so the final order follows the stored entry
                // order.
                CollectionsKt.addAll(deliveryItems, (Iterable) list);
            }
        } else {
            deliveryItems = null;
        }

        Iterable<ChannelPreferenceRealm> alertChannels = blNotificationPreferences.getAlertChannels();

        // Alert items stay null when the stored alert list is null, matching the delivery branch.
        if (alertChannels != null) {
            ArrayList<ChannelPreferenceRealm> activeChannels = new ArrayList<>();

            for (ChannelPreferenceRealm channelPreference : alertChannels) {
                if (channelPreference.isActive()) {
                    activeChannels.add(channelPreference);
                }
            }

            alertItems = new ArrayList<>();

            for (ChannelPreferenceRealm channelPreference : activeChannels) {
                String channelListString = channelPreference.getSelectedChannels();
                List<String> channelIds;
                Collection<PreferenceItem> channelsList0;

                // A null selection, or a null result from the split, adds no items for this entry.
                if (channelListString != null && (channelIds = StringsKt.split(channelListString, new String[]{", "}, false, 0)) != null) {
                    ArrayList<NotificationChannel> channelsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channelIds, 10));

                    for (String channelId : channelIds) {
                        channelsList.add(NotificationChannel.Companion.fromId(channelId));
                    }

                    // Only e-mail is offered here, unless e-mail is listed as unavailable
                    ArrayList<NotificationChannel> emailChannels = new ArrayList<>();

                    for (NotificationChannel notificationChannel : channelsList) {
                        String available = channelPreference.getAvailableChannels();

                        // Uses the same Email/None filter as the non-event delivery types, again
                        // emptied when availableChannels names the e-mail id.
                        if (!(available != null && StringsKt.contains(available, NotificationChannel.Email.getId(), false))
                                && (notificationChannel == NotificationChannel.Email || notificationChannel == NotificationChannel.None)) {
                            emailChannels.add(notificationChannel);
                        }
                    }

                    channelsList0 = new ArrayList<>();

                    for (NotificationChannel notificationChannel : emailChannels) {
                        NotificationType.Companion companion = NotificationType.Companion;
                        NotificationType type = companion.fromId(channelPreference.getTypeId());

                        String title;

                        // Only bulletin board and friend request alerts have titles; any other
                        // alert type produces no item.
                        if (type == NotificationType.NewBulletinBoardPostNotification) {
                            title = ResourceUtils.getString(R.string.my_profile_notification_prefs_bulletin_board_email);
                        } else if (type == NotificationType.FriendRequestNotification) {
                            title = ResourceUtils.getString(R.string.my_profile_notification_prefs_friend_request_email);
                        } else {
                            title = null;
                        }

                        PreferenceItem alertItem = title != null ? new PreferenceItem(channelPreference.getLocalId(), title,
                                companion.fromId(channelPreference.getTypeId()), channelPreference.isEnabled(),
                                notificationChannel == NotificationChannel.None ? NotificationChannel.Email : notificationChannel,
                                channelPreference.isDefault(), Frequency.Companion.fromId(channelPreference.getFrequency())) : null;

                        if (alertItem != null) {
                            channelsList0.add(alertItem);
                        }
                    }
                } else {
                    channelsList0 = CollectionsKt.emptyList();
                }

                CollectionsKt.addAll(alertItems, (Iterable) channelsList0);
            }
        }

        return new NotificationPreferences(contactPreferences, deliveryItems, alertItems);
    }
}
