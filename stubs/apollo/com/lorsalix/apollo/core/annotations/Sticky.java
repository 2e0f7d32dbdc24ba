/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): marks a @Receive method that also gets
 * the last sticky event posted before it was bound (see Apollo.toFlowableSticky). */
package com.lorsalix.apollo.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Sticky {
}
