package com.sollarix.core.model.feature;

/** A value of one of a device's features (FeatureKt names the categories and values), as the smart-home server sends it. */
public class Feature {
    public long id;
    public String featureType;
    public String featureTypeCategory;
    public String currentValue;
}
