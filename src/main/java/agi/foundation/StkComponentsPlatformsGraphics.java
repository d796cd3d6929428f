package agi.foundation;

/**
 * Constants associated with the StkComponentsPlatformsGraphics binary.
*/
public final class StkComponentsPlatformsGraphics
    {
        /**
         * Private constructor: this class only holds constants and is never instantiated.
         */
        private StkComponentsPlatformsGraphics() { }
        /*
         * Version
         */
        
        /**
         * The version of this binary.
         */
        public static final String Version = "21.1.408.0";

        /**
         * The display version of this binary.
         */
        public static final String DisplayVersion = "2021 r1";
    }
