package com.welravia.mainapp.calendar.model;

/** Builds the screens' calendar category from a category row of the beta store. */
final class CategoryMappers {
    private CategoryMappers() {
    }

    static CalendarCategory toCalendarCategory(CategoryEntity category) {
        return new CalendarCategory(category.getLocalId(), category.getName(), category.getBackgroundColor(),
                category.getBorderColor(), category.getIcon());
    }
}
