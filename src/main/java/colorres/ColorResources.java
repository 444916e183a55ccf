/*
 * Resolves color state lists and drawables for a Context. From API 23 the platform call is used
 * directly. Below that, lists defined in XML are inflated against the context's theme and cached
 * per context and resource id, with each entry tagged with the configuration current when it was
 * stored and discarded once the configuration differs. Plain color values and failed inflations
 * fall back to ContextCompat, and one lock guards the cache.
 */
package colorres;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorResources
{
    /**
     * One scratch TypedValue per thread avoids allocating on each color-type check without sharing
     * the object across threads.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<TypedValue>();

    /**
     * Weak keys let a Context be garbage collected while it is still cached.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColorStateList>> colorListCache
        = new WeakHashMap<Context, SparseArray<CachedColorStateList>>( 0 );

    /**
     * Guards the map and the per-context arrays, neither of which synchronises itself.
     */
    private static final Object cacheLock = new Object();

    private static void addToCache( Context context, int resId, ColorStateList value )
    {
        synchronized( cacheLock )
        {
            SparseArray<CachedColorStateList> contextState = colorListCache.get( context );
            if( contextState == null )
            {
                contextState = new SparseArray<CachedColorStateList>();
                colorListCache.put( context, contextState );
            }

            // append stores the entry like put, replacing any entry already under resId.
            contextState.append( resId, new CachedColorStateList(
                value, context.getResources().getConfiguration() ) );
        }
    }

    private static ColorStateList getFromCache( Context context, int resId )
    {
        synchronized( cacheLock )
        {
            final SparseArray<CachedColorStateList> entries
                = colorListCache.get( context );
            if( entries != null && entries.size() > 0 )
            {
                final CachedColorStateList entry = entries.get( resId );

                if( entry != null )
                {
                    // After a configuration change, such as a new orientation, the stale entry is
                    // removed and null is returned so the caller inflates the list again.
                    if( entry.configuration.equals( context.getResources().getConfiguration() ) )
                        return entry.colorStateList;

                    entries.remove( resId );
                }
            }

            return null;
        }
    }

    /**
     * Obtains a color state list for the given {@code resId}. Below API 23 results are cached
     * per context and dropped when the configuration changes.
     *
     * @return the color state list or null if no color state list could be obtained
     */
    public static ColorStateList getColorStateList( Context context, int resId )
    {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            return context.getColorStateList( resId );
        }

        ColorStateList csl = getFromCache( context, resId );
        if( csl != null )
        {
            return csl;
        }

        // Null here means a plain color or a failed inflation, and neither is cached.
        csl = loadColorStateList( context, resId );
        if( csl != null )
        {
            addToCache( context, resId, csl );
            return csl;
        }

        return ContextCompat.getColorStateList( context, resId );
    }

    public static Drawable getDrawable( final Context context,
                                        final int resId )
    {
        return AppCompatResources.getDrawable( context, resId );
    }

    private static TypedValue getTypedValue()
    {
        TypedValue tv = typedValueCache.get();
        if( tv == null )
        {
            tv = new TypedValue();
            typedValueCache.set( tv );
        }
        return tv;
    }

    private static ColorStateList loadColorStateList( Context context, int resId )
    {
        // A plain color has no XML to parse, so it is left to the ContextCompat fallback.
        if( isColorResource( context, resId ) )
        {
            // If it's a color resource, return null
            return null;
        }

        final Resources r = context.getResources();
        final XmlResourceParser xml = r.getXml( resId );

        try
        {
            // Theme attributes referenced in the XML resolve against the context's theme.
            return ColorStateListInflaterCompat.createFromXml( r, xml, context.getTheme() );
        }
        catch( Exception e )
        {
            // Any failure is logged and becomes null, so getColorStateList falls back to
            // ContextCompat.
            Log.e( "AppCompatResources",
                "Failed to inflate ColorStateList, leaving it to the framework", e );
            return null;
        }
        finally
        {
            // Runs on success and on failure alike, so the parser is always closed.
            xml.close();
        }
    }

    private static boolean isColorResource( Context context, int resId )
    {
        final Resources r = context.getResources();
        final TypedValue value = getTypedValue();

        // Passing true follows references, so an alias to a color still counts as a color.
        r.getValue( resId, value, true );

        return ( value.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            value.type <= TypedValue.TYPE_LAST_COLOR_INT );
    }

    /**
     * Pairs a list with the configuration it was cached under, for the staleness check in
     * getFromCache.
     */
    private static class CachedColorStateList
    {

        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorStateList( ColorStateList colorStateList, Configuration configuration )
        {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
