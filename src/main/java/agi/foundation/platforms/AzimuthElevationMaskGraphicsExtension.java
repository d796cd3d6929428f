package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.IAzimuthElevationMaskGraphicsService;

import javax.annotation.Nonnull;

    /**
	 * Facet used to attach triangle mesh graphics to an AzimuthElevationMask.
	 */
public class AzimuthElevationMaskGraphicsExtension extends ObjectExtension implements IAzimuthElevationMaskGraphicsService
    {
        //Fields
        private AzimuthElevationMaskGraphics m_maskGraphics;

        
                //#region Constructors
		/**
		 * Creates a new AzimuthElevationMaskGraphicsExtension with default mask graphics.
		 */
		public AzimuthElevationMaskGraphicsExtension()
		{
			// Each extension made this way gets its own new graphics instance.
			this(new AzimuthElevationMaskGraphics());
		}

		/**
		 * Creates a new AzimuthElevationMaskGraphicsExtension.
		 * @param maskGraphics the mask graphics.
		 */
		public AzimuthElevationMaskGraphicsExtension(AzimuthElevationMaskGraphics maskGraphics)
		{
            // The license is checked on every public construction; the cloning constructor does
            // not check it again.
            ComponentLibrary.getPlatformsGraphics().validateLicense();
            this.m_maskGraphics = maskGraphics;
        }
        //#endregion
        
        //#region Helpers
        // This protected constructor is used when cloning.
        protected AzimuthElevationMaskGraphicsExtension(@Nonnull AzimuthElevationMaskGraphicsExtension source, @Nonnull CopyContext context)
        {
            super(source, context);

            // The graphics go through the copy context so a clone can remap them to a copied
            // instance.
            m_maskGraphics = context.updateReference(source.m_maskGraphics);
        }

        public Object clone(CopyContext copyContext)
        {
            return new AzimuthElevationMaskGraphicsExtension(this, copyContext);
        }

        /**
         * Checks whether the given extension is an AzimuthElevationMaskGraphicsExtension
         * with the same definition as this one.
         *
         * @param target The extension to compare with.
         * @return <code>true</code> if both extensions have the same definition; otherwise <code>false</code>.
         */
        final protected boolean checkForSameDefinition(ObjectExtension target)
        {
            // Any other extension type yields false before the graphics are compared.
            AzimuthElevationMaskGraphicsExtension typedTarget = (target instanceof AzimuthElevationMaskGraphicsExtension) ? (AzimuthElevationMaskGraphicsExtension)target : null;

            // The final call goes to the typed overload, not back to this method; it adds the
            // exact-type check.
            return typedTarget != null
                && areSameDefinition(this.m_maskGraphics, typedTarget.m_maskGraphics)
                && this.checkForSameDefinition(typedTarget);
        }

        /**
         * Checks whether the given extension is exactly of type AzimuthElevationMaskGraphicsExtension.
         * 
         * @param target The target object.
         * @return <code>true</code> if <code>target</code> is exactly an AzimuthElevationMaskGraphicsExtension; otherwise <code>false</code>.
         */
        protected boolean checkForSameDefinition(AzimuthElevationMaskGraphicsExtension target)
        {
            // Matches the exact class only, so a subclass instance never compares equal unless the
            // subclass overrides this overload.
            return target != null && target.getClass() == AzimuthElevationMaskGraphicsExtension.class;
        }

        /**
         * Computes a hash code based on the current definition of this object.
         *
         * @return The definitional hash code for the object's current state.
         */
        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            // The hash folds in the same field that checkForSameDefinition compares; keep the two
            // in step.
            return HashCode.combine(1735485014, super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(this.m_maskGraphics));
        }
        //#endregion
        
        //#region Public properties

        /**
         * The mask graphics for the AzimuthElevationMask.
         */
        @Override
        public final AzimuthElevationMaskGraphics getMaskGraphics()
        {
            return this.m_maskGraphics;
        }
        public final void setMaskGraphics(AzimuthElevationMaskGraphics value)
        {
            // Throws once the extension is frozen; a null value is stored as given.
            throwIfFrozen();

            m_maskGraphics = value;
        }
        //#endregion
    }
