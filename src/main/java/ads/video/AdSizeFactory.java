/*
 * Static helpers that build AdSize objects, either named or marked as fixed height or fixed width,
 * and pass size queries (fixed, flexible, auto, min and max height) straight through to a given
 * AdSize.
 */
package ads.video;

public final class AdSizeFactory {

    public static AdSize createAdSize(int width, int height, String name){
        return new AdSize(width, height, name);
    }

    /**
     * Marks the new size as height-fixed and stores the height argument as its fixed height.
     */
    public static AdSize createFixedHeight(int width, int height) {
        AdSize adSize = new AdSize(width, height);
        adSize.setHeightFixed(true);
        adSize.setFixedHeight(height);
        return adSize;
    }

    /**
     * Marks the new size as width-fixed and passes the height argument to setFixedWidthHeight.
     */
    public static AdSize createFixedWidth(int width, int height) {
        AdSize adSize = new AdSize(width, height);
        adSize.setWidthFixed(true);
        adSize.setFixedWidthHeight(height);
        return adSize;
    }

    /**
     * Each query below calls the AdSize directly, so a null argument throws NullPointerException.
     */
    public static boolean isFixedSize(AdSize adSize){
        return adSize.isFixedSize();
    }


    public static int getMaxHeight(AdSize adSize){
        return adSize.getMaxHeight();
    }

    public static boolean isFlexible(AdSize adSize){
        return adSize.isFlexible();
    }

    public static boolean isAuto(AdSize adSize){
        return adSize.isAuto();
    }

    public static int getMinHeight(AdSize adSize){
        return adSize.getMinHeight();
    }
}
