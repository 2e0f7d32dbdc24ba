/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core), absent from the tree: marks a method
 * that receives the events posted on the given tags. Read at build time only; the generated
 * com.lorsalix.apollo.generate.ApolloBinderGeneratorImpl holds the subscriptions it describes. */
package com.lorsalix.apollo.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Receive {
    String[] value();
}
