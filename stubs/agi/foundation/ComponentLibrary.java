// Replacement for the core toolkit: licence entry points; the platforms graphics check always refuses.
package agi.foundation;

import javax.annotation.Nonnull;

/**
 * Gives the licence of each product of the library.
 */
public final class ComponentLibrary {
    private static final ProductLicense s_platformsGraphics = new ProductLicense();

    private ComponentLibrary() {}

    /**
     * Gets the licence of the platforms graphics product.
     *
     * @return The licence, whose {@link ProductLicense#validateLicense()} always throws.
     */
    @Nonnull
    public static ProductLicense getPlatformsGraphics() {
        return s_platformsGraphics;
    }

    /**
     * The licence of one product. No licence is ever active, so validation always refuses.
     */
    public static class ProductLicense {
        /**
         * Creates a new instance.
         */
        public ProductLicense() {}

        /**
         * Checks the licence. There is no way to activate one, so this always throws.
         *
         * @throws LicenseException Always.
         */
        public void validateLicense() {
            throw new LicenseException("No licence for platforms graphics is active.");
        }
    }
}
