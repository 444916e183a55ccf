package ads.video;

import metrics.MetricKey;

/**
 * Any key added here should also go into KEYS.
 */
public final class VideoMetadataKeys {

    /**
     * Metric key named "additional_video_csi".
     */
    public static final MetricKey ADDITIONAL_VIDEO_CSI = new MetricKey("additional_video_csi", 1L);

    /**
     * All keys declared here.
     */
    public static final MetricKey[] KEYS = {ADDITIONAL_VIDEO_CSI};
}
