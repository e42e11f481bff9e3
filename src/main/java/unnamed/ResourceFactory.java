/*
 * Builds an ImageRequestManager from Glide, a RequestSpec, a tree node and a Context.
 */
package unnamed;

import android.content.Context;

public interface ResourceFactory {
    ImageRequestManager build(com.bumptech.glide.Glide glide, RequestSpec requestSpec, ck5 treeNode, Context context);
}
