package landaZo.common;

/**
 * Contains common resources.
 */
public final class R {
    private R(){}

    /**
     * Common identifiers.
     */
    public static final class id {
        private id(){}

        /**
         * Container for fragments.
         */
        public static final int fragmentContainer;

        static {
            fragmentContainer = 2131427953;
        }
    }

    /**
     * Common layouts.
     */
    public static final class layout {
        private layout(){}

        /**
         * Layout holding the fragment container.
         */
        public static final int landazo_common_layout_fragment_container;

        static {
            landazo_common_layout_fragment_container = 2131624311;
        }
    }
}
