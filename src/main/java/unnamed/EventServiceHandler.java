package unnamed;

/**
 * The handler that Mobile11stApplication hands to the Criteo event service. The service asks
 * nothing of it that the app overrides, so it has no members of its own.
 */
public class EventServiceHandler {
}
