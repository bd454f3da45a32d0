package xyz.dramenia.ui;

import java.util.LinkedHashMap;

/**
 * LinkedHashMap keeps insertion order when the entries are iterated.
 */
public final class FieldRegistry {

    public final LinkedHashMap elements = new LinkedHashMap<>();
}
