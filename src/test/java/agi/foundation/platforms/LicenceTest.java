package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertThrows;

import agi.foundation.LicenseException;

import org.junit.jupiter.api.Test;

/** Without a licence nothing of the library can be built: the check stays in force. */
class LicenceTest {
    @Test
    void buildingWithoutTheLicenceIsRefused() {
        assertThrows(LicenseException.class, () -> new ConstantGraphicsParameter<Double>(1.0));
        assertThrows(LicenseException.class, ServiceProviderDisplay::new);
    }
}
