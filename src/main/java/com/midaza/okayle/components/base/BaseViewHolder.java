/*
 * ViewHolder that caches child lookups. getView finds a child by id once and keeps it in a
 * SparseArray keyed by that id. The typed getters and the setters all go through getView, so
 * repeated binds avoid findViewById.
 */
package com.midaza.okayle.components.base;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views;

    public BaseViewHolder(View view){
        super(view);
        this.views = new SparseArray<>();
        // The cache array becomes the item view's tag, replacing any tag set on it before.
        itemView.setTag(this.views);
    }

    public Button getButton(@IdRes int viewId) {
        return this.getView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return this.getView(viewId);
    }

    public TextView getTextView(@IdRes int viewId) {
        return this.getView(viewId);
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        // When the id is missing, findViewById returns null and null is cached, so the search runs
        // again on the next call. A wrong type shows up as a ClassCastException at the caller.
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T)view;
    }

    public void setChecked(@IdRes int idRes, boolean checked) {
        // Only CheckBox and RadioButton are updated; any other view is left unchanged.
        if (getView(idRes) instanceof CheckBox) {
            ((CheckBox)getView(idRes)).setChecked(checked);
        } else if (getView(idRes) instanceof RadioButton) {
            ((RadioButton)getView(idRes)).setChecked(checked);
        }
    }

    public void setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        getImageView(viewId).setImageResource(resId);
    }

    public void setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        getImageView(viewId).setImageBitmap(bitmap);
    }

    public void setText(@IdRes int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setVisible(@IdRes int viewId, boolean visible){
        // false means GONE, not INVISIBLE, so the hidden view takes no space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
