package com.sollarix.core.model.feature;

public class Feature {
}
