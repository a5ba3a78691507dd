/*
 * Formats a whole price as Swedish-locale currency text with no decimals, building a new
 * NumberFormat on each call.
 */
package se.meltaren.karlssonuddare.util;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyUtil {

    private static final Locale mLocale = new Locale("sv", "SE");
    
    public static String getCurrency(int price) {
        NumberFormat nFormat = NumberFormat.getCurrencyInstance(mLocale);
        nFormat.setMaximumFractionDigits(0);
        return (nFormat.format(price));
    }
}
