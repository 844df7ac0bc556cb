/*
 * Formats prices with US separators whatever the device locale, and cuts text to a width.
 */
package app.core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats prices for display.
 */
public final class PriceFormatter {

    private PriceFormatter() {}

    /** A whole price with thousands separators: 1280 gives 1,280. */
    public static String format(double price) {
        // DecimalFormat rounds half-even by default, so 1280.5 gives 1,280 and 1281.5 gives 1,282.
        // A new formatter is made on each call, so no instance is shared.
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    /** A price with thousands separators and up to two decimals: 1280.5 gives 1,280.5. */
    public static String formatPrice(double price) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }

    /**
     * Text longer than width is cut to width - 1 characters and an ellipsis.
     */
    public static String fitWidth(String text, int width) {
        // Width must be at least 1 when the text is longer. For example, width 5 turns abcdefg
        // into abcd plus the ellipsis, five characters in all.
        if (text.length() <= width) {
            return text;
        }
        return text.substring(0, width - 1) + "\u2026";
    }

    public static boolean isEmpty(String text) {
        // Text made only of whitespace counts as not empty.
        return text == null || text.length() == 0;
    }
}
