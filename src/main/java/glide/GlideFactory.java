/*
 * Starts Glide requests from a context or a fragment activity and hands back Glide's request
 * manager cast to ImageRequestBuilder, the type callers chain their loads on.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideFactory {

    @NonNull
    public static ImageRequestBuilder withContext(@NonNull Context context) {
        return (ImageRequestBuilder) Glide.with(context);
    }

    @NonNull
    public static ImageRequestBuilder withActivity(@NonNull FragmentActivity activity) {
        return (ImageRequestBuilder) Glide.with(activity);
    }
}
