/*
 * Holds the graphics definition for projecting a field of view onto a central body: a solid
 * volume, a footprint outline and interior, a projection options object, and two graphics
 * parameters for boundary sampling and the end cap. The no-argument constructor checks the
 * graphics license, then fills each object-valued part with a fresh default and uses Earth from
 * the current context as the central body, leaving both graphics parameters null. Every setter
 * calls throwIfFrozen before assigning. Cloning, definition comparison and the definition hash all
 * cover the same seven fields, so a new field must be added to each of them, and to
 * enumerateDependencies when it should be reported as a dependency.
 */
package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.geometry.shapes.SensorProjectionOptions;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService;

import javax.annotation.Nonnull;

/**
 * Defines graphics for a field of view projection onto a central body.
 */
public class FieldOfViewCentralBodyProjectionGraphicsExtension extends ObjectExtension
    implements IFieldOfViewCentralBodyProjectionGraphicsService
{
    private CentralBody m_centralBody;
    private SolidGraphics m_volume;
    private LineGraphics m_footprintOutline;
    private SurfaceGraphics m_footprintInterior;
    /**
     * The constructor leaves this field and m_displayEndCap null, so a caller must set them before
     * relying on their values.
     */
    private GraphicsParameter<Integer> m_approximateSamplesPerBoundary;
    private GraphicsParameter<Boolean> m_displayEndCap;
    private SensorProjectionOptions m_projectionOptions;

    @Deprecated
    @Internal
    public static final int DefaultApproximateSamplesPerBoundary = 200;

    @Deprecated
    @Internal
    public static final boolean DefaultDisplayRangeCap = false;

    /**
     * Initializes a new instance of the FieldOfViewCentralBodyProjectionGraphicsExtension class.
     */
    public FieldOfViewCentralBodyProjectionGraphicsExtension()
    {
        // The license check runs before any default part is created.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        // The central body comes from the CentralBodiesFacet found in the current context rather
        // than from a fixed instance, so the Earth object here depends on the context active when
        // the constructor runs.
        setCentralBody(CentralBodiesFacet.getFromContext().getEarth());
        // Defaults go through the public setters, so the frozen check applies to them as well.
        setVolume(new SolidGraphics());
        setFootprintOutline(new LineGraphics());
        setFootprintInterior(new SurfaceGraphics());
        setProjectionOptions(new SensorProjectionOptions());
    }

    /**
     * Constructor that supports object cloning.
     * @param template The ExtendedObject from which this object is cloned.
     * @param context The CopyContext to use when copying this object.
     */
    protected FieldOfViewCentralBodyProjectionGraphicsExtension(@Nonnull FieldOfViewCentralBodyProjectionGraphicsExtension template, @Nonnull CopyContext context)
    {
        // The base class copies its own extension state before this class copies its fields.
        super(template, context);

        // Each reference passes through the copy context, which decides whether the clone gets a
        // copy or the same object; the central body is read through its getter, which returns the
        // same field the other lines read directly.
        m_centralBody = context.updateReference(template.getCentralBody());
        m_volume = context.updateReference(template.m_volume);
        m_footprintOutline = context.updateReference(template.m_footprintOutline);
        m_footprintInterior = context.updateReference(template.m_footprintInterior);
        m_approximateSamplesPerBoundary = context.updateReference(template.m_approximateSamplesPerBoundary);
        m_displayEndCap = context.updateReference(template.m_displayEndCap);
        m_projectionOptions = context.updateReference(template.m_projectionOptions);
    }

    /**
     * Clones this object, optionally cloning any referenced objects.
     * @param context The CopyContext to use when copying this object.
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new FieldOfViewCentralBodyProjectionGraphicsExtension(this, context);
    }

    /* (non-Javadoc)
     * @see agi.foundation.infrastructure.ObjectExtension#checkForSameDefinition(agi.foundation.infrastructure.ObjectExtension)
     */
    @Override
    protected final boolean checkForSameDefinition(ObjectExtension other)
    {
        // Any other extension type casts to null here, so the comparison returns false without
        // touching its fields.
        FieldOfViewCentralBodyProjectionGraphicsExtension castOther = other instanceof FieldOfViewCentralBodyProjectionGraphicsExtension ? (FieldOfViewCentralBodyProjectionGraphicsExtension)other : null;
        // Field comparisons run first, and the typed overload runs last to check the exact class;
        // a subclass adds its own fields by overriding that overload.
        return castOther != null &&
            areSameDefinition(m_approximateSamplesPerBoundary, castOther.m_approximateSamplesPerBoundary)
            && areSameDefinition(m_displayEndCap, castOther.m_displayEndCap)
            && areSameDefinition(m_centralBody, castOther.m_centralBody)
            && areSameDefinition(m_footprintInterior, castOther.m_footprintInterior)
            && areSameDefinition(m_footprintOutline, castOther.m_footprintOutline)
            && areSameDefinition(m_projectionOptions, castOther.m_projectionOptions)
            && areSameDefinition(m_volume, castOther.m_volume)
            && checkForSameDefinition(castOther);
    }

    /**
     * Determines if this instance is equal to another instance.
     * @param other The other instance.
     * @return True if this instance is equal to the other one, false otherwise.
     */
    protected boolean checkForSameDefinition(FieldOfViewCentralBodyProjectionGraphicsExtension other)
    {
        // Exact class equality means two instances of a subclass that does not override this
        // overload compare as different, even when every field matches.
        return other != null && (other.getClass() == FieldOfViewCentralBodyProjectionGraphicsExtension.class);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // The array overload takes the seed, the base hash and all seven fields; the order here
        // differs from the equality check, but both cover the same set of fields, so equal
        // definitions still produce equal hashes.
        return HashCode.combine(new int[] { -1421587054, super.computeCurrentDefinitionHashCode(),
            DefinitionalObject.getDefinitionHashCode(m_centralBody),
            DefinitionalObject.getDefinitionHashCode(m_projectionOptions),
            DefinitionalObject.getDefinitionHashCode(m_approximateSamplesPerBoundary),
            DefinitionalObject.getDefinitionHashCode(m_displayEndCap),
            DefinitionalObject.getDefinitionHashCode(m_footprintInterior),
            DefinitionalObject.getDefinitionHashCode(m_footprintOutline),
            DefinitionalObject.getDefinitionHashCode(m_volume) });
    }

    /* (non-Javadoc)
     * @see agi.foundation.infrastructure.DefinitionalObject#enumerateDependencies(agi.foundation.infrastructure.DependencyEnumerator)
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        // Only the central body, the projection options and the two graphics parameters are
        // reported; the volume, outline and interior graphics objects are not passed to the
        // enumerator.
        super.enumerateDependencies(enumerator);

        enumerator.enumerate(m_centralBody);
        enumerator.enumerate(m_projectionOptions);
        enumerator.enumerate(m_approximateSamplesPerBoundary);
        enumerator.enumerate(m_displayEndCap);
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getCentralBody()
     */
    public final CentralBody getCentralBody()
    {
        return m_centralBody;
    }
    public final void setCentralBody(CentralBody value)
    {
        // The frozen check comes before the assignment, so a frozen instance keeps its old central
        // body when the check throws.
        throwIfFrozen();

        m_centralBody = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getVolume()
     */
    public final SolidGraphics getVolume()
    {
        return m_volume;
    }
    public final void setVolume(SolidGraphics value)
    {
        // Setting null is accepted here and stored as is; the comparison and hash methods above
        // pass the field to areSameDefinition and getDefinitionHashCode unchanged.
        throwIfFrozen();

        m_volume = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getFootprintOutline()
     */
    public final LineGraphics getFootprintOutline()
    {
        return m_footprintOutline;
    }
    public final void setFootprintOutline(LineGraphics value)
    {
        throwIfFrozen();

        m_footprintOutline = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getFootprintInterior()
     */
    public final SurfaceGraphics getFootprintInterior()
    {
        return m_footprintInterior;
    }
    public final void setFootprintInterior(SurfaceGraphics value)
    {
        throwIfFrozen();

        m_footprintInterior = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getApproximateSamplesPerBoundary()
     */
    public final GraphicsParameter<Integer> getApproximateSamplesPerBoundary()
    {
        return m_approximateSamplesPerBoundary;
    }
    public final void setApproximateSamplesPerBoundary(GraphicsParameter<Integer> value)
    {
        // Replacing the parameter object changes this extension's definition, since the field is
        // part of the comparison and the hash.
        throwIfFrozen();

        m_approximateSamplesPerBoundary = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getDisplayEndCap()
     */
    public final GraphicsParameter<Boolean> getDisplayEndCap()
    {
        return m_displayEndCap;
    }
    public final void setDisplayEndCap(GraphicsParameter<Boolean> value)
    {
        throwIfFrozen();

        m_displayEndCap = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.IFieldOfViewCentralBodyProjectionGraphicsService#getProjectionOptions()
     */
    public final SensorProjectionOptions getProjectionOptions()
    {
        return m_projectionOptions;
    }
    public final void setProjectionOptions(SensorProjectionOptions value)
    {
        throwIfFrozen();

        m_projectionOptions = value;
    }
}
