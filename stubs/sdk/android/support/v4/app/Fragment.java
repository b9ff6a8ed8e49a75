// Stand-in for the old Android support library's Fragment, which Glide 3.7.0 names in its signatures
// (Glide.with(Fragment)). The app's screens are AndroidX ones, so Glide never takes this path.
package android.support.v4.app;

public class Fragment {
}
