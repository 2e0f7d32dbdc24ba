/*
 * Declares an empty class in the intention package.
 */
package com.melberix.ewalker.bean.intention

/**
 * Has no constructor parameters, members or state.
 */
class IntentionRepository
