/*
 * Two int constants, a and b, that other code reads by name.
 */
package android.support.v7.a;

public final class k
{
    public static final int a = 2131362024;
    public static final int b = 2131362029;
}
