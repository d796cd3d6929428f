/*
 * Names the kinds of display condition and gives each a fixed integer code (composite 0, batch 1)
 * that converts both ways.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.compatibility.Enumeration;

import javax.annotation.Nonnull;

/** 
 * Gets the type of this {@link agi.foundation.graphics.DisplayCondition}.
 */
public enum DisplayConditionType implements Enumeration {
    /**
     * The composite display condition.
     */
    COMPOSITE(0),

    /**
     * The batch display condition.
     */
    BATCH(1);

    private final int value;

    private DisplayConditionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    @Nonnull
    public static DisplayConditionType getFromValue(int value) {
        // Only codes 0 and 1 are valid; any other code, such as 2, throws IllegalArgumentException
        // instead of returning null.
        switch (value) {
            case 0:
                return COMPOSITE;
            case 1:
                return BATCH;
                default:
                throw new IllegalArgumentException("Undefined enum value.");
        }
    }

    @Nonnull
    public static DisplayConditionType getDefault() {
        // Composite is also the constant for code 0.
        return COMPOSITE;
    }
}
