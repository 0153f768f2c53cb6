/*
 * Contract for reading device features and writing their values, including delayed and batch
 * writes. It also covers subscribing to feature updates for the current unit and observing MQTT
 * connection status.
 */
package com.sollarix.core.repository.feature;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.feature.Feature;
import com.sollarix.core.model.mqtt.MqttConnectionStatus;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

public interface FeatureRepository {

    LiveData<Resource<Feature>> getFeature(long featureId);

    LiveData<Resource<List<Feature>>> getFeaturesForDevice(long deviceId);

    LiveData<Boolean> updateFeatureValue(long featureId, float newValue);

    LiveData<Boolean> updateFeatureValueDelayed(long featureId, float newValue, long delayMillis);

    /**
     * Batch form of updateFeatureValue. Each Pair holds a feature id and a new value, both boxed,
     * so Java callers can pass null components.
     */
    LiveData<Boolean> updateFeatureValues(List<Pair<Long, Float>> pairs);

    LiveData<Resource<Unit>> subscribeToFeatureUpdatesForCurrentUnit();

    String getSollarixDeviceIdentifier();

    LiveData<Resource<MqttConnectionStatus>> getMqttConnectionStatus();

}
