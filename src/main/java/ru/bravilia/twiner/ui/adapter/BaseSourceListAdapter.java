/*
 * Groups sources into one section per SourceType and reports clicks on them. setSources rebuilds
 * all sections, keys each one by its type's string, and hands each the shared click subject.
 * getSourcePosition and getSectionPosition map a source to its adapter row by walking those
 * sections in map order.
 */
package ru.bravilia.twiner.ui.adapter;

import android.support.v7.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import ru.bravilia.twiner.data.Source;
import ru.bravilia.twiner.data.SourceList;
import ru.bravilia.twiner.data.SourceType;

public abstract class BaseSourceListAdapter<S extends BaseSourceSection> extends SectionedRecyclerViewAdapter {
    protected abstract S createSection(SourceType type, SourceList sources);

    private final PublishSubject<Source> sourceClickSubject = PublishSubject.create();
    private SourceList sourceList;

    /**
     * Returns -1 when the section is hidden or absent, or when the source is not in it.
     */
    public int getSourcePosition(Source source) {
        BaseSourceSection section = (BaseSourceSection) getSection(source.getType().toString());
        int sectionPosition = getSectionPosition(section);
        if (sectionPosition == -1)
            return -1;

        int sourcePosition = section.indexOf(source);
        if (sourcePosition == -1)
            return -1;

        // The section header takes one row before the items
        return sectionPosition + sourcePosition + (section.hasHeader() ? 1 : 0);
    }

    public void setSources(SourceList sources)
    {
        sourceList = sources;
        removeAllSections();

        // Sections are built in the fixed order WEB, INSTAGRAM, YOUTUBE. A type with no sources
        // gets no section, so no empty header appears.
        for (SourceType type : new SourceType[] { SourceType.WEB, SourceType.INSTAGRAM, SourceType.YOUTUBE })
        {
            SourceList filteredList = sources.filterByType(type);

            if (filteredList.isEmpty())
                continue;

            BaseSourceSection section = createSection(type, filteredList);
            section.setClickObserver(sourceClickSubject);

            addSection(type.toString(), section);
        }

        notifyDataSetChanged();
    }

    // Adapter position of the first row of a visible section, or -1
    public int getSectionPosition(Section targetSection) {
        int position = 0;
        // Adds up the row totals of the visible sections before targetSection. Example: earlier
        // visible sections of 4 and 6 rows put targetSection at row 10; hidden sections add
        // nothing.
        for (Map.Entry<String, Section> entry : getSectionsMap().entrySet()) {
            Section section = entry.getValue();

            if (targetSection == section) {
                if (!section.isVisible())
                    return -1;

                return position;
            }

            if (section.isVisible())
                position += section.getSectionItemsTotal();
        }

        return -1;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Ends every subscriber's click stream; sections keep the completed subject, so their
        // later clicks reach no one.
        sourceClickSubject.onComplete();
    }

    public Observable<Source> getSourceClicks() {
        return sourceClickSubject;
    }
}
