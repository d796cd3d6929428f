package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.ITextGraphicsService;

import javax.annotation.Nonnull;

/** 
 	[AGIDoc GraphicsParameters]
	A graphics extension that controls the appearance of text.
	 [AGI.DVT.]
	@see TextGraphics
*/
public class TextGraphicsExtension extends ObjectExtension implements ITextGraphicsService {
	/** Initializes a new instance with a new {@link TextGraphics}.
	 [AGI.DVT.]
	*/
	public TextGraphicsExtension() {
		// Each extension built this way gets its own TextGraphics instance.
		this(new TextGraphics());
	}

	/** Initializes a new instance using the specified {@code textGraphics}.
	 [AGI.DVT.]
	 @param textGraphics The {@link TextGraphics} instance containing
	* the graphical properties that should apply to the object which this
	* extension is added to.
	*/
	public TextGraphicsExtension(TextGraphics textGraphics) {
		ComponentLibrary.getPlatformsGraphics().validateLicense();
		
		// The given instance is stored, not copied, so other extensions built with it share every
		// change.
		m_textGraphics = textGraphics;
	}

	/** Initializes a new instance as a copy of an existing instance.
	 [AGI.DVT.]
	 @param existingInstance The other instance from which to copy.
	 @param context {@link agi.foundation.infrastructure.CopyContext}.
	*/
	protected TextGraphicsExtension(@Nonnull TextGraphicsExtension existingInstance, @Nonnull CopyContext context) {
		super(existingInstance, context);

		// The copy context decides whether the copy shares the TextGraphics instance or gets a
		// copied one.
		m_textGraphics = context.updateReference(existingInstance.m_textGraphics);
	}

	public Object clone(CopyContext context) {
		return new TextGraphicsExtension(this, context);
	}

	protected final boolean checkForSameDefinition(ObjectExtension other) {
		// Extensions of any other type are never the same definition.
		TextGraphicsExtension converted = other instanceof TextGraphicsExtension ? (TextGraphicsExtension) other : null;
		return converted != null
			&& DefinitionalObject.areSameDefinition(m_textGraphics, converted.m_textGraphics)
			&& checkForSameDefinition(converted);
	}

	protected boolean checkForSameDefinition(TextGraphicsExtension other) {
		// The exact class check keeps a subclass that does not override this overload from
		// matching a plain instance.
		return other != null && other.getClass() == TextGraphicsExtension.class;
	}

	@Override
	protected int computeCurrentDefinitionHashCode() {
		// This hash covers the same TextGraphics that checkForSameDefinition compares, so equal
		// definitions give equal hashes.
		return HashCode.combine(2064969537, super.computeCurrentDefinitionHashCode(), DefinitionalObject.getDefinitionHashCode(m_textGraphics));
	}

	private TextGraphics m_textGraphics;
	/** 
	 [AGIDoc GraphicsParametersTextGraphicsExtension]
	 Gets the {@link TextGraphics} instance containing 
	 the graphical properties that should apply to the object which this
	 extension is added to.
	 <p>
	Modifying properties contained within the {@link TextGraphics} instance
	 will affect all TextGraphicsExtension objects that use the instance.
	 </p>
	 [AGI.DVT.]
	 @return The {@link TextGraphics} instance containing 
	 the graphical properties that should apply to the object which this
	 extension is added to.
	*/
	@Override
	public final TextGraphics getTextGraphics() {
		return m_textGraphics;
	}
	
	/**
	 Sets the {@link TextGraphics} instance.
	*/
	public final void setTextGraphics(TextGraphics value) {
		// A frozen extension rejects a new TextGraphics, but the properties inside the current one
		// can still be changed.
		throwIfFrozen();
		m_textGraphics = value;
	}
}
