package ingen.oasis.core;

import java.util.LinkedHashMap;

/** The features registered at start, by key (the feature's class name). */
public class FeatureRegistry {
    static final FeatureRegistry instance = new FeatureRegistry();

    /**
     * Keeps registration order; registering a key again replaces the feature but keeps its first
     * place.
     */
    final LinkedHashMap<String, FeatureWrapper> features = new LinkedHashMap<>();

    public static FeatureRegistry getInstance() {
        return instance;
    }

    /**
     * Synchronized with getFeature, so a lookup never sees the map mid-change.
     */
    public synchronized void register(FeatureWrapper feature) {
        features.put(feature.getKey(), feature);
    }

    /** The feature of that key, null when none is registered. */
    public synchronized FeatureWrapper getFeature(String strKey) {
        return features.get(strKey);
    }
}
