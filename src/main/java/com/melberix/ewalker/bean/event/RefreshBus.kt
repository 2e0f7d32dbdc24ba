/*
 * Empty class with no fields; an instance carries no data beyond its type.
 */
package com.melberix.ewalker.bean.event

class RefreshBus
