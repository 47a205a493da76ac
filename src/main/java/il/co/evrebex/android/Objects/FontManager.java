package il.co.evrebex.android.Objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import il.co.evrebex.android.Definitions;

/**
 * Manage Fonts and ad spaces
 */

public class FontManager {
    /**
     * All public statics here stay null or 0 until init has run the constructor.
     */
    public static int PassMadadimHeightInPx;
    /**
     * DP to PX factor
     */
    public static int PxByDp;
    /**
     * First typeface
     */
    public static Typeface AlmoniTzarAAA300;
    /**
     * Second typeface
     */
    public static Typeface AlmoniTzarAAA400;
    /**
     * Third typeface
     */
    public static Typeface OpenSansHebrewRegular;
    /**
     * Fourth typeface
     */
    public static Typeface OpenSansHebrewCondensedBold;
    /**
     * Fifth typeface
     */
    public static Typeface OpenSansHebrewCondensedRegular;
    /**
     * Sixth typeface
     */
    public static Typeface AlmoniDLAAARegular;
    /**
     * Seventh typeface
     */
    public static Typeface AlmoniNeueRegular;
    /**
     * Eighth typeface
     */
    public static Typeface AlmoniNeueDemibold;
    /**
     * Ninth typeface
     */
    public static Typeface AlmoniTzarAAABold;
    /**
     * Tenth typeface
     */
    public static Typeface InterFont;

    /**
     * King ad height ad result of the DP to PX factor
     */
    public static int AdUnitKingHeight;
    /**
     * Article ad height ad result of the DP to PX factor
     */
    public static int AdUnitArticleHeight;
    /**
     * Cube ad height ad result of the DP to PX factor
     */
    public static int AdUnitCubeHeight;
    /**
     * Strip ad height ad result of the DP to PX factor
     */
    public static int AdUnitStripHeight;

    private static FontManager instance;
    private Context _ctx;
    private AssetManager mgr;

    /**
     * Runs once, through init.
     */
    private FontManager(Context ctx, AssetManager mgr) {
        _ctx = ctx;
        this.mgr = mgr;

        AlmoniTzarAAA300 = Typeface.createFromAsset(this.mgr, Definitions.AlmoniTzarAAA300);
        AlmoniTzarAAA400 = Typeface.createFromAsset(this.mgr, Definitions.AlmoniTzarAAA400);
        OpenSansHebrewCondensedBold = Typeface.createFromAsset(this.mgr, Definitions.OpenSansHebrewCondensedBold);
        OpenSansHebrewCondensedRegular = Typeface.createFromAsset(this.mgr, Definitions.OpenSansHebrewCondensedRegular);
        OpenSansHebrewRegular = Typeface.createFromAsset(this.mgr, Definitions.OpenSansHebrewRegular);
        // Loaded from Definitions.DefaultTypeface, not from a same-named constant.
        AlmoniDLAAARegular = Typeface.createFromAsset(this.mgr, Definitions.DefaultTypeface);
        AlmoniNeueRegular = Typeface.createFromAsset(this.mgr, Definitions.AlmoniNeueRegular);
        AlmoniTzarAAABold = Typeface.createFromAsset(this.mgr, Definitions.AlmoniTzarAAABold);
        AlmoniNeueDemibold = Typeface.createFromAsset(this.mgr, Definitions.AlmoniNeueDemibold);
        InterFont = Typeface.createFromAsset(this.mgr, Definitions.InterFont);

        // dp to px rounds to the nearest pixel: (int)(dp * density + 0.5). E.g. 50 dp at density
        // 2.625 is 131.25 + 0.5, which gives 131.
        final float scale = _ctx.getResources().getDisplayMetrics().density;
        PassMadadimHeightInPx = (int) (Definitions.PassMadadimHeight * scale + 0.5f);
        AdUnitKingHeight = (int) (Definitions.AD_UNIT_KING_HEIGHT * scale + 0.5f);
        AdUnitArticleHeight = (int) (Definitions.AD_UNIT_ARTICLE_HEIGHT * scale + 0.5f);
        AdUnitCubeHeight = (int) (Definitions.AD_UNIT_CUBE_HEIGHT * scale + 0.5f);
        AdUnitStripHeight = (int) (Definitions.AD_UNIT_STRIP_HEIGHT * scale + 0.5f);

        // The density itself rounded, e.g. 2.625 gives 3 and 1.5 gives 2, so it is coarse for
        // fractional densities.
        PxByDp = (int) (scale * 1 + 0.5f);
    }

    /**
     * Returns the filename unchanged.
     */
    private String fixAssetFilename(String filename) {
        String newFilename = filename;
        int filenameLength = newFilename.length();

        return newFilename;
    }

    /**
     * Return existing instance of the object
     *
     * @return FontManager instance
     */
    public static FontManager getInstance() {
        // Null until init has been called.
        return instance;
    }

    /**
     * Initialize the singleton object of FontManager instance
     *
     * @param ctx current application context
     * @return new FontManager instance
     */
    public static FontManager init(Context ctx, AssetManager mgr) {
        // The first context and asset manager win; later init calls ignore their arguments.
        if (instance != null) {
            return instance;
        }
        instance = new FontManager(ctx, mgr);
        return instance;
    }
}
