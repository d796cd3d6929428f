package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.ILocationPointCovarianceGraphicsService;

import javax.annotation.Nonnull;

/**
 ILocationPointCovarianceGraphicsService that describes any error associated with an object's current location. Rendering this covariance requires the
 {@link ComponentLibrary#getPlatformsGraphics() "PlatformsGraphics"} component.
 <p>
 This simple extension can be used to modify the ellipsoid rendering.
 </p>
 */
public class LocationPointCovarianceGraphicsExtension extends ObjectExtension implements ILocationPointCovarianceGraphicsService  {
    private SolidGraphics m_ellipsoidGraphics;

    /** Create a new instance using platform defaults. */
    public LocationPointCovarianceGraphicsExtension()
    {
        // Chaining runs the license check and stores the new SolidGraphics before the scale below
        // is applied. Only this constructor sets that scale; the other keeps whatever it is given.
        this(new SolidGraphics());

        // Default scale applied to the covariance ellipsoid
        m_ellipsoidGraphics.setScale(new ConstantGraphicsParameter<Cartesian>(new Cartesian(2.7954832077026364, 2.7954832077026364, 2.7954832077026364)));
    }

    /**
     Create a new instance.
     @param ellipsoidGraphics The non-default graphics to use for rendering the covariance ellipsoid
     */
    public LocationPointCovarianceGraphicsExtension(SolidGraphics ellipsoidGraphics)
    {
        // The license is checked before the field is stored, so every public constructor runs it.
        // The copy constructor does not.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_ellipsoidGraphics = ellipsoidGraphics;
    }

    /**
     * Initializes a new instance of the LocationPointCovarianceGraphicsExtension class.
     * @param copyInstance The instance that is being copied.
     */
    protected LocationPointCovarianceGraphicsExtension(@Nonnull LocationPointCovarianceGraphicsExtension copyInstance, @Nonnull CopyContext context) {
        super(copyInstance, context);
        // The clone gets the context's copy of the graphics if it has one, otherwise the same
        // SolidGraphics instance.
        m_ellipsoidGraphics = context.updateReference(copyInstance.m_ellipsoidGraphics);
    }

    public Object clone(CopyContext context)
    {
        return new LocationPointCovarianceGraphicsExtension(this, context);
    }

    /**
     Returns a value indicating whether this instance definitionally equals the other specified instance.
     @param other The instance to compare this instance to.
     @return True if the other object is the same definitionally as this instance; otherwise false.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     Two objects are definitionally equivalent if they are the same object or would behave identically in all circumstances. For
     example, two different {@link Point} object with the same properties are definitionally equivalent.
     */
    protected final boolean checkForSameDefinition(ObjectExtension other)
    {
        // Any other type, including null, gives false rather than throwing.
        LocationPointCovarianceGraphicsExtension that = other instanceof LocationPointCovarianceGraphicsExtension ? (LocationPointCovarianceGraphicsExtension)other : null;
        return that != null
                && areSameDefinition(m_ellipsoidGraphics, that.m_ellipsoidGraphics)
                && checkForSameDefinition(that);
    }

    /**
     Returns a value indicating whether this instance definitionally equals the other specified instance.
     @param other The instance to compare this instance to.
     @return True if the other object is the same definitionally as this instance; otherwise false.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     Two objects are definitionally equivalent if they are the same object or would behave identically in all circumstances. For
     example, two different {@link Point} object with the same properties are definitionally equivalent.
     */
    protected boolean checkForSameDefinition(LocationPointCovarianceGraphicsExtension other)
    {
        // Exact class match, so a subclass instance never equals one of this class unless it
        // overrides this method.
        return other != null && other.getClass() == LocationPointCovarianceGraphicsExtension.class;
    }

    /**
     Gets an int that can be used to uniquely describe the properties of this object for the purposes of equality comparison.
     @return The definition hash code.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the same field that checkForSameDefinition compares.
        return HashCode.combine(1519478420, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_ellipsoidGraphics));
    }

    //
    // ILocationPointCovarianceGraphicsService Members
    //

    /** Gets the SolidGraphics to use for rendering this covariance. */
    @Override
    public final SolidGraphics getEllipsoidGraphics() {
        return m_ellipsoidGraphics;
    }

    public final void setEllipsoidGraphics(SolidGraphics value) {
        // Rejects changes once the instance is frozen.
        throwIfFrozen();

        m_ellipsoidGraphics = value;
    }
}
