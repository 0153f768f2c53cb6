/*
 * Contract for notification preferences and notification history. It covers reading both, marking
 * notifications read, deleting them and counting unread ones.
 */
package com.sollarix.core.repository.notification;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.notification.Notification;
import com.sollarix.core.model.notification.NotificationPreference;

import java.util.List;

public interface NotificationRepository {

    LiveData<Resource<List<NotificationPreference>>> getNotificationPreferences();

    /**
     * The Async methods return void, so the caller gets no success or failure signal. When the
     * outcome matters, use the matching LiveData-returning method.
     */
    void updateNotificationPreferencesAsync(List<NotificationPreference> preferences);

    LiveData<Resource<Boolean>> markNotificationsRead(List<Long> notificationIds);

    void markNotificationsReadAsync(List<Long> notificationIds);

    LiveData<Resource<List<Notification>>> getNotificationHistory();

    LiveData<Resource<Boolean>> markNotificationRead(long notificationId);
    LiveData<Resource<Integer>> getUnreadNotificationCount();

    LiveData<Resource<Boolean>> deleteNotification(long notificationId);
    void deleteNotificationAsync(long notificationId);
    LiveData<Resource<Boolean>> deleteNotifications(List<Long> notificationIds);
    void deleteNotificationsAsync(List<Long> notificationIds);

}
