// Stand-in for the sectioned RecyclerView adapter library's SectionedRecyclerViewAdapter
// (io.github.luizgrp.sectionedrecyclerviewadapter): lays out the visible sections in the order
// they were added, each as its header row (when it has one) followed by its item rows. Each section
// gets its own pair of view types (header, item) when added, never reused, so a recycled holder
// always goes back to a section that made it.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPES_PER_SECTION = 2;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    /** First view type of each section, by tag. */
    private final Map<String, Integer> sectionViewTypes = new HashMap<>();
    private int nextViewType = 0;

    /** Adds the section under a new random tag, which it returns. */
    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    /** Adds the section at the end; a section already under this tag is replaced in its place. */
    public void addSection(String tag, Section section) {
        sections.put(tag, section);
        sectionViewTypes.put(tag, nextViewType);
        nextViewType += VIEW_TYPES_PER_SECTION;
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    public void removeAllSections() {
        sections.clear();
        sectionViewTypes.clear();
    }

    public Map<String, Section> getSectionsMap() {
        return sections;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) {
            if (section.isVisible()) {
                count += section.getSectionItemsTotal();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = sectionViewTypes.get(entry.getKey());
                boolean header = section.hasHeader() && position == start;
                return base + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int base = viewType - viewType % VIEW_TYPES_PER_SECTION;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            if (sectionViewTypes.get(entry.getKey()) != base) {
                continue;
            }
            Section section = entry.getValue();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType - base == VIEW_TYPE_HEADER) {
                View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
                return section.getHeaderViewHolder(view);
            }
            View view = inflater.inflate(section.getItemResourceId(), parent, false);
            return section.getItemViewHolder(view);
        }
        throw new IllegalArgumentException("No section for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            if (!section.isVisible()) {
                continue;
            }
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int positionInSection = position - start;
                if (section.hasHeader()) {
                    if (positionInSection == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    positionInSection--;
                }
                section.onBindItemViewHolder(holder, positionInSection);
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
