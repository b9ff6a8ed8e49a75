/*
 * Wraps a list row and caches its child views by id in a SparseArray, so each id is searched in
 * the row's view tree only until it is found once. Every setter goes through retrieveView and does
 * nothing when the row has no view with that id. The image setters can also resize the ImageView
 * before passing the url to ImageLoaderUtil.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Common list holder: looks views up once by id and keeps them, and offers the small setters the
 * rows use (text, image, visibility, click).
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only found views are stored; an id the row lacks is searched for again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public void setTextView(int id, String text) {
        TextView textView = retrieveView(id);
        if (textView != null) {
            // A null text shows as empty, which clears what a reused row showed before.
            textView.setText(text == null ? "" : text);
        }
    }

    public void setTextView(int id, String text, int color) {
        TextView textView = retrieveView(id);
        if (textView != null) {
            textView.setText(text == null ? "" : text);
            textView.setTextColor(color);
        }
    }

    public void setTexColor(int id, int color) {
        TextView textView = retrieveView(id);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Sets the text and shows the view, or hides it when the text is empty.
     */
    public void setTextViewVisible(int id, String text) {
        TextView textView = retrieveView(id);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setImageView(int id, String url, int width, int height) {
        ImageView imageView = retrieveView(id);
        if (imageView != null) {
            // Resizes only when the view has layout params and both sizes are positive; otherwise
            // the view keeps its size.
            setSize(imageView, width, height);
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, imageView, width, height);
        }
    }

    public void setImageView(int id, String url, int width, int height, int placeholder) {
        ImageView imageView = retrieveView(id);
        if (imageView != null) {
            setSize(imageView, width, height);
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, imageView, placeholder, width, height);
        }
    }

    /**
     * Shows the image at width x height. When the image's own size is known, the height follows
     * its aspect ratio at the given width, e.g. 600x300 shown 200 wide gives 100 high.
     */
    public void setImageView(int id, String url, int imgWidth, int imgHeight, int width, int height, int placeholder) {
        if (imgWidth > 0 && imgHeight > 0 && width > 0) {
            // Integer division truncates: 333x100 shown 200 wide gives 20000 / 333 = 60. Without a
            // known image size or a positive width, height is used as passed.
            height = width * imgHeight / imgWidth;
        }
        setImageView(id, url, width, height, placeholder);
    }

    public void setImageResource(int id, int resId) {
        ImageView imageView = retrieveView(id);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setVisibiity(int id, boolean visible) {
        setVisibility(id, visible);
    }

    public void setVisibility(int id, boolean visible) {
        // false gives GONE, so the hidden view takes no space.
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int id, int visibility) {
        View view = retrieveView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = retrieveView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && width > 0 && height > 0) {
            params.width = width;
            params.height = height;
            // Setting the params again makes the view lay out at the new size.
            view.setLayoutParams(params);
        }
    }
}
