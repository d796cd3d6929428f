// Replacement for the core toolkit: captures a type argument at run time.
package agi.foundation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nonnull;

/**
 * Captures a type: create it as an empty anonymous subclass, {@code new TypeLiteral<X>() {}}.
 *
 * @param <T> The captured type.
 */
public abstract class TypeLiteral<T> {
    private final Class<T> m_type;

    /**
     * Reads the type argument from the anonymous subclass.
     */
    @SuppressWarnings("unchecked")
    protected TypeLiteral() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeLiteral must be created with a type argument.");
        }
        Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        if (!(argument instanceof Class<?>)) {
            throw new IllegalStateException("The type argument of TypeLiteral must be a concrete type.");
        }
        m_type = (Class<T>) argument;
    }

    /**
     * Gets the raw class of the captured type.
     *
     * @return The class.
     */
    @Nonnull
    public final Class<T> getType() {
        return m_type;
    }
}
