/*
 * Converts between text dates and epoch milliseconds (or a Date) using one fixed SimpleDateFormat
 * pattern per method, all in Locale.US. Each formatter is created once in this object and reused
 * by every call that names it. Only simpleDateFormat4 is pinned to UTC, and the rest read and
 * write in the JVM's default time zone. Parsing methods return -1 when the text throws a
 * ParseException, after printing the stack trace. Formatting methods return the pattern's text for
 * the given instant.
 */
package com.galnolix.cocoontemplate.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Converters {
    private val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val simpleDateFormat2: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
    private val simpleDateFormat3: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    /**
     * The 'Z' is a quoted literal, not a zone, so the formatter's time zone is set to UTC to
     * read the text as UTC.
     */
    private val simpleDateFormat4: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val simpleDateFormat5: SimpleDateFormat = SimpleDateFormat("dd/M/yyyy - HH:mm:ss", Locale.US)
    private val simpleDateFormat6: SimpleDateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
    private val simpleDateFormat7: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.US)
    private val simpleDateFormat8: SimpleDateFormat = SimpleDateFormat("dd MMMM", Locale.US)
    /**
     * dd pads the day to two digits ("05"), unlike simpleDateFormat13's "d" ("5").
     */
    private val simpleDateFormat9: SimpleDateFormat = SimpleDateFormat("dd", Locale.US)
    /**
     * EE gives the short English day name such as "Thu"; simpleDateFormat19's EEEE gives
     * "Thursday".
     */
    private val simpleDateFormat10: SimpleDateFormat = SimpleDateFormat("EE", Locale.US)
    private val simpleDateFormat11: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    /**
     * MMM formats as a short month name such as "Mar". Parsing a month name alone fixes the day at
     * 1 and the year at 1970.
     */
    private val simpleDateFormat12: SimpleDateFormat = SimpleDateFormat("MMM", Locale.US)
    private val simpleDateFormat13: SimpleDateFormat = SimpleDateFormat("d", Locale.US)
    /**
     * SSSSSS is read as a millisecond count rather than a fraction, so parseStringDateToLong3
     * first cuts the fraction to three digits: ".123456" is read as ".123", 0.123 s.
     */
    private val simpleDateFormat14: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
    /**
     * Same pattern as format, but fixed and used only by parseStringDateToLong4.
     */
    private val simpleDateFormat15: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    /**
     * Public and mutable: parseStringDateToLongT and parseLongTimeToStringT use whatever formatter
     * this holds at call time, so assigning a new one changes both. Z reads and writes a numeric
     * offset such as "+0000".
     */
    var format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    private val simpleDateFormat16: SimpleDateFormat = SimpleDateFormat("HH", Locale.US)
    private val simpleDateFormat17: SimpleDateFormat = SimpleDateFormat("mm", Locale.US)
    private val simpleDateFormat18: SimpleDateFormat = SimpleDateFormat("dd/MM", Locale.US)
    private val simpleDateFormat19: SimpleDateFormat = SimpleDateFormat("EEEE", Locale.US)

    @JvmStatic
    fun parseStringDateToLongT(date: String?): Long {
        var longDate: Long = -1
        try {
            // "2020-01-01T00:00:00+0000" parses to 1577836800000, because the offset in the text
            // decides the instant rather than the default zone.
            val d: Date = format.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseLongTimeToStringT(longTime: Long): String {
        var stringDate = ""
        try {
            // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the Long
            // is formatted directly, with the default zone's offset printed.
            stringDate = format.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseStringDateToLong(date: String?): Long {
        var longDate: Long = -1
        try {
            // The default SimpleDateFormat is lenient and parse may stop before the end of the
            // text. So "2021-02-30" becomes 2 March 2021, trailing text such as a time part is
            // ignored, and the result is local midnight.
            val d: Date = simpleDateFormat.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLongWithFormat4(date: String?): Long {
        var longDate: Long = -1
        try {
            // Only hour and minute are read, so the day is 1 January 1970 in the default zone:
            // "01:30" gives 5,400,000 under UTC.
            val d: Date = simpleDateFormat7.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLongWithFormat5(date: String?): Long {
        var longDate: Long = -1
        try {
            // A month name alone, e.g. "Mar", gives 1 March 1970 at local midnight: 5,097,600,000
            // under UTC (59 days).
            val d: Date = simpleDateFormat12.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringTimeToLong(time: String): Long {
        var longTime: Long = -1
        try {
            // Same 1 January 1970 base as parseStringDateToLongWithFormat4, with seconds added:
            // "00:00:30" gives 30,000 under UTC.
            val d: Date = simpleDateFormat2.parse(time)
            longTime = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longTime
    }

    @JvmStatic
    fun parseStringDateToLong1(date: String?): Long {
        var longDate: Long = -1
        try {
            // "2021-01-01T00:00:00.000Z" gives 1609459200000 whatever the default zone is.
            val d: Date = simpleDateFormat4.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLong2(date: String?): Long {
        var longDate: Long = -1
        try {
            // The pattern has no offset, so the text is read as local time in the default zone.
            // Because parse can stop early, a trailing fraction or offset is left unread.
            val d: Date = simpleDateFormat11.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLong3(date: String?): Long {
        var longDate: Long = -1
        try {
            // The regex keeps the dot and the first three digits and drops the rest. With three or
            // fewer digits nothing matches and the text is parsed as is, and a null date stays
            // null.
            val d: Date = simpleDateFormat14.parse(date?.replaceFirst(Regex("(\\.\\d{3})\\d+"), "\$1"))
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLong4(date: String?): Long {
        var longDate: Long = -1
        try {
            // Same pattern as parseStringDateToLongT, but reassigning format does not affect it.
            val d: Date = simpleDateFormat15.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseStringDateToLongFormatMonthDayYear(date: String?): Long {
        var longDate: Long = -1
        try {
            // Month comes first: "03/04/2021" is 4 March 2021 at local midnight.
            val d: Date = simpleDateFormat3.parse(date)
            longDate = d.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return longDate
    }

    @JvmStatic
    fun parseLongDateToStringAsYearMonthDay(date: Long): String {
        var stringDate = ""
        try {
            // Formats in the default zone, so one instant can print as different days in different
            // zones.
            stringDate = simpleDateFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseLongTimeToString(longTime: Long): String {
        var stringDate = ""
        try {
            stringDate = simpleDateFormat2.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalOne(longTime: Long): String {
        var stringDate = ""
        try {
            // 4 March 2021 09:05:00 local prints "04/3/2021 - 09:05:00", with the month unpadded.
            stringDate = simpleDateFormat5.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalTwo(longTime: Long): String {
        var stringDate = ""
        try {
            // Prints e.g. "March 04, 2021".
            stringDate = simpleDateFormat6.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalThree(longTime: Long): String {
        var stringDate = ""
        try {
            // HH is the 24-hour clock, so 2:05 pm prints "14:05".
            stringDate = simpleDateFormat7.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalFour(longTime: Long): String {
        var stringDate = ""
        try {
            // Prints e.g. "04 March".
            stringDate = simpleDateFormat8.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalFive(longTime: Long): String {
        var stringDate = ""
        try {
            // Day 5 prints "05"; parseDateFormatForNormalNine prints "5".
            stringDate = simpleDateFormat9.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalSix(longTime: Long): String {
        var stringDate = ""
        try {
            // 4 March 2021 prints "Thu".
            stringDate = simpleDateFormat10.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalSeven(longTime: Long): String {
        var stringDate = ""
        try {
            // Uses the same pattern that parseStringDateToLong2 reads, so within one default zone
            // the two convert back and forth to the second, with milliseconds dropped.
            stringDate = simpleDateFormat11.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalEight(longTime: Long): String {
        var stringDate = ""
        try {
            stringDate = simpleDateFormat12.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalNine(longTime: Long): String {
        var stringDate = ""
        try {
            stringDate = simpleDateFormat13.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalTen(longTime: Long): String {
        var stringDate = ""
        try {
            // Two-digit 24-hour hour, e.g. "09".
            stringDate = simpleDateFormat16.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseDateFormatForNormalEleven(longTime: Long): String {
        var stringDate = ""
        try {
            // Minute of the hour only, e.g. "05".
            stringDate = simpleDateFormat17.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseLongTimeToStringTwelve(longTime: Long): String {
        var stringDate = ""
        try {
            // Day then month, both padded: "04/03".
            stringDate = simpleDateFormat18.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }

    @JvmStatic
    fun parseLongDateToDayName(longTime: Date): String {
        var stringDate = ""
        try {
            // Takes a Date rather than a Long, and prints e.g. "Thursday" for 4 March 2021.
            stringDate = simpleDateFormat19.format(longTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return stringDate
    }
}
