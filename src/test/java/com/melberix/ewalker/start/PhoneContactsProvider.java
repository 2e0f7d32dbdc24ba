package com.melberix.ewalker.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The phone's contacts (the contacts provider, authority com.android.contacts): a few people and
 * their numbers as the phone stores them, read through Phone.CONTENT_URI as the app's phone book does.
 */
public class PhoneContactsProvider extends ContentProvider {
    private static final String[][] CONTACTS = {{"张伟", "138 0013 8001"}, {"李娜", "139-1234-5678"}, {"王强", "13700001234"}};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The phone numbers with the asked columns (_id, display_name, data1: the number); other tables hold nothing here. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) return null;
        String[] columns = projection != null ? projection : new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < CONTACTS.length; i++) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String c : columns) row.add(c.equals(Phone._ID) ? (Object) (i + 1) : c.equals(Phone.DISPLAY_NAME) ? CONTACTS[i][0] : c.equals(Phone.NUMBER) ? CONTACTS[i][1] : null);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the phone's contacts are read only here");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the phone's contacts are read only here");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the phone's contacts are read only here");
    }
}
