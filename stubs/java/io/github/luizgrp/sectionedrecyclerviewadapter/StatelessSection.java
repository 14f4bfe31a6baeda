// Stand-in for the sectioned RecyclerView adapter library's StatelessSection
// (io.github.luizgrp.sectionedrecyclerviewadapter): a Section that always shows its rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.LayoutRes;

public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }

    public StatelessSection(@LayoutRes int headerResourceId, @LayoutRes int itemResourceId) {
        this(new SectionParameters.Builder(itemResourceId)
                .headerResourceId(headerResourceId)
                .build());
    }
}
