/*
 * Maps the two message read states to integer codes, unread 1, read 2.
 */
package com.melberix.ewalker.enum_.message

enum class MessageState(val code: Int) {
    UNREAD(1),
    READ(2);
}
