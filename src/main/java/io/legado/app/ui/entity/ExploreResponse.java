/*
 * Wraps either a section header string or one explore kind for a sectioned adapter: the
 * two-argument constructor builds header entries and the single-argument one builds content
 * entries.
 */
package io.legado.app.ui.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

import io.legado.app.data.entities.BookSource;

public class ExploreResponse extends SectionEntity<BookSource.ExploreKind> {
    public ExploreResponse(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ExploreResponse(BookSource.ExploreKind exploreKind) {
        super(exploreKind);
    }
}
