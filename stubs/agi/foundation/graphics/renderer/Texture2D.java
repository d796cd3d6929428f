// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.renderer;

import agi.foundation.compatibility.ArgumentNullException;

import java.net.URI;

import javax.annotation.Nonnull;

/**
 * A 2D texture. The image is not read; its URI is kept. Equality is identity.
 */
public final class Texture2D {
    @Nonnull
    private final URI m_uri;

    /**
     * Initializes a texture from a URI string.
     */
    public Texture2D(@Nonnull String uri) {
        this(URI.create(checkUri(uri)));
    }

    /**
     * Initializes a texture from a URI.
     */
    public Texture2D(@Nonnull URI uri) {
        if (uri == null) {
            throw new ArgumentNullException("uri");
        }
        m_uri = uri;
    }

    private static String checkUri(String uri) {
        if (uri == null) {
            throw new ArgumentNullException("uri");
        }
        return uri;
    }

    /** Gets the image's URI. */
    @Nonnull
    public final URI getUri() {
        return m_uri;
    }
}
