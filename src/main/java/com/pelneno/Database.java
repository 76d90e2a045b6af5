/*
 * Stores conversations in an SQLite file named "data": Titles holds one row per conversation with
 * its photo, a count and a date, and Messages holds each message with its conversation title and
 * idTitle. Readers use select * and read columns by position, so they depend on the column order
 * set in onCreate. Inserts close the database after each row, while updates and deletes run inside
 * a transaction that is rolled back unless setTransactionSuccessful is reached. Rows are looked up
 * either by the Title text or by ID, and Title is not declared unique.
 */
package com.pelneno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {
    public Database(final Context context) {
        // Version 1; raising this number makes onUpgrade drop every table, so all stored
        // conversations are lost.
        super(context, "data", null, 1);
    }


    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Column positions here (Titles: ID 0, Title 1, Photo 2, Count 3, date 4; Messages: ID 0
        // through isGroup 7) are the indexes the read methods pass to the cursor getters, so
        // adding or reordering columns must be matched there.
        db.execSQL("create table Titles(ID integer primary key autoincrement, Title text, Photo BLOB, Count integer, date text)");
        db.execSQL("create table Messages(ID integer primary key autoincrement, Title text, Text text, date text, idTitle integer, Photo text, direction text, isGroup text)");
        db.execSQL("create table TempText(line text)");
        db.execSQL("create table OldText(line text)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrades discard all rows and rebuild the empty schema rather than migrating the data.
        if (newVersion > oldVersion) {
            db.execSQL("Drop table if exists Titles");
            db.execSQL("Drop table if exists Messages");
            db.execSQL("Drop table if exists TempText");
            db.execSQL("Drop table if exists OldText");
            onCreate(db);
        }
    }

    void insertTitle(Titles title) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title", title.Title);
        values.put("Photo", title.Photo);
        values.put("Count", title.Count);
        values.put("date", title.date);
        // ID is left out so SQLite assigns the next autoincrement value.
        db.insert("Titles", null, values);
        db.close();
    }

    void insertChat(Chats line) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title", line.Title);
        values.put("Text", line.Text);
        values.put("date", line.date);
        values.put("idTitle", line.idTitle);
        values.put("Photo", line.Photo);
        values.put("direction", line.direction);
        values.put("isGroup", line.isGroup);
        db.insert("Messages", null, values);
        db.close();
    }

    ArrayList<Titles> getAllTitles() {
        ArrayList<Titles> allTitles = new ArrayList<>();
        String selectQuery = "select * from Titles";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table leaves moveToFirst false, and an empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                allTitles.add(new Titles(cursor.getInt(0), cursor.getString(1), cursor.getBlob(2), cursor.getInt(3), cursor.getString(4)));
            } while (cursor.moveToNext());
            cursor.close();
            return allTitles;
        }
        assert cursor != null;
        cursor.close();
        return allTitles;
    }

    /**
     * Returns the Count of the conversation with this title, or 0 when no row matches or the query
     * throws IllegalArgumentException, which is only printed.
     */
    Integer getTitleCount(String name) {
        String selectQuery = "select * from Titles where Title = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{name});
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        if (cursor != null && cursor.moveToFirst()) {
            Integer count;
            // the last matching row wins
            do {
                count = cursor.getInt(3);
            } while (cursor.moveToNext());
            cursor.close();
            return count;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Returns the Photo blob of the last row with this title; null when nothing matches, when
     * opening or querying fails, or when that row's Photo is null.
     */
    byte[] getTitlePhoto(String name) {
        String selectQuery = "select * from Titles where Title= ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{name});
        } catch (Exception e){
            e.printStackTrace();
        }
        if (cursor != null && cursor.moveToFirst()) {
            byte[] photo;
            do {
                photo = cursor.getBlob(2);
            } while (cursor.moveToNext());
            cursor.close();
            return photo;
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Looks a conversation up by its ID, returning null when no row has it.
     */
    String getTitleName(int id) {
        String name = null;
        String selectQuery = "select * from Titles where ID =?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                name = cursor.getString(1);
            } while (cursor.moveToNext());
            cursor.close();
            return name;
        }
        assert cursor != null;
        cursor.close();
        return name;
    }

    /**
     * Reverse of getTitleName: null when no conversation has this title, otherwise the ID of the
     * last matching row.
     */
    Integer getTitleId(String name) {
        Integer id = null;
        String selectQuery = "select * from Titles where Title= ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{name});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
            } while (cursor.moveToNext());
            cursor.close();
            return id;
        }
        assert cursor != null;
        cursor.close();
        return id;
    }

    ArrayList<Chats> getAllChats() {
        ArrayList<Chats> allChats = new ArrayList<>();
        String selectQuery = "select * from Messages";
        SQLiteDatabase db = getReadableDatabase();
        Cursor curs = db.rawQuery(selectQuery, null);
        if (curs != null && curs.moveToFirst()) {
            do {
                // Indexes 0 to 7 map to ID, Title, Text, date, idTitle, Photo, direction, isGroup
                // in the Chats constructor's order.
                allChats.add(new Chats(curs.getInt(0), curs.getString(1), curs.getString(2), curs.getString(3), curs.getInt(4), curs.getString(5), curs.getString(6), curs.getString(7)));
            } while (curs.moveToNext());
            curs.close();
            return allChats;
        }
        assert curs != null;
        curs.close();
        return allChats;
    }

    Bitmap getTitleBitmap(int idTitle) {
        // Only Photo is selected, so the blob is column 0 here rather than 2.
        String query = "select Photo  from Titles where ID=" + idTitle;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // Returns null if no row has this ID, the blob is null, or BitmapFactory cannot decode the
        // bytes.
        if (cursor.moveToFirst()) {
            byte[] photo = cursor.getBlob(0);
            if (photo != null) {
                cursor.close();
                return BitmapFactory.decodeByteArray(photo, 0, photo.length);
            }
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    ArrayList<Chats> getChatsByTitle(String titleName) {
        ArrayList<Chats> lines = new ArrayList<>();
        // Messages are matched by their own Title text, not by idTitle.
        String query = "select * from Messages where Title= ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor curs = db.rawQuery(query, new String[]{titleName});
        if (curs != null && curs.moveToFirst()) {
            do {
                lines.add(new Chats(curs.getInt(0), curs.getString(1), curs.getString(2), curs.getString(3), curs.getInt(4), curs.getString(5), curs.getString(6), curs.getString(7)));
            } while (curs.moveToNext());
            curs.close();
            return lines;
        }
        assert curs != null;
        curs.close();
        return lines;
    }

    /**
     * Returns a list holding at most one message, the last row the query yields for this title; it
     * is empty when the title has no messages.
     */
    ArrayList<Chats> getLastChatByTitle(String titleName) {
        ArrayList<Chats> msgs = new ArrayList<>();
        String query = "select * from Messages where Title= ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor curs = db.rawQuery(query, new String[]{titleName});
        if(curs.getCount() > 0) {
                if (curs.moveToLast()) {
                    msgs.add(new Chats(curs.getInt(0), curs.getString(1), curs.getString(2), curs.getString(3), curs.getInt(4), curs.getString(5), curs.getString(6), curs.getString(7)));
                } else {
                    msgs.add(new Chats(curs.getInt(0), curs.getString(1), curs.getString(2), curs.getString(3), curs.getInt(4), curs.getString(5), curs.getString(6), curs.getString(7)));
                }
        }
        curs.close();
        return msgs;
    }

    void resetCounts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("Count", 0);
            // With no where clause, every conversation's Count becomes 0.
            db.update("Titles", values, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only the date column is written, found by title.ID; the other fields of title are not
     * stored.
     */
    void updateTitleDate(Titles title) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("date", title.date);
            db.update("Titles", values, "ID = ?", new String[]{String.valueOf(title.ID)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void updateTitleCount(Integer id, Integer count) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An SQLException from the update is printed and swallowed, so the caller cannot tell the
        // count was not stored; endTransaction has already rolled back because success was never
        // marked.
        try {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("Count", count);
                db.update("Titles", values, "ID = ?", new String[]{String.valueOf(id)});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes only the Titles row; messages with this idTitle stay until deleteChatsByTitleId is
     * called.
     */
    void deleteTitle(int idTitle) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Titles", " ID= ?", new String[]{String.valueOf(idTitle)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void deleteChat(int idChat){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Messages", " ID= ?", new String[]{String.valueOf(idChat)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every message whose idTitle column equals the given ID, leaving the Titles row
     * itself.
     */
    void deleteChatsByTitleId (int idTitle){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            getWritableDatabase().delete("Messages", " idTitle= ?", new String[]{String.valueOf(idTitle)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper's open database when the garbage collector finalizes this object.
        this.close();
        super.finalize();
    }
}
