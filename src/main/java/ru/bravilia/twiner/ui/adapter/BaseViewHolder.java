/*
 * A RecyclerView holder that binds its annotated view fields to the item view during construction,
 * so subclasses can use them at once.
 */
package ru.bravilia.twiner.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
