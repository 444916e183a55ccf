/*
 * Holds a width and height plus two one-way fixing flags, each with its own recorded height, and
 * answers layout questions from them on every call. The setters may be called in any order after
 * construction, and nothing is cached. isFlexible and isAuto test the flags and the given sizes,
 * and isFixedSize is whatever is left. getMinHeight and getMaxHeight look first at the fixed
 * height, then at the fixed-width height, and last at the plain height.
 */
package ads.video;

/**
 * An ad's width and height, in dp, with how the height may change. Each size is exactly one of:
 * <ul>
 * <li>fixed size ({@link #isFixedSize}): neither dimension is fixed one way, and both width and
 * height are given (above 0); min and max height are the height.</li>
 * <li>flexible ({@link #isFlexible}): exactly one dimension is fixed one way. With the height
 * fixed, min and max height are the fixed height. With the width fixed, the width is kept and the
 * height may be anything from 0 up to the recorded height.</li>
 * <li>auto ({@link #isAuto}): neither dimension is fixed one way, and width or height is not given
 * (0 or below), so the size is left to the layout; min and max height are the given height.</li>
 * </ul>
 * With both dimensions fixed one way the size is not flexible but fixed, at the fixed height.
 */
public final class AdSize {
    private final int width;
    private final int height;
    private final String name;

    /**
     * When both flags are set, heightFixed and fixedHeight take precedence over the width settings
     * in both height getters.
     */
    private boolean heightFixed;
    private int fixedHeight;
    private boolean widthFixed;
    /**
     * Read only while widthFixed is set and heightFixed is not.
     */
    private int fixedWidthHeight;

    public AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    /**
     * The name is "WIDTHxHEIGHT".
     */
    public AdSize(int width, int height) {
        this(width, height, width + "x" + height);
    }

    public void setHeightFixed(boolean heightFixed) {
        this.heightFixed = heightFixed;
    }

    /**
     * Records the height used while the height is fixed.
     */
    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    /**
     * Records the greatest height used while the width is fixed.
     */
    public void setFixedWidthHeight(int fixedWidthHeight) {
        this.fixedWidthHeight = fixedWidthHeight;
    }

    public boolean isFixedSize() {
        return !isFlexible() && !isAuto();
    }

    public boolean isFlexible() {
        // Exactly one flag gives flexible. For example, heightFixed true and widthFixed false is
        // flexible, while both flags true is not.
        return heightFixed != widthFixed;
    }

    public boolean isAuto() {
        // Example: 320 by 0 with no flag set is auto, and its min and max heights are both 0.
        return !heightFixed && !widthFixed && (width <= 0 || height <= 0);
    }

    public int getMaxHeight() {
        // heightFixed is checked first, so with both flags set the fixed height wins.
        if (heightFixed) {
            return fixedHeight;
        }
        return widthFixed ? fixedWidthHeight : height;
    }

    public int getMinHeight() {
        if (heightFixed) {
            return fixedHeight;
        }
        // A fixed width allows any height from 0 up. For example, a recorded 250 gives a range of
        // 0 to 250 whatever the plain height is.
        return widthFixed ? 0 : height;
    }
}
