/*
 * Declares an empty class with no fields or methods.
 */
package com.melberix.ewalker.bean

class NullBean
