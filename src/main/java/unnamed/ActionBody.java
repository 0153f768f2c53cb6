package unnamed;

/** What createAction sends: a comment on a request the server holds. */
public final class ActionBody {
    private final String requestId;
    private final String text;
    private final String postDate;

    public ActionBody(RealmAction action) {
        this.requestId = action.getRequestRemoteId();
        this.text = action.getText();
        this.postDate = action.getPostDate();
    }
}
