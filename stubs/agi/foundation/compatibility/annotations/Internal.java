// Replacement for the core toolkit: marks members meant for the library's own use.
package agi.foundation.compatibility.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member that is for the library's own use only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Internal {}
