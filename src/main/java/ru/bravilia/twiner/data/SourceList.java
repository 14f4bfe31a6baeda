/*
 * Source list that holds at most one entry per id when it is filled through add.
 */
package ru.bravilia.twiner.data;

import java.util.ArrayList;
import java.util.List;

public class SourceList extends ArrayList<Source> {

    public SourceList() {
    }

    public SourceList(List<Source> collection) {
        super(collection);
    }

    public Source findById(long id) {
        for (Source source : this) {
            if (source.getId() == id) {
                return source;
            }
        }
        return null;
    }

    public SourceList copy() {
        return new SourceList(this);
    }

    public SourceList filterByType(SourceType type) {
        SourceList sourceList = new SourceList();
        for (Source source : this) {
            if (source.getType() == type) {
                sourceList.addOrReplace(source);
            }
        }
        return sourceList;
    }

    /**
     * The replacement goes to the end. For example, [1, 2, 3] plus a new 2 gives [1, 3, 2].
     * super.add is used to avoid recursing through the overridden add.
     */
    public boolean addOrReplace(Source source) {
        Source old = findById(source.getId());
        if(old != null) {
            remove(old);
        }
        return super.add(source);
    }

    /**
     * Routes plain add through id replacement. The copy constructor bypasses this method and keeps
     * duplicates.
     */
    @Override
    public boolean add(Source source) {
        return addOrReplace(source);
    }
}
