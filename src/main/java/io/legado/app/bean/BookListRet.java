package io.legado.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of book lists found by a search (Novel/BookLists/search). list is null when the answer
 * has none.
 */
public class BookListRet {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One book list. Its item type is always 2, the book row of the book-list adapter (1 is an ad).
     */
    public static class ListBean implements MultiItemEntity {
        private String Id;
        private String Name;
        private String Nums;
        /** Up to three covers of the list's first books. */
        private List<String> Covers;
        private List<TagBean> Tag;

        public String getId() {
            return Id;
        }

        public String getNums() {
            return Nums;
        }

        public List<String> getCovers() {
            return Covers;
        }

        public List<TagBean> getTag() {
            return Tag;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }
}
