package app.abtest;

/**
 * A plugin handed to ABTestingManager.Config; no plugin supplies AB codes (see PredefinedData).
 */
public interface ABTestingPlugin {
}
