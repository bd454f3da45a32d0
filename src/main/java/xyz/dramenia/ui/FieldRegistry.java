/*
 * Holds a mutable map from string keys to Campaign objects that keeps insertion order when
 * iterated.
 */
package xyz.dramenia.ui;

import feedback.shared.sdk.api.network.entities.Campaign;

import java.util.LinkedHashMap;

public final class FieldRegistry {

    public final LinkedHashMap<String, Campaign> elements = new LinkedHashMap<>();
}
