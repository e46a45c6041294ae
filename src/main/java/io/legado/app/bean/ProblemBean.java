package io.legado.app.bean;

import java.util.List;

/**
 * The questions of the help centre (App/Currency/problem). list is null when the answer has none.
 */
public class ProblemBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One question and its answer, both plain text.
     */
    public static class ListBean {
        private String Title;
        private String Content;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
