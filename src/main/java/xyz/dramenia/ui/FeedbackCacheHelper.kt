/*
 * Keeps a FIFO queue of pending QueueData requests in an SQLite table, with a
 * ConcurrentLinkedQueue as fallback. Every public operation first checks memoryOnly; while it is
 * clear the table is used, and any exception in a database call makes disableDatabase set the
 * flag, close the helper and delete the database file, after which that call and all later ones
 * use the memory queue. Rows still in the table at that moment are not copied into memory.
 */
package xyz.dramenia.ui

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import feedback.shared.sdk.api.network.entities.QueueData
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

internal class FeedbackCacheHelper(applicationContext: Context) : SQLiteOpenHelper(applicationContext, "feedbackCache", null, DATABASE_VERSION) {

    private val context = applicationContext

    /**
     * One-way switch: only disableDatabase writes it, and only to true, so this instance never
     * returns to the database.
     */
    private val memoryOnly = AtomicBoolean(false)
    private val memoryQueue = ConcurrentLinkedQueue<QueueData>()

    /**
     * AUTOINCREMENT keeps REQUEST_ID rising with each insert, so peekFirst can sort by it to find
     * the oldest request.
     */
    private val createTableSql = "CREATE TABLE IF NOT EXISTS REQUEST_CACHE (REQUEST_ID INTEGER PRIMARY KEY AUTOINCREMENT, REQUEST_TYPE INTEGER NOT NULL, REQUEST_PAYLOAD TEXT);"

    val isEmpty: Boolean
        get() {
            try {
                return if (memoryOnly.get()) memoryQueue.isEmpty()
                else readableDatabase.query(
                    "REQUEST_CACHE",
                    arrayOf("CAST (COUNT(*) AS INTEGER)"), null, null, null, null, null
                )
                    .use { q ->
                        q.moveToNext()
                        // COUNT(*) always yields exactly one row, so moving to it and reading
                        // column 0 gives the row count.
                        q.getInt(0) == 0
                    }
            } catch (e: Exception) {
                disableDatabase()
                return memoryQueue.isEmpty()
            }

        }

    val isLast: Boolean
        get() {
            try {
                return if (memoryOnly.get()) memoryQueue.size == 1
                else readableDatabase.query(
                    "REQUEST_CACHE",
                    arrayOf("CAST (COUNT(*) AS INTEGER)"), null, null, null, null, null
                )
                    .use { q ->
                        q.moveToNext()
                        q.getInt(0) == 1
                    }
            } catch (e: Exception) {
                disableDatabase()
                return memoryQueue.size == 1
            }

        }

    override fun onCreate(db: SQLiteDatabase) {
        try {
            db.execSQL(createTableSql)
        } catch (e: Exception) {
            // A failed table creation switches the helper to memory-only mode instead of throwing.
            disableDatabase()
        }
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Puts a request at the end of the queue.
     */
    fun add(queueData: QueueData) {
        try {
            if (memoryOnly.get()) memoryQueue.add(queueData)
            else writableDatabase.insertOrThrow("REQUEST_CACHE", null, ContentValues().apply {
                // Stores the enum's ordinal, not its name, so the stored number depends on the
                // constants' declaration order.
                put("REQUEST_TYPE", queueData.requestType.ordinal)
                put("REQUEST_PAYLOAD", queueData.data)
            })
        } catch (e: Exception) {
            // On a database failure the request still lands in the memory queue, so it is not
            // dropped.
            disableDatabase()
            memoryQueue.add(queueData)
        }
    }

    fun removeFirst() {
        try {
            if (memoryOnly.get()) memoryQueue.poll()
            else writableDatabase.delete(
                "REQUEST_CACHE",
                "REQUEST_ID IN (SELECT REQUEST_ID FROM REQUEST_CACHE LIMIT 1)", null
            )
        } catch (e: Exception) {
            disableDatabase()
            memoryQueue.poll()
        }

    }

    fun peekFirst(): QueueData? {
        try {
            // Sorting by REQUEST_ID with limit 1 reads the oldest request still in the table.
            return if (memoryOnly.get()) memoryQueue.peek()
            else readableDatabase.query(
                "REQUEST_CACHE",
                null, null, null, null, null, "REQUEST_ID", "1"
            )
                .use { cursor ->
                    cursor.moveToNext()
                    QueueData.fromCursor(cursor)
                }
        } catch (e: Exception) {
            disableDatabase()
            return memoryQueue.peek()
        }

    }

    // Falls back to the in-memory queue and drops the database file
    private fun disableDatabase() {
        // The flag is set before cleanup, so even if close or delete fails, later calls already go
        // to memory.
        memoryOnly.set(true)
        try {
            close()
        } catch (ignored: Exception) {
        }

        try {
            context.deleteDatabase("feedbackCache")
        } catch (ignored: Exception) {
        }

    }

    companion object {
        private val DATABASE_VERSION = 1
    }

}
