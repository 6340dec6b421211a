// Compile-only stand-in for androidx.fragment.app.Fragment, named by Glide's public Glide.with overloads.
package androidx.fragment.app;

/**
 * Empty here, unlike the androidx Fragment, which has lifecycle and view methods.
 */
public class Fragment {
}
