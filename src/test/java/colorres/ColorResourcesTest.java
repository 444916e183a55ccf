/*
 * Checks that ColorResources loads a colour resource as a ColorStateList whose default is the
 * plain colour, and a PNG resource as a BitmapDrawable.
 */
package colorres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pelrotor.equityappfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorResourcesTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getColorStateListGivesThePlainColour()
    {
        // The expected value is the full-alpha ARGB int of the colour resource.
        assertEquals( 0xffcc0000,
            ColorResources.getColorStateList( context, R.color.holo_red_dark ).getDefaultColor() );
    }

    @Test
    public void getDrawableLoadsThePng()
    {
        Drawable drawable = ColorResources.getDrawable( context, R.drawable.check );
        assertTrue( drawable instanceof BitmapDrawable );
        // The intrinsic width is checked so that an empty or wrongly sized drawable fails.
        assertEquals( 48, drawable.getIntrinsicWidth() );
    }
}
