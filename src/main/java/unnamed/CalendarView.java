/*
 * Declares the calendar screen's display callbacks for categories, selection, events, errors and
 * loading. DefaultImpls supplies toggleCalendar's default argument for Java callers.
 */
package unnamed;

import android.util.SparseArray;

import com.welravia.mainapp.calendar.model.CalendarCategory;

import java.util.List;

public interface CalendarView extends CalendarScreen, BaseView {
   void showCalendarCategories(List<CalendarCategory> categories);

   void setSelectedCalendar(long calendarId);

   void setSelectedTab(int tab);

   void setSelectedPosition(int position);

   void toggleCalendar(boolean enabled);

   void showEvents(List<? extends ListItem<CalendarEvent>> events);

   void showError(String message);

   void showEventsByDay(SparseArray<SparseArray<List<CalendarEvent>>> eventsByDay, List<Long> days);

   void setLoading(boolean loading);

   final class DefaultImpls {
      /**
       * Bit 0 of mask means enabled was left out, so true is used; for example, mask 1 with
       * enabled false still calls toggleCalendar(true). A non-null marker always throws.
       */
      public static void toggleCalendar(CalendarView calendarView, boolean enabled, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleCalendar");
         } else {
            if ((mask & 1) != 0) {
               enabled = true;
            }

            calendarView.toggleCalendar(enabled);
         }
      }
   }
}
