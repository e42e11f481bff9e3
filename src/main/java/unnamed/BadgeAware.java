package unnamed;

/** A view that shows an unread-count badge and redraws it when the counts change. */
public interface BadgeAware {
    void refreshBadge();
}
