/*
 * Stand-in for the old support library's Fragment type (com.android.support is not served on Maven
 * Central). AndPermission 1.1.2 overloads with(...) on it, and javac must see the type to choose
 * with(Activity); nothing here uses it.
 */
package android.support.v4.app;

public class Fragment {
}
