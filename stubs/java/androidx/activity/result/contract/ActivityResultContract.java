/* Stand-in for AndroidX's ActivityResultContract: marks what a launcher takes (I) and what its
   callback gets (O); AppCompatActivity dispatches on the concrete contract. */
package androidx.activity.result.contract;

public abstract class ActivityResultContract<I, O> {
}
