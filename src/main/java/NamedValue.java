/**
 * Mutable pair of an integer value and its name string.
 */
public final class NamedValue
{

    public int value;
    public String name;
}
