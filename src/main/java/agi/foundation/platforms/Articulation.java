package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

import java.net.URI;

/**
 * A portion of a model which moves or rotates via a parameter.
  */
public class Articulation
    {
        //Fields
        private String name;
        /**
         * The transformation is a free-form string; nothing here checks its value.
         */
        private String transformation;
        /**
         * The articulation is animated by this parameter's value.
         */
        private GraphicsParameter<Double> value;
        private URI uri;

        /**
         * The name of the articulation to apply relative animation to its part of the model.
         * @return the name
         * @see #getTransformation()
         */
        public final String getName()
        {
            return this.name;
        }
        /**
         * Sets the name of the articulation to apply relative animation to its part of the model.
         * @param value the name value to set
         * @see #getName()
         */
        public final void setName(String value)
        {
            // The setters in this class store values as given, including null, and have no freeze
            // check.
            this.name = value;
        }

        /**
         * The transformation applied to the named part of the model which is used to animate the Articulation. 
		 * @return the transformation
		 */
		public final String getTransformation()
        {
            return this.transformation;
        }
        /**
         * The transformation applied to the named part of the model which is used to animate the Articulation. 
         * @param value the transformation value to set
         * @see #getTransformation()
         */
        public final void setTransformation(String value)
        {
            this.transformation = value;
        }

        /**
         * The value that is used to animate the Articulation.
         * @return the value value
         */
        public final GraphicsParameter<Double> getValue()
        {
            return this.value;
        }
        /**
         * The value that is used to animate the Articulation.
         * @param value the value value to set
         * @see #getValue()
         */
        public final void setValue(GraphicsParameter<Double> value)
        {
            this.value = value;
        }

        /**
         * The unique resource identifier (URI) of the articulation.
         * @return the uri
         */
        public final URI getUri()
        {
            // The URI is stored as given; nothing here checks that it refers to anything.
            return this.uri;
        }
        /**
         * The unique resource identifier (URI) of the articulation.
         * @param value the uri to set
         * @see #getUri()
         */
        public final void setUri(URI value)
        {
            this.uri = value;
        }

    }
