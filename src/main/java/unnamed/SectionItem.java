package unnamed;

/** A section header row of a mixed list. */
public final class SectionItem implements ListItem {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
