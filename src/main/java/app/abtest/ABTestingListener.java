package app.abtest;

/**
 * A listener handed to ABTestingManager.Config; PredefinedData reads none of its members.
 */
public interface ABTestingListener {
}
