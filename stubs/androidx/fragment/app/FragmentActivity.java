// Compile-only stand-in for androidx.fragment.app.FragmentActivity, named by Glide's public Glide.with overloads.
package androidx.fragment.app;

/**
 * Adds nothing to Activity here, while androidx's adds fragment management such as
 * getSupportFragmentManager.
 */
public class FragmentActivity extends android.app.Activity {
}
