/*
 * An immutable pair of a name and a long value. VideoTest reads one back from
 * VideoMetadataKeys.KEYS.
 */
package metrics;

/**
 * A named metric key with a numeric value.
 */
public final class MetricKey {
    private final String name;
    private final long value;

    public MetricKey(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
