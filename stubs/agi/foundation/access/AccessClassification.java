// Replacement for the core toolkit: the three-state result of an access query.
package agi.foundation.access;

/**
 * Whether access exists between objects at a given time.
 */
public enum AccessClassification {
    /** Access exists. */
    ACCESS_EXISTS,
    /** Whether access exists cannot be determined. */
    ACCESS_UNKNOWN,
    /** Access does not exist. */
    NO_ACCESS
}
