/*
 * Makes Glide keep this request manager's default options as GlideRequestOptions: options of any
 * other RequestOptions type passed to setRequestOptions are copied into a new GlideRequestOptions
 * first.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request manager Glide creates for this app (see TelleniaGlideModule); its default options
 * are kept as GlideRequestOptions.
 */
public class ImageRequestBuilder extends RequestManager {

    public ImageRequestBuilder(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply merges the given options onto a fresh GlideRequestOptions, so their settings
            // carry over into the subclass.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }
}
