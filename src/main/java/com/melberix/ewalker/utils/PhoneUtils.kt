package com.melberix.ewalker.utils

import android.app.Activity
import android.provider.ContactsContract

/** Reads the phone's address book (needs READ_CONTACTS). */
object PhoneUtils {
    const val ADDRESS_BOOK_NAME = "name"
    const val ADDRESS_BOOK_PHONE = "phone"

    /**
     * One map per phone number in the address book, with the contact's display name under
     * [ADDRESS_BOOK_NAME] (may be null) and the number without spaces or dashes under
     * [ADDRESS_BOOK_PHONE]. A contact with two numbers gives two entries.
     */
    fun getAllContactInfo(activity: Activity): List<Map<String, String?>> {
        val list = ArrayList<Map<String, String?>>()
        val phone = ContactsContract.CommonDataKinds.Phone.NUMBER
        val name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        activity.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(name, phone), null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(name)
            val phoneIndex = cursor.getColumnIndex(phone)
            while (cursor.moveToNext()) {
                val number = cursor.getString(phoneIndex)?.replace(Regex("[\\s-]"), "")
                list.add(mapOf(ADDRESS_BOOK_NAME to cursor.getString(nameIndex), ADDRESS_BOOK_PHONE to number))
            }
        }
        return list
    }
}
