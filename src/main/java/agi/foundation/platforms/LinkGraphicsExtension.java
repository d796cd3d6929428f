package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.ILinkGraphicsService;

import javax.annotation.Nonnull;

/** ILinkGraphicsService implementation that provides options for drawing a line. */
public class LinkGraphicsExtension extends ObjectExtension implements ILinkGraphicsService {
    /**
     * Set by every constructor. The default constructor supplies a new LineGraphics, and the other
     * accepts null as given.
     */
    private LineGraphics m_linkGraphics;

    /** Create a new instance using platform defaults. */
    public LinkGraphicsExtension()
    {
        // Goes through the one-argument constructor, so the license check runs here too.
        this(new LineGraphics());
    }

    /**
     Create a new instance.
     @param linkGraphics The non-default graphics to use for rendering this link
     */
    public LinkGraphicsExtension(LineGraphics linkGraphics)
    {
        // The license is checked before any field is stored, so every public constructor runs it.
        // The copy constructor does not.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        m_linkGraphics = linkGraphics;
    }

    /**
     * Initializes a new instance of the LinkGraphicsExtension class.
     * @param copyInstance The instance that is being copied.
     */
    protected LinkGraphicsExtension(@Nonnull LinkGraphicsExtension copyInstance, @Nonnull CopyContext context) {
        super(copyInstance, context);
        // The clone gets the context's copy of the graphics if it has one, otherwise the same
        // LineGraphics instance.
        m_linkGraphics = context.updateReference(copyInstance.m_linkGraphics);
    }

    public Object clone(CopyContext context)
    {
        return new LinkGraphicsExtension(this, context);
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
        LinkGraphicsExtension that = other instanceof LinkGraphicsExtension ? (LinkGraphicsExtension)other : null;
        // Any other type, including null, gives false rather than throwing.
        return that != null
                && areSameDefinition(m_linkGraphics, that.m_linkGraphics)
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
    protected boolean checkForSameDefinition(LinkGraphicsExtension other)
    {
        // Exact class match, so a subclass instance never equals one of this class unless it
        // overrides this method.
        return other != null && other.getClass() == LinkGraphicsExtension.class;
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
        return HashCode.combine(-1029170129, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_linkGraphics));
    }

    //
    // ILinkGraphicsService Members
    //

    /** Gets the LineGraphics to use for rendering this link. */
    @Override
    public final LineGraphics getLinkGraphics() {
        return m_linkGraphics;
    }

    public final void setLinkGraphics(LineGraphics value) {
        // Rejects changes once the instance is frozen.
        throwIfFrozen();

        m_linkGraphics = value;
    }
}
