package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.ICentralBodySurfaceCurveGraphicsService;

import javax.annotation.Nonnull;

    /**
	 * Extension that attaches extrudable line graphics for a central body surface curve to the associated object.
	 */
public class CentralBodySurfaceCurveGraphicsExtension extends ObjectExtension implements ICentralBodySurfaceCurveGraphicsService
    {
        //Fields
        private ExtrudableLineGraphics m_lineGraphics;
        
                        //#region Constructors
		/** 
		 * Creates a new CentralBodySurfaceCurveGraphicsExtension with default line graphics.
		 */
		public CentralBodySurfaceCurveGraphicsExtension()
		{
			// Each extension made this way gets its own new line graphics instance.
			this(new ExtrudableLineGraphics());
		}

		/** 
		 * Creates a new CentralBodySurfaceCurveGraphicsExtension.
		 * @param lineGraphics The extrudable line graphics.
		 */
		public CentralBodySurfaceCurveGraphicsExtension(ExtrudableLineGraphics lineGraphics)
		{
            // The license is checked on every public construction; the cloning constructor does
            // not check it again.
            ComponentLibrary.getPlatformsGraphics().validateLicense();
            this.m_lineGraphics = lineGraphics;
        }
                                //#endregion
        
                //#region Helpers
        // This protected constructor is used when cloning.
        protected CentralBodySurfaceCurveGraphicsExtension(@Nonnull CentralBodySurfaceCurveGraphicsExtension source, @Nonnull CopyContext context)
        {
            super(source, context);

            // The line graphics go through the copy context so a clone can remap them to a copied
            // instance.
            m_lineGraphics = context.updateReference(source.m_lineGraphics);
        }

        public Object clone(CopyContext copyContext)
        {
            return new CentralBodySurfaceCurveGraphicsExtension(this, copyContext);
        }

        /**
         * Checks whether the given extension is a CentralBodySurfaceCurveGraphicsExtension
         * with the same definition as this one.
         *
         * @param target The extension to compare with.
         * @return <code>true</code> if both extensions have the same definition; otherwise <code>false</code>.
         */
        final protected boolean checkForSameDefinition(ObjectExtension target)
        {
            // Any other extension type yields false before the line graphics are compared.
            CentralBodySurfaceCurveGraphicsExtension typedTarget = (target instanceof CentralBodySurfaceCurveGraphicsExtension) ? (CentralBodySurfaceCurveGraphicsExtension)target : null;

            // The final call goes to the typed overload, not back to this method; it adds the
            // exact-type check after the graphics match.
            return typedTarget != null
                && areSameDefinition(this.m_lineGraphics, typedTarget.m_lineGraphics)
                && this.checkForSameDefinition(typedTarget);
        }

        /**
         * Checks whether the given extension is exactly of type CentralBodySurfaceCurveGraphicsExtension.
         * 
         * @param target The target object.
         * @return <code>true</code> if <code>target</code> is exactly a CentralBodySurfaceCurveGraphicsExtension; otherwise <code>false</code>.
         */
        protected boolean checkForSameDefinition(CentralBodySurfaceCurveGraphicsExtension target)
        {
            // Matches the exact class only, so a subclass instance never compares equal unless the
            // subclass overrides this overload.
            return target != null && target.getClass() == CentralBodySurfaceCurveGraphicsExtension.class;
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
            // in step so equal definitions give equal hashes.
            return HashCode.combine(644854131, super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(this.m_lineGraphics));
        }
        //#endregion
        
        //#region Public properties
                //#region ICentralBodySurfaceCurveGraphicsService Members
		/**
		 * The extrudable line graphics for the associated central body surface curve.
		 * @return the lineGraphics
		 */
		@Override
		public final ExtrudableLineGraphics getLineGraphics()
		{
			return this.m_lineGraphics;
		}
		/**
		 * The extrudable line graphics for the associated central body surface curve.
		 * @param value the lineGraphics to set
		 */
		public final void setLineGraphics(ExtrudableLineGraphics value)
		{
            // Throws once the extension is frozen; a null value is stored as given.
            throwIfFrozen();

            m_lineGraphics = value;
		}
		//#endregion
        //#endregion
}
