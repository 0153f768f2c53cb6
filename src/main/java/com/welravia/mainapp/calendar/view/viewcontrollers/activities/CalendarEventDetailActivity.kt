package com.welravia.mainapp.calendar.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class CalendarEventDetailActivity : SimpleScreenActivity("Event") {
    companion object {
        fun newIntent(
            context: Context,
            eventId: String?,
            eventOccurrenceId: String?
        ): Intent = screenIntent<CalendarEventDetailActivity>(context, "eventId" to eventId, "eventOccurrenceId" to eventOccurrenceId)
    }
}
