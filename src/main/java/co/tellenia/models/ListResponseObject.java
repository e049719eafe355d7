/*
 * Generic list response holding one batch of items and a lastEvaluatedKey map of strings; with no
 * setters or initializers, both stay null unless set from outside these methods.
 */
package co.tellenia.models;

import java.util.List;
import java.util.Map;

public class ListResponseObject<T extends TelleniaObject> extends TelleniaObject {

    private List<T> items;
    private Map<String, String> lastEvaluatedKey;

    public List<T> getItems() {
        return items;
    }

    public Map<String, String> getLastEvaluatedKey() {
        return lastEvaluatedKey;
    }
}
