// Stand-in for the game's namespaced ID, "namespace:path"; malformed text is refused.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    public Identifier {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("malformed ID: " + namespace + ":" + path);
        }
    }

    private static boolean valid(String part, boolean slashes) {
        return !part.isEmpty() && part.chars().allMatch(c -> c >= 'a' && c <= 'z' || c >= '0' && c <= '9'
                || c == '_' || c == '-' || c == '.' || slashes && c == '/');
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** Text without a namespace is in the default one. */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        // Text starting with a colon throws here because the namespace is empty, while the game
        // reads it in the default namespace.
        return colon < 0 ? withDefaultNamespace(text)
                : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
