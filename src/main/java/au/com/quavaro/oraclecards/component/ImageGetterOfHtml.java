/*
 * Treats the source of an HTML img tag as a drawable resource name and looks it up first in the
 * app's own package, then in the Android framework package. It returns that drawable sized to its
 * intrinsic width and height, or null when neither package has the name.
 */
package au.com.quavaro.oraclecards.component;

import android.graphics.drawable.Drawable;
import android.text.Html;

import au.com.quavaro.oraclecards.application.RockpoolOracleApplication;

public class ImageGetterOfHtml implements Html.ImageGetter
{
    public Drawable getDrawable(String source)
    {
        int id = RockpoolOracleApplication.getInstance().getResources().getIdentifier(source, "drawable", RockpoolOracleApplication.getInstance().getPackageName());
        if (id == 0)
        {
            id = RockpoolOracleApplication.getInstance().getResources().getIdentifier(source, "drawable", "android");
        }
        if (id == 0)
        {
            return null;
        }
        else
        {
            Drawable d = RockpoolOracleApplication.getInstance().getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            return d;
        }
    }
}
