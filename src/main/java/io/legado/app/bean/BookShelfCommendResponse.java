package io.legado.app.bean;

import java.util.List;

/**
 * Books recommended for a first shelf (Cartoon/Home/bookcase), in the order they are added. list
 * is null when the answer has none.
 */
public class BookShelfCommendResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A book named by name and author; the book sources are searched for it.
     */
    public static class ListBean {
        private String Name;
        private String Author;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String author) {
            Author = author;
        }
    }
}
