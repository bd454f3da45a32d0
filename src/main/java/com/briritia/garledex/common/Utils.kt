/*
 * Gathers app-wide helpers in one singleton that holds no per-call state. It provides key
 * constants and a shared ruble formatter. It converts in both directions between Russian catalog
 * labels and numeric ids, and holds fixed car-part, region and photo-caption tables. It also
 * reformats server date strings, extracts network error messages, and offers small Android UI,
 * file and cache utilities. Most methods are pure lookups or string transforms. Those that touch
 * Android use either the Context or Activity passed in or the application context from
 * GarledexApp. Each label-to-id table and its id-to-label counterpart is a separate when block, so
 * the two must be edited together by hand.
 */
package com.briritia.garledex.common

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.extensions.sumOfObjects
import com.briritia.garledex.common.views.itemDecoration.DividerItemDecorationExtended
import com.briritia.garledex.data.filters.models.BodyDamagesModel
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.main.user_type_activity.UserTypeActivity

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import me.pelmetia.errors.ErrorCause
import me.pelmetia.extension.gone
import me.pelmetia.extension.visible

import org.json.JSONObject

import retrofit2.HttpException
import retrofit2.Response

/**
 * Every member is reached through the object itself, and priceFormater is the one instance that
 * all callers share.
 */
object Utils {

    /**
     * Intent action string; senders and receivers only match if they use this exact value.
     */
    const val CHANGE_MESSENGER_STATE_ACTION: String = "com.briritia.garledex.ChangeMessengerState"

    /**
     * Key strings for extras or stored values; changing a value changes the key for every reader
     * and writer that uses the constant.
     */
    const val TITLE = "title"
    const val URL = "url"
    const val RESTORE_PASSWORD = "restore_password"
    const val PHONE_NUMBER = "phone_number"

    const val BASE_URL = "base_url"
    const val BASE_URL_HBD = "base_url_hbd"

    const val LAUNCH_FLAG = "launch_flag"

    /**
     * Russian-locale currency format fixed to rubles with no fractional digits, so amounts print
     * as whole rubles with Russian digit grouping and the ruble sign.
     */
    val priceFormater = NumberFormat.getCurrencyInstance(Locale("ru")).apply {
        currency = Currency.getInstance("RUB")
        maximumFractionDigits = 0
    }

    const val PASSWORD_MIN_LENGTH = 6
    const val CODE_LENGTH = 5

    const val PHONE_NUMBER_LENGTH = 11

    /**
     * Maps color ids 1 to 16 to color ints; null or any other id falls back to black, the same
     * result as id 1. Id 9 is the only one built from a hex literal instead of a color resource.
     */
    fun getColorFromId(context: Context, colorId: Int?) = when (colorId) {
        1 -> ContextCompat.getColor(context, R.color.black)
        2 -> ContextCompat.getColor(context, R.color.silver)
        3 -> ContextCompat.getColor(context, R.color.white)
        4 -> ContextCompat.getColor(context, R.color.gray)
        5 -> ContextCompat.getColor(context, R.color.blue)
        6 -> ContextCompat.getColor(context, R.color.red)
        7 -> ContextCompat.getColor(context, R.color.green)
        8 -> ContextCompat.getColor(context, R.color.brown)
        9 -> Color.parseColor("#eeeeba")
        10 -> ContextCompat.getColor(context, R.color.blueLight)
        11 -> ContextCompat.getColor(context, R.color.gold)
        12 -> ContextCompat.getColor(context, R.color.purple)
        13 -> ContextCompat.getColor(context, R.color.violet)
        14 -> ContextCompat.getColor(context, R.color.yellow)
        15 -> ContextCompat.getColor(context, R.color.orange)
        16 -> ContextCompat.getColor(context, R.color.pink)
        else -> ContextCompat.getColor(context, R.color.black)
    }

    /**
     * The lambda joins the running string and the next id with ", ". A null result from
     * sumOfObjects is returned as an empty string.
     */
    fun listOfIdsToString(list: List<Int>): String {
        var result = list.map { it.toString() }.sumOfObjects { prewSum, current -> "$prewSum, $current" }
        return result ?: ""
    }

    /**
     * Same join as listOfIdsToString; an empty list gives "".
     */
    fun listOfStringIdsToString(list: List<String>): String {
        var result = ""
        // The empty case is skipped, so the !! below is only reached when there is at least one
        // item.
        if (list.isNotEmpty())
            result = list.sumOfObjects { prewSum, current -> "$prewSum, $current" }!!
        return result
    }

    /**
     * Exact, case-sensitive match from a Russian transmission label to ids 1 to 5. Any other text,
     * including extra spaces, gives 0. getTransmissionText holds the reverse table.
     */
    fun getTransmissionId(index: String): Int {
        return when (index) {
            "Автомат" -> 1
            "Механика" -> 2
            "Вариатор" -> 3
            "Робот" -> 4
            "Другой" -> 5
            else -> 0
        }
    }

    /**
     * Exact-match lookup from body type label to id. Id 6 has no label, so ids run 1 to 5 and 7 to
     * 13, and unknown text gives 0. Must stay in step with getBodyTypesText.
     */
    fun getBodyTypesId(index: String): Int {
        return when (index) {
            "Седан" -> 1
            "Хэтчбек" -> 2
            "Внедорожник" -> 3
            "Купе" -> 4
            "Универсал" -> 5
            "Фургон" -> 7
            "Пикап" -> 8
            "Кабриолет" -> 9
            "Лимузин" -> 10
            "Минивэн" -> 11
            "Кроссовер" -> 12
            "Микроавтобус" -> 13
            else -> 0
        }
    }

    /**
     * Engine label to ids 1 to 7, with 0 for unmatched text; getEngineText is the reverse and must
     * list the same pairs.
     */
    fun getEngineId(index: String): Int {
        return when (index) {
            "Бензин" -> 1
            "Дизель" -> 2
            "Гибрид" -> 3
            "Электро" -> 4
            "Турбированный" -> 5
            "Атмосферный" -> 6
            "ГБО" -> 7
            else -> 0
        }
    }

    /**
     * Drive label to ids 1 to 3, with 0 for unmatched text; this object holds no reverse table for
     * drive.
     */
    fun getDriveId(index: String): Int {
        return when (index) {
            "Передний" -> 1
            "Задний" -> 2
            "Полный" -> 3
            else -> 0
        }
    }

    /**
     * Formats the current moment in the device's default locale and time zone. With no pattern,
     * the output is a two-digit day, a two-digit month and a four-digit year separated by dots.
     */
    fun getCurrentDate(pattern: String? = null): String {

        val c = Calendar.getInstance()
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        val df = SimpleDateFormat(pattern ?: "dd.MM.yyyy", Locale.getDefault())
        return df.format(c.time)

    }

    /**
     * Parses the error body as JSON and returns its "Message" field. A missing body, malformed
     * JSON or absent field all throw inside the try. In that case the exception's message is
     * returned instead, and that is the text "null" when the exception has no message.
     */
    fun getErrorBodyMessage(response: Response<*>): String {
        return try {
            // errorBody().string() consumes the body stream, so the error body can be read only
            // once per response.
            val jsonObject = JSONObject(response.errorBody()?.string()!!)
            jsonObject.getString("Message")
        } catch (exception: Exception) {
            exception.message.toString()
        }
    }

    /**
     * Tints the icon red when any damage is present; otherwise it uses the disabled color,
     * resolved through the application context.
     */
    fun setSmileColor(isAnyDamage: Boolean, imageView: ImageView) {
        if (isAnyDamage)
            imageView.setColorFilter(Color.RED)
        else
            imageView.setColorFilter(ContextCompat.getColor(GarledexApp.getAppContext(), R.color.disable_color))
    }

    /**
     * Shows the paint state of a damage item in two number inputs and a label, and writes nothing
     * back to the item.
     */
    fun setPaintInfo(
        item: BodyDamagesModel,
        et_from: EditText,
        et_to: EditText,
        errorText: TextView
    ) {
        // Branches are checked in order. No paint hides both inputs with one label. Paint with
        // both bounds 0 hides them with another. Paint with both bounds non-zero fills them. If
        // exactly one bound is 0, no branch matches and the views keep their previous state.
        when {
            !item.withPaint -> {
                et_from.gone()
                et_to.gone()
                errorText.text = "Без окраса"
            }
            item.withPaint && item.paintFrom == 0 && item.paintTo == 0 -> {
                et_from.gone()
                et_to.gone()
                errorText.text = "Окрашено"
            }
            // The inputs are made visible again here because an earlier call on the same views may
            // have hidden them.
            item.withPaint && item.paintFrom != 0 && item.paintTo != 0 -> {

                et_from.visible()
                et_to.visible()

                et_from.setText(item.paintFrom.toString())
                et_to.setText(item.paintTo.toString())

                errorText.text = " - "
            }
        }
    }

    /**
     * Writes an image's bytes into a MediaStore row that was inserted as pending, then clears the
     * pending flag (Android Q and later).
     */
    fun fillPendingImage(context: Context, uri: Uri, bytes: ByteArray) {
        // If openOutputStream returns null, nothing is written, but the pending flag below is
        // still cleared.
        context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) }
        // IS_PENDING exists only from Android Q, so older versions skip the update. On Q and
        // later, clearing it lets other apps see the item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.update(
                uri,
                ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                null,
                null
            )
        }
    }

    /**
     * Downloads and decodes an image on the calling thread, blocking until done, so callers must
     * stay off the main thread. It returns null on an IOException or when BitmapFactory cannot
     * decode the stream.
     */
    fun getBitmapFromURL(src: String?): Bitmap? {
    try {
        val url = URL(src)
        val connection: HttpURLConnection = url
            .openConnection() as HttpURLConnection
        try {
            connection.setDoInput(true)
            connection.connect()
            val input: InputStream = connection.getInputStream()
            val myBitmap: Bitmap? = input.use { BitmapFactory.decodeStream(it) }
            return myBitmap
        } finally {
            connection.disconnect()
        }
    } catch (e: IOException) {
        System.out.println("URLToBitmapExceptions " + e)
        return null
    }
}

    /**
     * Builds a new mutable list on every call, so callers may change their copy. The ids are not
     * sorted, for example 309, 213 and 113 sit mid-list. This list and getCarPartTextList both
     * hold 44 entries, so an index can be matched across them.
     */
    fun getCarPartIdList(): ArrayList<Int> {
        return arrayListOf(
            101,
            102,
            103,
            104,
            105,
            106,
            107,
            108,
            109,
            110,
            111,
            112,
            114,
            201,
            202,
            203,
            204,
            205,
            206,
            207,
            208,
            209,
            210,
            211,
            212,
            214,
            309,
            213,
            113,
            401,
            310,
            402,
            403,
            404,
            405,
            406,
            301,
            302,
            303,
            304,
            305,
            306,
            307,
            308
        )
    }

    /**
     * Returns 44 keys in a fixed order on each call. The ROOF_ keys are upper-case while the rest
     * are lower-case, so any key comparison must respect case.
     */
    fun getCarPartTextList(): ArrayList<String> {
        return arrayListOf(
            "left_front_wing",
            "left_front_wheel",
            "left_front_rack",
            "left_mirror",
            "left_front_door",
            "left_front_glass",
            "left_threshold",
            "left_rear_door",
            "left_rear_glass",
            "left_rear_wheel",
            "left_rear_wing",
            "left_rear_rack",
            "left_middle_rack",
            "right_front_wing",
            "right_front_wheel",
            "right_front_rack",
            "right_mirror",
            "right_front_door",
            "right_front_glass",
            "right_threshold",
            "right_rear_door",
            "right_rear_glass",
            "right_rear_wheel",
            "right_rear_wing",
            "right_rear_rack",
            "right_middle_rack",
            "ROOF_FRONT",
            "ROOF_RIGHT",
            "ROOF_LEFT",
            "ROOF_REAR",
            "luke",
            "rear_glass",
            "trunk",
            "rear_bumper",
            "left_rear_headlight",
            "right_rear_headlight",
            "front_bumper",
            "grille",
            "left_fog_lump",
            "left_front_headlight",
            "right_fog_lump",
            "right_front_headlight",
            "hood",
            "windshield"
        )
    }

    /**
     * Accepts two forms. A "/Date(...)" string has its digits read as epoch milliseconds and shown
     * as hour:minute day month in Russian. Otherwise the string is split at "T", and getTime and
     * getDate fill the date_template resource, time first. Only NumberFormatException becomes an
     * empty string; other failures reach the caller.
     */
    fun convertTime(time: String): String {
        try {
            return if (time.startsWith("/Date")) {
                // Every non-digit is removed, so "/Date(1234567890)/" gives 1234567890. A suffix
                // such as "+0300" loses its sign and its digits are appended: "/Date(123+0300)/"
                // gives 1230300.
                val timeMillis = time.replace("[^0-9]".toRegex(), "").toLong()
                val date = Date(timeMillis)
                val format = SimpleDateFormat("HH:mm dd MMM", Locale("ru"))
                format.format(date)
            } else {
                // For an input like "yyyy-MM-ddTHH:mm:ss", index 0 holds the date part and index 1
                // the time part.
                val splitedTime = time.split("T")
                String.format(
                    GarledexApp.getAppContext().resources.getString(R.string.date_template),
                    getTime(splitedTime[1]), getDate(splitedTime[0])
                )
            }
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
            return ""
        }
    }

    /**
     * Takes a "/Date(...)" string or a yyyy-MM-dd string. Without a pattern, the first prints as
     * hour:minute day month and the second as day plus abbreviated month, both in Russian.
     */
    fun getDate(time: String, pattern: String? = null): String {
        return if (time.startsWith("/Date")) {
            val timeMillis = time.replace("[^0-9]".toRegex(), "").toLong()
            val date = Date(timeMillis)
            val format = SimpleDateFormat(pattern ?:"HH:mm dd MMM", Locale("ru"))
            format.format(date)
        } else {
            // parse reads only the leading yyyy-MM-dd, so any trailing time text is ignored. Text
            // it cannot parse at all throws ParseException to the caller.
            SimpleDateFormat("yyyy-MM-dd", Locale("ru")).parse(time).let {
                SimpleDateFormat(pattern ?: "dd MMM", Locale("ru")).format(it!!)
            }
        }
    }

    /**
     * Parses a leading HH:mm and ignores anything after it, so "14:30:15" becomes 14:30. When a
     * zone is given, the hour is shifted by that zone's raw offset before formatting back to
     * HH:mm.
     */
    fun getTime(time: String, timeZone: TimeZone? = null): String {
        val format = SimpleDateFormat("HH:mm", Locale.ROOT)
        return format.parse(time).apply {
            timeZone?.let {
                // The raw offset leaves out daylight saving, and toHours truncates, so a 5.5-hour
                // offset adds only 5. Adding 3 to "22:30" rolls the Date into the next day, and
                // only "01:30" is printed.
                hours += TimeUnit.MILLISECONDS.toHours(it.rawOffset.toLong()).toInt()
            }
        }.let { format.format(it!!) }
    }

    /**
     * Uses the shared ruble formatter, so 1500000 prints with Russian grouping and the ruble sign
     * and no kopecks.
     */
    fun convertPrice(price: Int): String {
        return priceFormater.format(price)
    }

    /**
     * Builds a new vertical divider decoration drawn with list_item_line_separator; showLastLine
     * is passed unchanged to DividerItemDecorationExtended.
     */
    fun getLineItemDecoration(context: Context, showLastLine: Boolean = true): RecyclerView.ItemDecoration {
        val mDividerItemDecoration = DividerItemDecorationExtended(
            context,
            LinearLayout.VERTICAL,
            showLastLine
        )

        ContextCompat.getDrawable(context, R.drawable.list_item_line_separator).let {
            // The !! makes a missing drawable throw here instead of when the list draws.
            mDividerItemDecoration.setDrawable(it!!)
        }

        return mDividerItemDecoration
    }

    /**
     * Removes only plus signs, parentheses, hyphens and spaces. For example, "+1 (234) 567-89-00"
     * becomes "12345678900", while dots or letters are kept.
     */
    fun trimPhoneNumber(phone: String): String {
        return phone
            .replace("+", "")
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
    }

    /**
     * Hides the keyboard using the focused view's window token. With no focused view, a new
     * unattached View supplies a null token, and the call then hides nothing.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).getWindowToken(),
            0
        )
    }

    /**
     * Keeps the first occurrence of each element, in the original order, and compares with equals.
     * Because contains scans the result each time, 1,000 items can take about half a million
     * comparisons.
     */
    fun <T> removeDuplicates(list: ArrayList<T>) :ArrayList<T>{
        val uniqueList = ArrayList<T>()
        list.forEach {
            if (!uniqueList.contains(it)){
                uniqueList.add(it)
            }
        }
        return uniqueList
    }

    /**
     * Reports only that some active network exists, not that it can reach a server. Reading it
     * needs the network-state permission.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val conMan = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return conMan.activeNetworkInfo != null
    }

    /**
     * Lists every year from 1900 up to and including the current year, ascending; a current year Y
     * gives Y minus 1899 entries.
     */
    fun fillYearList(): ArrayList<Int> {
            val resultList = ArrayList<Int>()
            val calendar = Calendar.getInstance()
            val year = calendar[Calendar.YEAR]

        (1900..year).forEach {
            resultList.add(it)
        }

            return resultList
    }

    /**
     * Uses the application context, so no Activity is needed. It must run on a thread with a
     * Looper, normally the main thread.
     */
    fun showToast(message: String) {
        Toast.makeText(GarledexApp.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * For content URIs it prefers the provider's display name. Otherwise, or when the query
     * returns no row, it uses the text after the last slash, so "/docs/report.pdf" gives
     * "report.pdf". A URI with no path makes the !! throw.
     */
    fun getFileName(uri: Uri, activity: Activity): String {
        var result: String? = null

        if (uri.scheme == "content") {
            val cursor: Cursor? = activity.contentResolver?.query(uri, null, null, null, null)

            // use closes the cursor whether or not a row was found.
            cursor?.use {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }
        }

        if (result == null) {
            // uri.path is the decoded path, so a content URI with no display name falls back to
            // its last path segment.
            result = uri.path
            val cut = result!!.lastIndexOf('/')

            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }

        return result!!
    }

    /**
     * Pads to two digits for time and date fields: 5 gives "05" and 12 stays "12".
     */
    fun checkDigit(number: Int): String {
        return if (number <= 9) {
            "0$number"
        } else number.toString()
    }

    /**
     * For an HTTP error it returns the server's "Message" via getErrorBodyMessage. Any other
     * throwable is printed to stdout and becomes a fixed Russian prefix followed by the text
     * ErrorCause builds for it.
     */
    fun showFailureMessage(throwable: Throwable): String {
        return if (throwable is HttpException) {
            getErrorBodyMessage(throwable.response()!!)
        } else {
            println("showFailureMessage from okHttp: ${throwable.localizedMessage}")

            "Ошибка выполнения запроса. ${ErrorCause.createErrorCause(throwable).getErrorCause(GarledexApp.getAppContext())}"
        }
    }

    /**
     * Same result as the Throwable overload. Kotlin picks this more specific overload whenever the
     * argument's static type is Exception.
     */
    fun showFailureMessage(exception: Exception): String {
        return if (exception is HttpException) {
            getErrorBodyMessage(exception.response()!!)
        } else {
            println("showFailureMessage from okHttp: ${exception.localizedMessage}")

            "Ошибка выполнения запроса. ${ErrorCause.createErrorCause(exception).getErrorCause(GarledexApp.getAppContext())}"
        }
    }

    /**
     * Clears both stored cookie sets, then opens UserTypeActivity in a new, cleared task, so
     * nothing from the signed-in screens stays on the back stack. NEW_TASK also allows the start
     * from a non-Activity context.
     */
    fun onUnauthorized(context: Context) {
        val repository = PreferencesRepository(context)
        repository.clearCookies()
        repository.clearHDCookies()
        context.startActivity(Intent(context, UserTypeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Splits on commas, trims each part and drops parts that are not integers, so " 1, x,3," gives
     * [1, 3]. Null gives an empty list.
     */
    fun convertStrToIntList(str: String?): List<Int> {
        if (str == null) {
            return emptyList()
        }
        return str.split(",").map { it.trim().toIntOrNull() }.filterNotNull()
    }

    /**
     * Same split and trim, but every part is kept, including empty ones. "a,,b" gives ["a", "",
     * "b"], and "" gives [""] rather than an empty list.
     */
    fun convertStrToStringList(str: String?): List<String> {
        if (str == null) {
            return emptyList()
        }
        return str.split(",").map { it.trim() }
    }

    /**
     * Fixed neighbor table keyed by region id; ids with no row, such as 39 and 84, give an empty
     * list. Each row is independent, so changing one region's neighbors does not update the rows
     * of those neighbors.
     */
    fun getNeighboursRegionIds(id: Int): List<Int> {
        return when (id) {
            1 -> listOf(23)
            2 -> listOf(60, 68, 76, 57, 16, 18)
            3 -> listOf(38, 17)
            4 -> listOf(55,43,22)
            5 -> listOf(8, 20, 26)
            6 -> listOf(15, 20, 26)
            7 -> listOf(9, 15, 26)
            8 -> listOf(5,26,30,34,63)
            9 -> listOf(7,23,26)
            10 -> listOf(80,29,35,53)
            11 -> listOf(29, 44, 83, 87, 90, 60)
            12 -> listOf(44, 53, 21, 16)
            13 -> listOf(53, 64,59,75,21)
            14 -> listOf(86,50,27,28,38,24)
            15 -> listOf(20,26,6,9)
            16 -> listOf(44,18,2,57,65,75,21,12)
            17 -> listOf(22,19,24,38,3)
            18 -> listOf(44,60,2,16,12)
            19 -> listOf(43,24,17,22)
            20 -> listOf(6,5,26)
            21 -> listOf(12,16,13,75,53)
            22 -> listOf(4,43,17,19)
            23 -> listOf(63,26,9,1)
            24 -> listOf(14,38,17,19,43,72,87,90)
            25 -> listOf(27)
            26 -> listOf(5,6,20,23,8,9,7)
            27 -> listOf(67,25,14,28,50)
            28 -> listOf(81,27,14)
            29 -> listOf(11,83,44,10,35)
            30 -> listOf(34,8)
            31 -> listOf(47,36)
            32 -> listOf(47,69,40,58)
            33 -> listOf(37,79,53,64,78)
            34 -> listOf(66,36,8,30)
            35 -> listOf(29,44,45,78,71,54,80,10)
            36 -> listOf(31,47,49,70,66,34,63)
            37 -> listOf(33,78,45,53)
            38 -> listOf(24,14,17,3)
            40 -> listOf(32,79,69,58,73)
            41 -> listOf(50,86,19)
            43 -> listOf(4,22,19,72,24,55)
            44 -> listOf(11,60,16,18,7,45,53,35,29)
            45 -> listOf(44,35,78,37,53)
            46 -> listOf(74,76,68)
            47 -> listOf(32,31,58,49,36)
            49 -> listOf(47,36,70,64,58,73)
            50 -> listOf(27,14,41,86)
            52 -> listOf(10)
            53 -> listOf(13,12,21,44,37,45,33,64)
            54 -> listOf(80,62,71,35)
            55 -> listOf(56,72,43,4)
            56 -> listOf(55,72,74)
            57 -> listOf(65,2,76)
            58 -> listOf(47,32,40,49,73)
            59 -> listOf(66,70,13,75)
            60 -> listOf(11,68,2,18,44)
            62 -> listOf(69,80,54,71)
            63 -> listOf(23,8,34,36)
            64 -> listOf(79,33,53,13,59,70,49,73)
            65 -> listOf(66,75,16,57)
            66 -> listOf(34,36,70,59,75,65)
            67 -> listOf(27)
            68 -> listOf(76,2,60,90,74,46)
            69 -> listOf(62,71,79,40,32)
            70 -> listOf(66,59,64,49,36)
            71 -> listOf(69,62,54,78,79,35)
            72 -> listOf(56,90,24,43,55)
            73 -> listOf(79,49,64,58,40)
            74 -> listOf(56,46,68,90,72)
            75 -> listOf(59,66,65,16,13,21)
            76 -> listOf(46,57,2,68)
            77 -> listOf(28,3,38)
            78 -> listOf(71,35,79,33,37,45)
            79 -> listOf(40,73,64,33,78,71,69)
            80 -> listOf(35,54,10,62)
            81 -> listOf(27,28,25)
            83 -> listOf(29,11,87)
            86 -> listOf(41,50,14)
            87 -> listOf(90,83,11,24)
            88 -> listOf(89)
            89 -> listOf(88)
            90 -> listOf(87,24)
            else -> emptyList()
        }

    }

    /**
     * Fourteen exterior captions in a fixed order, new on each call; the embedded line breaks
     * split the four wheel captions onto two lines when shown.
     */
    fun getExteriorTitleList(): ArrayList<String> {
        return arrayListOf<String>(
            "Вид спереди",
            "Слева спереди",
            "Слева сбоку",
            "Левое переднее\n колесо",
            "Левое заднее\n колесо",
            "Сзади слева",
            "Вид сзади",
            "Сзади справа",
            "Справа сбоку",
            "Правое заднее\n колесо",
            "Правое переднее\n колесо",
            "Спереди справа",
            "Подкапотное пространство",
            "Крыша"
        )
    }

    /**
     * Seven interior captions in a fixed order, returned as a new mutable list on each call.
     */
    fun getInteriorTitleList(): ArrayList<String> {
        return arrayListOf<String>(
            "Передние кресла со стороны водителя",
            "Приборная панель",
            "Фото пробега",
            "Задний ряд со стороны водителя",
            "Торпеда с заднего ряда",
            "Багажник",
            "Запасное колесо"
        )
    }

    /**
     * Deletes the app cache directory recursively, including the directory itself. An exception is
     * only printed, and deleteDir's false result is ignored.
     */
    fun deleteCache(context: Context) {
        try {
            val dir: File = context.getCacheDir()
            deleteDir(dir)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that is not empty. It stops at
     * the first child that cannot be deleted, returns false and leaves the remaining entries. A
     * null or nonexistent path also returns false.
     */
    private fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success: Boolean = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile()) {
            dir.delete()
        } else {
            false
        }
    }

    /**
     * Reverse of getBodyTypesId; id 6 and any unknown id give an empty string.
     */
    fun getBodyTypesText(index: Int): String {
        return when (index) {
            1 -> "Седан"
            2 -> "Хэтчбек"
            3 -> "Внедорожник"
            4 -> "Купе"
            5 -> "Универсал"
            7 -> "Фургон"
            8 -> "Пикап"
            9 -> "Кабриолет"
            10 -> "Лимузин"
            11 -> "Минивэн"
            12 -> "Кроссовер"
            13 -> "Микроавтобус"
            else -> ""
        }
    }

    /**
     * Reverse of getEngineId; ids outside 1 to 7 give an empty string.
     */
    fun getEngineText(index: Int): String {
        return when (index) {
            1 -> "Бензин"
            2 -> "Дизель"
            3 -> "Гибрид"
            4 -> "Электро"
            5 -> "Турбированный"
            6 -> "Атмосферный"
            7 -> "ГБО"
            else -> ""
        }
    }

        /**
         * Region id to display name. Ids 42, 48, 51, 61, 82 and 85, and any id outside 1 to 90,
         * give an empty string.
         */
        fun getRegionNameFromId(id: Int): String {
            return when (id) {
                1->"Адыгея"
                2->"Башкортостан"
                3->"Бурятия"
                4->"Алтайский край"
                5->"Дагестан"
                6->"Ингушетия"
                7->"Кабардино-Балкария"
                8->"Калмыкия"
                9->"Карачаево-Черкесия"
                10->"Карелия"
                11->"Коми"
                12->"Марий Эл"
                13->"Мордовия"
                14->"Саха"
                15->"Осетия-Алания"
                16->"Татарстан"
                17->"Тыва"
                18->"Удмуртия"
                19->"Хакасия"
                20->"Чеченская республика"
                21->"Чувашская Республика"
                22->"Алтай"
                23->"Краснодарский край"
                24->"Красноярский край"
                25->"Приморский край"
                26->"Ставропольский край"
                27->"Хабаровский край"
                28->"Амурская обл."
                29->"Архангельская обл."
                30->"Астраханская обл."
                31->"Белгородская обл."
                32->"Брянская обл."
                33->"Владимирская обл."
                34->"Волгоградская обл."
                35->"Вологодская обл."
                36->"Воронежская обл."
                37->"Ивановская обл."
                38->"Иркутская обл."
                39->"Калининградская обл."
                40->"Калужская обл."
                41->"Камчатский край"
                43->"Кемеровская обл."
                44->"Кировская обл."
                45->"Костромская обл."
                46->"Курганская обл."
                47->"Курская обл."
                49->"Липецкая обл."
                50->"Магаданская обл."
                52->"Мурманская обл."
                53->"Нижегородская обл."
                54->"Новгородская обл."
                55->"Новосибирская обл."
                56->"Омская обл."
                57->"Оренбургская обл."
                58->"Орловская обл."
                59->"Пензенская обл."
                60->"Пермский край"
                62->"Псковская обл."
                63->"Ростовская обл."
                64->"Рязанская обл."
                65->"Самарская обл."
                66->"Саратовская обл."
                67->"Сахалинская обл."
                68->"Свердловская обл."
                69->"Смоленская обл."
                70->"Тамбовская обл."
                71->"Тверская обл."
                72->"Томская обл."
                73->"Тульская обл."
                74->"Тюменская обл."
                75->"Ульяновская обл."
                76->"Челябинская обл."
                77->"Забайкальский край"
                78->"Ярославская обл."
                79->"Москва"
                80->"Санкт-Петербург"
                81->"Еврейская АО"
                83->"Ненецкий АО"
                84->"Таймырский АО"
                86->"Чукотский АО"
                87->"Ямало-Ненецкий АО"
                88->"Республика Крым"
                89->"Севастополь"
                90->"Ханты-Мансийский АО"
                else -> ""
            }
        }

    /**
     * Reverse of getTransmissionId; ids outside 1 to 5 give an empty string.
     */
    fun getTransmissionText(index:Int):String {
        return when (index) {
            1-> "Автомат"
            2-> "Механика"
            3-> "Вариатор"
            4-> "Робот"
            5-> "Другой"
            else -> ""
        }
    }
}
