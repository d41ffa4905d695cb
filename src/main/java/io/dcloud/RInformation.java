package io.dcloud;

/**
 * Looks resource numbers up by name in io.dcloud.R, so that plug-ins need no R of their own.
 */
public final class RInformation {

    /**
     * The number that io.dcloud.R's nested class for type (layout, id, ...) gives name.
     */
    public static int getInt(String type, String name) {
        try {
            return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No resource " + type + "/" + name, e);
        }
    }
}
